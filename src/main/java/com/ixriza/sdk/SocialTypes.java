/*
 * String identifiers for the two page kinds a provider can report: native or h5.
 */
package com.ixriza.sdk;

public class SocialTypes {

    /**
     * 使用原生页面
     */
    public static final String SOCIAL_ND = "social-nd";

    /**
     * 使用h5页面
     */
    public static final String SOCIAL_WEB = "social-web";

}
