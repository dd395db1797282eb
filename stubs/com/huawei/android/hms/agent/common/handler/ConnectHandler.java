// Stand-in for the HMS Agent kit's ConnectHandler (HMS SDK 2.x source kit).
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
    void onConnect(int rst);
}
