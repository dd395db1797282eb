package com.ixriza.sdk.jsbridge.handler;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.ixriza.sdk.SocialFacade;
import com.ixriza.sdk.SocialWebLauncher;
import com.ixriza.sdk.base.event.EventAction;
import com.ixriza.sdk.base.view.dialog.DialogManager;
import com.ixriza.sdk.jsbridge.JsBridgeManager;
import com.ixriza.sdk.util.StoreUtils;
import com.ixriza.sdk.web.BaseSocialWebPlugin;
import com.ixriza.sdk.web.SocialWebViewActivity;

public abstract class JsBridgeBase extends BaseSocialWebPlugin {

    protected DialogManager loadingView;


    public abstract String getModuleName();

    /**
     * Open native store page.
     *
     * @param url The store url.
     */
    @JavascriptInterface
    public void openStore(String url) {
        if (activity == null) {
            return;
        }
        StoreUtils.open(activity, url);
    }

    /**
     * Dispatch the open event center action and close the page.
     */
    @JavascriptInterface
    public void openEventCenter() {
        dispatchAction(EventAction.OpenEventCenter);
    }

    /**
     * Dispatch the open game mall action and close the page.
     */
    @JavascriptInterface
    public void openGameMall() {
        dispatchAction(EventAction.OpenGameMall);
    }

    private void dispatchAction(EventAction action) {
        if (JsBridgeManager.getInstance().getActionListener() != null) {
            JsBridgeManager.getInstance().getActionListener().action(action);
        }

        if (activity != null) {
            activity.setResult(SocialWebViewActivity.REQUEST_CODE_PERMISSION);
            activity.finish();
        }
    }

    /**
     * Open url through the social facade.
     *
     * @param url The url to be requested.
     */
    @JavascriptInterface
    public void openHayya(String url) {
        SocialFacade.openUrl(url);
    }


    /**
     * Open url in the sdk webview.
     *
     * @param url The url to be requested.
     */
    @JavascriptInterface
    public void openWeb(String url) {
        if (activity == null) {
            return;
        }
        SocialWebLauncher.openWebView(activity, url, getModuleName());
    }


    /**
     * Open url by default browser.
     *
     * @param urlLink The url to be requested.
     */
    @JavascriptInterface
    public void openLink(String urlLink) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(urlLink);
        intent.setData(content_url);
        activity.startActivity(intent);
    }


    /**
     * Show loading view.
     */
    @JavascriptInterface
    public void showLoading() {
        if (activity == null) {
            return;
        }
        if (loadingView == null) {
            loadingView = new DialogManager();
        }
        loadingView.showLoading(activity);
    }

    @JavascriptInterface
    public void hideLoading() {
        if (activity == null || loadingView == null) {
            return;
        }
        loadingView.dismissLoading();
    }

}
