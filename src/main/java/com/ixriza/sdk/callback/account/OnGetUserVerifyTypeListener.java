package com.ixriza.sdk.callback.account;

import java.util.Map;

public interface OnGetUserVerifyTypeListener {
    void onGetUserVerifyType(Map<String, Object> response);
}
