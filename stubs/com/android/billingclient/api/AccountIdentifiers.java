// Stand-in for Google Play Billing's AccountIdentifiers: the obfuscated ids given to the purchase flow.
package com.android.billingclient.api;

public final class AccountIdentifiers {
    private final String mObfuscatedAccountId;
    private final String mObfuscatedProfileId;

    AccountIdentifiers(String obfuscatedAccountId, String obfuscatedProfileId) {
        mObfuscatedAccountId = obfuscatedAccountId;
        mObfuscatedProfileId = obfuscatedProfileId;
    }

    public String getObfuscatedAccountId() {
        return mObfuscatedAccountId;
    }

    public String getObfuscatedProfileId() {
        return mObfuscatedProfileId;
    }
}
