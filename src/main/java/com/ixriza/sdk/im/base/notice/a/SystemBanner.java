/*
 * System notice banner whose marquee gets a scroll count of 2 and a duration of 0. applyStyle
 * gives type 1 notices a wide announcement look and type 2 a narrower centred strip. Other types
 * keep whatever style was applied before.
 */
package com.ixriza.sdk.im.base.notice.a;

import android.content.res.Resources;
import android.view.View;

import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.im.base.R;
import com.ixriza.sdk.im.base.notice.entity.NoticeInfo;
import com.ixriza.sdk.im.base.util.ViewUtils;

/**
 * 系统消息的Banner
 */
public class SystemBanner extends BaseBanner {

    @Override
    protected int getLayoutId() {
        return R.layout.ixriza_im_notice_system;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        // Hidden by default; applyStyle shows it again for closeable notices.
        closeButton.setVisibility(View.GONE);
        marquee.setScrollCount(2);
        marquee.setScrollDuration(0L);
    }

    @Override
    protected void applyStyle(NoticeInfo info) {
        super.applyStyle(info);
        boolean closeable = info.isCloseable();
        closeButton.setVisibility(closeable ? View.VISIBLE : View.GONE);
        int scrollWidth;
        int type = info.getNoticeType();
        Resources resources = context.getResources();
        // Restores the default geometry and scrolls over 70% of WIDTH, e.g. 844 gives 590; the
        // background follows layout direction.
        if (type == 1) {
            updateLayout(WIDTH, LEFT_MARGIN, RIGHT_MARGIN);
            scrollWidth = (int) (WIDTH * 0.7);
            marquee.setScrollWidth(scrollWidth);
            int bgResId = GameConfig.isRtl() ?
                    R.drawable.ixriza_im_notify_system_announcement_bg_right :
                    R.drawable.ixriza_im_notify_system_announcement_bg_left;
            mainView.setBackgroundResource(bgResId);
            marquee.setTextColor(resources.getColor(R.color.ixriza_chat_system_announcement_text));
        } else if (type == 2) {
            // HEIGHT and SMALL_HEIGHT serve as equal left and right margins around SMALL_WIDTH,
            // centring the strip, e.g. 744 wide with 168 on each side. Scroll width is 85%, 632,
            // less any visible close button.
            updateLayout(SMALL_WIDTH, HEIGHT, SMALL_HEIGHT);
            scrollWidth = (int) (SMALL_WIDTH * 0.85);
            int closeWidth = closeable ? ViewUtils.getOuterWidth(closeButton) : 0;
            scrollWidth = scrollWidth - closeWidth;
            marquee.setScrollWidth(scrollWidth);
            mainView.setBackgroundResource(R.drawable.ixriza_im_notify_system_bg);
            marquee.setTextColor(resources.getColor(R.color.ixriza_white));
        }
    }
}
