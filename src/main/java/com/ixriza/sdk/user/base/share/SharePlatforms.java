/*
 * Platform id strings that serve both as ShareManager registry keys and as the source parameter
 * ShareLauncher appends to links. A platform's getPlatformId must equal one of these for a type
 * code to reach it.
 */
package com.ixriza.sdk.user.base.share;

public class SharePlatforms {

    public static final String FACEBOOK = "facebook";

    public static final String TWITTER = "twitter";

    public static final String WHATSAPP = "whatsapp";

    public static final String WX_SESSION = "wxsession";

    public static final String WX_TIMELINE = "wxtimeline";

    public static final String INSTAGRAM = "instagram";
}
