/*
 * Contract for a social page provider. SocialManager holds the registered providers, and each one
 * opens, loads, shows, hides or refreshes pages on a given Activity by id, URL, type or flag.
 */
package com.ixriza.sdk;

import android.app.Activity;

public interface SocialPageHandler {

    /**
     * Identifies the provider's page kind. EventSubscriber compares it with SocialTypes.SOCIAL_WEB
     * to decide whether to preload web pages.
     */
    String getPageType();

    void openPage(Activity activity);

    void openPageById(Activity activity, int id);

    void openPageByIdWithTag(Activity activity, int id, String tag);

    void openPostPage(Activity activity, long postId, boolean focus, String tag);

    void openPageByUrl(Activity activity, String url);

    void openPageWithParam(Activity activity, String type, long id, String url);

    void openPageWithType(Activity activity, String type, String url);

    void openPageWithFlag(Activity activity, String type, boolean flag);

    void openPageWithFlag(Activity activity, boolean flag);

    void closePage(Activity activity);

    void refreshPage(Activity activity, String param);

    void openSubPage(Activity activity, String Type, String param);

    void loadPage(Activity activity, String param);

    void loadPageWithType(Activity activity, String type, String param);

    void showPage(Activity activity, String param);

    void showPageWithType(Activity activity, String type, String param);

    void hidePage(Activity activity, String param);
}
