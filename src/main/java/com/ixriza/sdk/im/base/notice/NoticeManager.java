/*
 * Singleton that turns incoming JSON notices into banner content, holding at most one full-service
 * banner and one system banner. receive parses a NoticeInfo with Gson and picks or creates the
 * banner for its type. It then posts a NoticeEvent so subscribed containers re-attach the banners,
 * and queues the notice on that banner. As the banners' VisibilityListener, it moves the system
 * banner down while both are playing and forgets a banner once its queue runs dry.
 */
package com.ixriza.sdk.im.base.notice;

import com.google.gson.Gson;
import com.ixriza.sdk.im.base.notice.a.BaseBanner;
import com.ixriza.sdk.im.base.notice.a.FullServiceBanner;
import com.ixriza.sdk.im.base.notice.a.SystemBanner;
import com.ixriza.sdk.im.base.notice.entity.NoticeInfo;
import com.ixriza.sdk.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 滚动消息管理器。负责接收Im的消息，生成对应的Banner进行显示。
 */
public class NoticeManager implements MessageReceiver, BaseBanner.VisibilityListener {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile NoticeManager instance = null;

    //系统消息
    private SystemBanner systemBanner;
    //全服走马灯消息
    private FullServiceBanner fullServiceBanner;

    public static NoticeManager getInstance() {
        if (instance == null) {
            synchronized (NoticeManager.class) {
                if (instance == null) {
                    instance = new NoticeManager();
                }
            }
        }
        return instance;
    }

    private NoticeManager() {}

    @Override
    public void onShown(BaseBanner banner) {
        // Only when both banners exist and both are playing does the system banner drop to the
        // half-screen offset; with one banner its margin is left as is.
        if (banner == null || systemBanner == null || fullServiceBanner == null) {
            return;
        }
        //两个Banner都显示，就将系统公告往下移动
        if (systemBanner.isShowing() && fullServiceBanner.isShowing()) {
            systemBanner.setTopMargin(BaseBanner.HALF_SCREEN_OFFSET);
        }
    }

    @Override
    public void onHidden(BaseBanner banner) {
        if (banner == null) {
            return;
        }
        // Banners are matched by identity. A still-playing system banner moves back to the short
        // margin, and clearing the field makes the next type 0 notice build a new banner.
        if (banner == fullServiceBanner) {
            if (systemBanner != null && systemBanner.isShowing()) {
                //系统消息上移到较短的上边距
                systemBanner.setTopMargin(BaseBanner.SHORT_TOP_MARGIN);
            }
            fullServiceBanner = null;
        } else if (banner == systemBanner) {
            systemBanner = null;
        }
    }

    /**
     * 将Banner附加到指定的container
     */
    public void attachContainer(NoticeContainer container) {
        if (fullServiceBanner != null) {
            fullServiceBanner.attachTo(container);
        }
        if (systemBanner != null) {
            systemBanner.attachTo(container);
        }
    }

    /**
     * 将Banner从指定的container中移除
     */
    public void detachContainer(NoticeContainer container) {
        if (fullServiceBanner != null) {
            fullServiceBanner.detachFrom(container);
        }
        if (systemBanner != null) {
            systemBanner.detachFrom(container);
        }
    }

    /**
     * 根据消息类型创建对应的banner
     */
    private BaseBanner createBanner(int noticeType) {
        // Type 0 selects the full-service banner; every other value, such as 1 or 2, goes to the
        // system banner, which styles itself by type.
        if (noticeType == 0) {
            if (fullServiceBanner == null) {
                fullServiceBanner = new FullServiceBanner();
                fullServiceBanner.setListener(this);
            }
            return fullServiceBanner;
        } else {
            //创建系统消息Banner
            if (systemBanner == null) {
                systemBanner = new SystemBanner();
                systemBanner.setListener(this);
            }
            return systemBanner;
        }
    }

    @Override
    public void receive(String json) {
        if (StringUtils.isEmpty(json)) {
            return;
        }
        try {
            NoticeInfo info = new Gson().fromJson(json, NoticeInfo.class);
            BaseBanner banner = createBanner(info.getNoticeType());
            // Posted before queueing so containers can attach the banner first; show only reveals
            // a banner that has a container and a playing notice.
            EventBus.getDefault().post(new NoticeEvent());
            banner.enqueue(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
