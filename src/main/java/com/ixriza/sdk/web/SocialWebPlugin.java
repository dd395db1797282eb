package com.ixriza.sdk.web;

import android.app.Activity;
import android.content.Intent;

public interface SocialWebPlugin {

    /**
     * 获取 js 接口名称
     * @return js 接口名称
     */
    String getInterfaceName();

    /**
     * 为所依附的 {@link Activity} 的 {@link android.webkit.WebView} 添加桥接对象
     * @param activity 依附的 {@link Activity}
     * @param socialWebView 需要添加桥接对象的 WebView
     */
    void attach(Activity activity, SocialWebView socialWebView);

    /**
     * 为 {@link Activity} 的 {@link android.webkit.WebView} 移除桥接对象
     */
    void detach();

    /**
     * {@link Activity#onActivityResult(int, int, Intent)} 的直接返回结果
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

}
