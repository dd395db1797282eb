package com.ixriza.sdk.user.base;

/**
 * Hidden strings of the user centre. The encrypted literals in this tree are empty; decrypt hands
 * back what it is given and decodes nothing.
 */
public final class StringFog {

    private StringFog() {
    }

    public static String decrypt(String data) {
        return data;
    }
}
