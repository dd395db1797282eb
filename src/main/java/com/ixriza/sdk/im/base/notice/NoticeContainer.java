/*
 * Contract for a host that is attached to a context, released, registered with the banner manager
 * and asked for the layout banners go into.
 */
package com.ixriza.sdk.im.base.notice;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * 每个滚动消息显示的容器。
 */
public interface NoticeContainer {

    /**
     * 附加到当时的activity
     */
    void attach(Context context);

    /**
     * 释放资源
     */
    void release();

    void register();

    void unregister();

    RelativeLayout getContainer();
}
