/*
 * Looks up and holds the compose screen's views, so the activity and the strategies share the same
 * references.
 */
package com.ixriza.sdk.gamco.common.post;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.gamco.common.button.SendButton;

public class WritePostViewHolder {
    public EditText write_post_et;
    public TextView contengCountTv;
    public SendButton mSendButton;
    public ImageView photo_iv;
    public ImageView screenshotIv;
    public ImageView deleteIv;
    public TextView titietv;
    public View faqinsertView;
    public TextView faqTitleTv;
    public ImageView faqDeleteIv;

    /**
     * Every field comes from findViewById on the given activity, so this must run after the
     * activity's layout is set. findViewById returns null for an id that is not in that layout.
     */
    public void bind(Activity activity) {
        write_post_et = (EditText) activity.findViewById(R.id.write_post_ed);
        mSendButton = (SendButton)activity.findViewById(R.id.custom_send_bt);
        // The send button is set to center its loading drawable, which start() shows while a post
        // is sending.
        mSendButton.setLoadDrawableCenter(true);
        mSendButton.setLoadingImageResource(R.drawable.ixriza_loading_yellow);
        photo_iv = (ImageView) activity.findViewById(R.id.photo_iv);
        deleteIv = (ImageView) activity.findViewById(R.id.delete);
        screenshotIv = (ImageView) activity.findViewById(R.id.doscreenshot);
        titietv = (TextView)activity.findViewById(R.id.title);
        contengCountTv = (TextView)activity.findViewById(R.id.content_tv_count_oas);
        // The counter starts at 500, the same limit that WritePostActivity checks and counts down
        // from.
        contengCountTv.setText("500");
        faqinsertView = activity.findViewById(R.id.faqinsert);
        faqTitleTv = (TextView)activity.findViewById(R.id.faqtitle_tv);
        faqDeleteIv = (ImageView)activity.findViewById(R.id.faq_delete_iv);

    }
}
