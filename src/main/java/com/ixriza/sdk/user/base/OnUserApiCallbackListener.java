/*
 * Single callback reporting a user action's result type together with an optional, possibly null,
 * map of extra data.
 */
package com.ixriza.sdk.user.base;

import androidx.annotation.Nullable;

import java.util.Map;

public interface OnUserApiCallbackListener {
    void onUserActionResult(@IxriZaUserApiResultType int resultType, @Nullable Map<String, Object> extraData);
}
