/*
 * Full-service marquee banner with a trumpet icon and a close button that each notice can turn on.
 * It shows the message with the sender's nickname and an optional abbreviation, ordered by layout
 * direction.
 */
package com.ixriza.sdk.im.base.notice.a;

import android.view.View;
import android.widget.ImageView;

import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.im.base.R;
import com.ixriza.sdk.im.base.notice.entity.NoticeInfo;
import com.ixriza.sdk.im.base.util.ViewUtils;
import com.ixriza.sdk.util.StringUtils;

public class FullServiceBanner extends BaseBanner {

    private ImageView trumpetIcon;//喇叭图标

    @Override
    protected int getLayoutId() {
        return R.layout.ixriza_im_notice_full_service;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        // Assigned while the base constructor runs; this works because the field has no
        // initializer to reset it.
        trumpetIcon = (ImageView) rootView.findViewById(R.id.iv_trumpt);
    }

    @Override
    protected void applyStyle(NoticeInfo info) {
        super.applyStyle(info);
        boolean closeable = info.isCloseable();
        closeButton.setVisibility(closeable ? View.VISIBLE : View.GONE);
        int closeWidth = closeable ? ViewUtils.getOuterWidth(closeButton) : 0;
        int trumptWidth = ViewUtils.getOuterWidth(trumpetIcon);
        // The static WIDTH minus the visible close button, the icon and the marquee's horizontal
        // margins; for example, 844 - 60 - 80 - 20 = 684.
        int scrollWidth = WIDTH - closeWidth - trumptWidth - ViewUtils.getHorizontalMargin(marquee);
        marquee.setScrollWidth(scrollWidth);
    }

    /**
     * 格式化字符串
     *
     * @param info 要格式化的原数据
     * @return 格式化后的字符串
     */
    @Override
    protected String formatMessage(NoticeInfo info) {
        StringBuilder sb = new StringBuilder();
        // With abbreviation AB, nickname N and message M: right-to-left gives "M :N(AB)",
        // otherwise "(AB)N: M"; an empty abbreviation drops the parentheses.
        if (GameConfig.isRtl()) {
            //消息内容 :昵称(简称)
            sb.append(info.getMessage());
            sb.append(" :");
            sb.append(info.getNickName());
            if (!StringUtils.isEmpty(info.getAbbr())) {
                sb.append("(");
                sb.append(info.getAbbr());
                sb.append(")");
            }
        } else {
            //(简称)昵称: 消息内容
            if (!StringUtils.isEmpty(info.getAbbr())) {
                sb.append("(");
                sb.append(info.getAbbr());
                sb.append(")");
            }
            sb.append(info.getNickName());
            sb.append(": ");
            sb.append(info.getMessage());
        }
        return sb.toString();
    }
}
