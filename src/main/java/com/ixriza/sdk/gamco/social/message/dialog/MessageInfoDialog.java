/*
 * Builds a message dialog with an optional tag image, title, info text, a content frame and two
 * buttons, and passes button taps to one OnMessageListener. Each public setter stores its value in
 * a field and also applies it once the views exist. Before onCreate the views are null, so values
 * set early are only cached and initView applies them later. onCreate runs initView, initData and
 * initListener in that order. Button texts must be set before the dialog is created, because
 * initView picks a row or a stack of buttons from their lengths only once.
 */
package com.ixriza.sdk.gamco.social.message.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.utils.TelephoneUtil;
import com.ixriza.sdk.common.global.GlobalManager;
import com.ixriza.sdk.common.global.TextFontManager;
import com.ixriza.sdk.gamco.base.BaseDialog;
import com.ixriza.sdk.gamco.social.message.model.MessageInfo;

public class MessageInfoDialog extends BaseDialog implements View.OnClickListener{
    /**
     * Longest button text, in characters, that still keeps the two buttons side by side (see
     * setBtnLayout).
     */
    private static int MAX_BTN_TEXT_LENGTH = 15;

    private TextView titleTv;
    private TextView infoTv;
    private FrameLayout contentLayout;
    private TextView sureTv;
    private TextView cancelTv;
    private ImageView tagIv;
    private LinearLayout btnLayout;

    private String titleText;
    private String infoText;
    /**
     * Last view given to setContentSubView, kept so initView can place it if it was set before the
     * views existed.
     */
    private View contentView;
    private String sureText;
    private String cancelText;
    /**
     * Drawable id for the tag image; 0 means no tag.
     */
    private int tagResId;

    private OnMessageListener onMessageListener;
    /**
     * Message shown by this dialog; subclasses read it back through getMessage when a button is
     * tapped.
     */
    private MessageInfo message;

    public MessageInfoDialog(Activity context) {
        super(context);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.ixriza_social_message_info_dialog;
    }

    public void setMessage(MessageInfo message) {
        this.message = message;
    }

    public MessageInfo getMessage() {
        return this.message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initListener attaches to sureTv and cancelTv, which stay null until
        // initView builds them.
        initView();
        initData();
        initListener();
    }

    public void setOnMessageListener(OnMessageListener onMessageListener) {
        this.onMessageListener = onMessageListener;
    }

    protected void initView(){
        tagIv = (ImageView) findViewById(R.id.tag_iv);
        titleTv = (TextView) findViewById(R.id.title_tv);
        infoTv = (TextView) findViewById(R.id.info_tv);
        contentLayout = (FrameLayout) findViewById(R.id.content_layout);
        btnLayout = (LinearLayout) findViewById(R.id.btn_layout);
        // The buttons are created in code rather than inflated, so sureTv and cancelTv only exist
        // after this call.
        setBtnLayout();

        // Replays values that setters cached before the views existed, for example values set in a
        // subclass constructor.
        setTagImageResource(tagResId);
        setContentSubView(contentView);
        setTitleText(titleText);
        setInfoText(infoText);
    }

    private void setBtnLayout() {
        // Stacks the buttons if either text is longer than 15 characters. A cancel text of 18
        // characters such as "Give up the reward" gives a vertical layout, while 15 or fewer on
        // both keeps a row. Null or empty texts count as short.
        if((!TextUtils.isEmpty(sureText) && sureText.length() > MAX_BTN_TEXT_LENGTH)
                || (!TextUtils.isEmpty(cancelText) && cancelText.length() > MAX_BTN_TEXT_LENGTH)) {
            setVerticalBtnLayout();
        } else {
            setHorizontalBtnLayout();
        }
    }

    private void setHorizontalBtnLayout() {
        btnLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Clears buttons from any earlier build so the two new ones are the only children.
        btnLayout.removeAllViews();
        // Under RTL the confirm button is added first. In both branches the first child gets a 30
        // px right margin and the second a 30 px left margin, so there is a 60 px gap between them
        // and none at the outer edges.
        if(GlobalManager.getInstance().isRTL()) {
            sureTv = getHorizontalTextView(sureText, R.drawable.ixriza_common_tip_confirm, new int[] {0,0,30,0});
            btnLayout.addView(sureTv);
            cancelTv = getHorizontalTextView(cancelText, R.drawable.ixriza_common_tip_cancel, new int[] {30,0,0,0});
            btnLayout.addView(cancelTv);
        } else {
            cancelTv = getHorizontalTextView(cancelText, R.drawable.ixriza_common_tip_cancel, new int[] {0,0,30,0});
            btnLayout.addView(cancelTv);
            sureTv = getHorizontalTextView(sureText, R.drawable.ixriza_common_tip_confirm, new int[] {30,0,0,0});
            btnLayout.addView(sureTv);
        }
    }

    private void setVerticalBtnLayout() {
        btnLayout.setOrientation(LinearLayout.VERTICAL);
        btnLayout.removeAllViews();
        // Confirm comes first, with a 60 px bottom margin that separates it from cancel; both
        // buttons keep 30 px left and right margins.
        sureTv = getVerticalTextView(sureText, R.drawable.ixriza_common_tip_confirm, new int[] {30,0,30,60});
        btnLayout.addView(sureTv);
        cancelTv = getVerticalTextView(cancelText, R.drawable.ixriza_common_tip_cancel, new int[] {30,0,30,0});
        btnLayout.addView(cancelTv);
    }

