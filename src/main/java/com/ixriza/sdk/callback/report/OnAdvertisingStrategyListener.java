package com.ixriza.sdk.callback.report;

import org.json.JSONObject;

/**
 * The answer of an advertising-strategy fetch. The SDK calls the three-argument form; a listener
 * implements either form.
 */
public interface OnAdvertisingStrategyListener {

    default void onAdvertisingStrategy(boolean isSuccess, boolean isMatch) {
    }

    default void onAdvertisingStrategy(boolean isSuccess, boolean isMatch, JSONObject response) {
        onAdvertisingStrategy(isSuccess, isMatch);
    }
}
