// Stand-in for the HMS Agent kit's CheckUpdateHandler (HMS SDK 2.x source kit).
package com.huawei.android.hms.agent.common.handler;

public interface CheckUpdateHandler {
    void onResult(int rst);
}