    private TextView getHorizontalTextView(String text, int resId, int[] params) {
        TextView textView = getTextView(text, resId);
        // A width of 0 with weight 1 gives each of the two buttons half of the row's width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        // Margins (left, top, right, bottom, in pixels) are applied only when at least four values
        // are given; otherwise the default margins stay.
        if(null != params && params.length > 3) {
            layoutParams.setMargins(params[0], params[1], params[2], params[3]);
        }
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    private TextView getVerticalTextView(String text, int resId, int[] params) {
        TextView textView = getTextView(text, resId);
        // Full width, so the stacked buttons line up with each other inside their margins.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if(null != params && params.length > 3) {
            layoutParams.setMargins(params[0], params[1], params[2], params[3]);
        }
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * Gives both buttons the same look: white 13 sp text centred on one line, the given drawable
     * as background, and the normal typeface from TextFontManager.
     */
    private TextView getTextView(String text, int resId) {
        Context context = getContext();
        TextView textView = new TextView(context);
        textView.setTextColor(context.getResources().getColor(R.color.ixriza_white));
        textView.setTextSize(13);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        textView.setBackgroundResource(resId);
        // A finger's height, as the tip dialog's buttons have (the backgrounds are only 24 dp high).
        textView.setMinimumHeight(TelephoneUtil.dp2px(context, 48));
        textView.setLines(1);
        TextFontManager.getInstance().setNormalTypeface(textView);
        return textView;
    }

    protected void initData(){
    }

    protected void initListener(){
        cancelTv.setOnClickListener(this);
        sureTv.setOnClickListener(this);
    }

    public void onClick(View v) {
        // The dialog is dismissed before the listener runs, so a callback can open another dialog,
        // as MessageGiftDialog.onCancel does.
        dismiss();
        if(v.equals(sureTv)) {
            trigerOnSure();
        } else if (v.equals(cancelTv)) {
            trigerOnCancel();
        }
    }

    /**
     * An id of 0 hides the tag image and any other id shows it; the id is kept so initView can
     * apply it later.
     */
    public void setTagImageResource(int resId) {
        tagResId = resId;
        if(null != tagIv) {
            if(tagResId != 0) {
                tagIv.setImageResource(tagResId);
                tagIv.setVisibility(View.VISIBLE);
            } else {
                tagIv.setVisibility(View.GONE);
            }
        }
    }

    public void setTitleVisible(boolean visible) {
        if(null != titleTv) {
            if(visible) {
                titleTv.setVisibility(View.VISIBLE);
            } else {
                titleTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Null or empty text hides the info line rather than showing a blank one.
     */
    public void setInfoText(String infoText) {
        this.infoText = infoText;
        if(null != infoTv) {
            if(!TextUtils.isEmpty(this.infoText)) {
                infoTv.setText(this.infoText);
                infoTv.setVisibility(View.VISIBLE);
            } else {
                infoTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null or empty title hides the title view through setTitleVisible.
     */
    public void setTitleText(String titleText) {
        this.titleText = titleText;
        if(null != titleTv) {
            if(!TextUtils.isEmpty(this.titleText)) {
                titleTv.setText(this.titleText);
                setTitleVisible(true);
            } else {
                setTitleVisible(false);
            }
        }
    }

    /**
     * Once the buttons exist, an empty text leaves the current label unchanged. The layout is not
     * rebuilt, so a long text set after creation does not switch to stacked buttons.
     */
    public void setSureButtonText(String sureStr) {
        sureText = sureStr;
        if(null != sureTv) {
            if(!TextUtils.isEmpty(sureText)) {
                sureTv.setText(sureText);
            }
        }
    }

    /**
     * Follows the same rules as setSureButtonText, for the cancel button.
     */
    public void setCancelButtonText(String cancelStr) {
        this.cancelText = cancelStr;
        if(null != cancelTv) {
            if(!TextUtils.isEmpty(cancelText)) {
                cancelTv.setText(cancelText);
            }
        }
    }

    public void setContentViewVisible(boolean visible) {
        if(null != contentLayout) {
            if(visible) {
                contentLayout.setVisibility(View.VISIBLE);
            } else {
                contentLayout.setVisibility(View.GONE);
            }
        }
    }

    public void setContentSubView(int layoutId) {
        // Inflates without a parent, so the root layout params in the layout file are dropped and
        // the MATCH_PARENT width and WRAP_CONTENT height below apply.
        View subView = LayoutInflater.from(getContext()).inflate(layoutId, null);
        setContentSubView(subView);
    }

    public void setContentSubView(View subView) {
        this.contentView = subView;
        if(null != contentLayout) {
            if(null != this.contentView) {
                // Replaces whatever the frame held, so only one sub view shows at a time; a null
                // view hides the frame instead.
                contentLayout.removeAllViews();
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                contentLayout.addView(this.contentView, layoutParams);
                setContentViewVisible(true);
            } else {
                setContentViewVisible(false);
            }
        }
    }

    private void trigerOnSure() {
        // Without a listener, a tap only closes the dialog.
        if(null != onMessageListener) {
            onMessageListener.onSure();
        }
    }

    private void trigerOnCancel() {
        if(null != onMessageListener) {
            onMessageListener.onCancel();
        }
    }

    public interface OnMessageListener {
        void onCancel();
        void onSure();
    }
}
