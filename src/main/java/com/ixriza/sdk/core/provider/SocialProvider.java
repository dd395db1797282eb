package com.ixriza.sdk.core.provider;

import com.ixriza.sdk.base.module.SocialBridge;

/**
 * Support pages, asked of the social module (base.module.SocialBridge).
 */
public class SocialProvider {

    public static void openFaqQuestion(String faqCode) {
        SocialBridge.openFaqQuestion(faqCode);
    }
}
