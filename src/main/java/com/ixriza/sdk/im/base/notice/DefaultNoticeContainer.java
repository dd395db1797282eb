/*
 * Provides a full-window RelativeLayout over the activity's decor view for notice banners to sit
 * in. attach subscribes to the default EventBus. Each NoticeEvent arrives on the main thread and
 * calls register, which hands this container to NoticeManager so the current banners attach to the
 * layout. getContainer builds the layout lazily, and release removes it and unsubscribes.
 */
package com.ixriza.sdk.im.base.notice;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ixriza.sdk.gamecore.GameConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DefaultNoticeContainer implements NoticeContainer {
    //当前Activity语境
    private Context context;
    //承载Banner的View
    private RelativeLayout layout;

    @Override
    public void attach(Context context) {
        this.context = context;
        // With a null context nothing subscribes, so no NoticeEvent ever reaches this container.
        if (this.context == null) {
            return;
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void release() {
        context = null;
        if (layout != null && layout.getParent() instanceof ViewGroup) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
        layout = null;
        EventBus.getDefault().unregister(this);
    }

    private void createLayout() {
        // Creates the layout at most once. Without a context it stays null, so getContainer
        // returns null.
        if (context == null || layout != null) {
            return;
        }
        layout = new RelativeLayout(context);
        FrameLayout decorView = (FrameLayout)
                GameConfig.activity.getWindow().getDecorView();
        // -1 is MATCH_PARENT, so the layout covers the whole decor view and each banner places
        // itself by its own margins.
        decorView.addView(layout, new FrameLayout.LayoutParams(-1, -1));
    }

    @Override
    public RelativeLayout getContainer() {
        if (layout == null) {
            createLayout();
        }
        return layout;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NoticeEvent event) {
        if (event == null) {
            return;
        }
        register();
    }

    @Override
    public void register() {
        NoticeManager.getInstance().attachContainer(this);
    }

    @Override
    public void unregister() {
        NoticeManager.getInstance().detachContainer(this);
    }
}
