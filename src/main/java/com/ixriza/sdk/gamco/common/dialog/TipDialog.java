/*
 * Shows a modal message box with an optional title, a message and up to two buttons, set up
 * through a fluent Builder. Builder setters collect text, listeners, colors and cancel flags.
 * build() copies them into a private Options holder, constructs the dialog from it and applies the
 * cancel flags to the new dialog. When the dialog is created, onCreate looks up its views, hides
 * any button or title whose text is empty, aligns the message by device language and applies
 * colors only where a color setter ran. A button click calls that button's listener and then
 * dismisses the dialog.
 */
package com.ixriza.sdk.gamco.common.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.utils.TelephoneUtil;
import com.ixriza.sdk.gamco.base.BaseDialog;

import java.lang.ref.WeakReference;

public class TipDialog extends BaseDialog implements View.OnClickListener{

    private TextView message_tv;
    private Button positiveButton;
    private Button negativeButton;
    private String title, message;
    private String positiveBtnText;
    private String negativeBtnText;
    private OnPositiveButtonClickListener onPositiveButtonClickListener;
    private OnNegativeButtonClickListener onNegativeButtonClickListener;
    private TextView title_tv;
    private int titleTextColor;
    private int messageTextColor;
    /**
     * These flags tell onCreate whether titleTextColor and messageTextColor hold a resolved color,
     * since the int values alone cannot say whether to override the layout.
     */
    private boolean titleColorSet, messageColorSet;

    public interface OnPositiveButtonClickListener{
        void onClick(View v);
    }
    public interface OnNegativeButtonClickListener{
        void onClick(View v);
    }

    /**
     * Plain holder that carries the Builder's values into the private constructor as one argument.
     */
    private static class Options {
        String message;
        OnPositiveButtonClickListener onPositiveButtonClickListener;
        OnNegativeButtonClickListener onNegativeButtonClickListener;
        String positiveBtnText;
        String negativeBtnText;
        WeakReference<Activity> weakReference;
        String title;
        int titleTextColor;
        int messageTextColor;
        boolean titleColorSet, messageColorSet;
    }

    /**
     * Private, so instances come only from Builder.build(). It copies each option into the
     * dialog's own fields, which onCreate reads later.
     */
    private TipDialog(Activity activity, Options options) {
        super(activity);
        this.message = options.message;
        this.positiveBtnText = options.positiveBtnText;
        this.negativeBtnText = options.negativeBtnText;
        this.onPositiveButtonClickListener = options.onPositiveButtonClickListener;
        this.onNegativeButtonClickListener = options.onNegativeButtonClickListener;
        this.titleTextColor = options.titleTextColor;
        this.messageTextColor = options.messageTextColor;
        this.titleColorSet = options.titleColorSet;
        this.messageColorSet = options.messageColorSet;
        this.title = options.title;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.ixriza_common_tip_dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up here rather than in the constructor, so every setter value must
        // already be in the fields before the dialog is first created.
        positiveButton = (Button) findViewById(R.id.positive_btn);
        negativeButton = (Button) findViewById(R.id.negative_btn);
        message_tv = (TextView) findViewById(R.id.message_tv);
        title_tv = (TextView) findViewById(R.id.title_tv);
        message_tv.setText(message);
        // A language string starting with "ar" or "fa" right-aligns the message, and any other
        // language left-aligns it. For example, "ar" gives RIGHT and "en" gives LEFT.
        String language = TelephoneUtil.getLanguage();
        if (language.startsWith("ar") || language.startsWith("fa")) {
            message_tv.setGravity(Gravity.RIGHT);
        } else {
            message_tv.setGravity(Gravity.LEFT);
        }

        // A button appears only when its text is non-empty. Null or "" hides it with GONE, so a
        // listener given without text can never fire.
        if (!TextUtils.isEmpty(positiveBtnText)) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(positiveBtnText);
            positiveButton.setOnClickListener(this);
        } else {
            positiveButton.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(negativeBtnText)) {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(negativeBtnText);
            negativeButton.setOnClickListener(this);
        } else {
            negativeButton.setVisibility(View.GONE);
        }
        // The title is hidden when null or empty, and in that case setText gets "" instead of
        // null.
        title_tv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

        title_tv.setText(TextUtils.isEmpty(title) ? "" : title);

        // By default the layout's color is kept. Only the setters that
        // take a color resource change it.
        if(messageColorSet) {
            message_tv.setTextColor(messageTextColor);
        }

        if(titleColorSet) {
            title_tv.setTextColor(titleTextColor);
        }
    }

    @Override
    public void onClick(View v) {
        // Any view other than the positive button is treated as the negative one. Both paths
        // dismiss afterwards, even when the listener is null.
        if(v.getId() == positiveButton.getId()){
            if(onPositiveButtonClickListener != null){
                onPositiveButtonClickListener.onClick(v);
            }
        }else{
            if(onNegativeButtonClickListener != null){
                onNegativeButtonClickListener.onClick(v);
            }
        }
        dismiss();
    }

    /**
     * Fluent builder: every setter returns this, so calls can be chained and ended with build() or
     * show().
     */
    public static class Builder {

        private OnPositiveButtonClickListener okBtnClickListener;
        private OnNegativeButtonClickListener cancelBtnClickListener;
        /**
         * The Activity is held weakly. The int-resource setters and build() read it back through
         * get().
         */
        private WeakReference<Activity> weakReference;
        /**
         * Both cancel flags default to true, so the dialog closes on back press and on outside
         * touch unless turned off.
         */
        private boolean isCancelable = true;
        private boolean isCanceledOnTouchOutside = true;
        private String title, message;
        private String positiveBtnText;
        private String negativeBtnText;
        /**
         * -1 is only a placeholder. onCreate ignores these values unless the matching ColorSet
         * flag is true.
         */
        private int titleTextColor = -1;
        private int messageTextColor = -1;
        private boolean titleColorSet, messageColorSet;
        private boolean isCancelRequestIfDismiss = false;

        public Builder(Activity activity) {
            weakReference = new WeakReference<>(activity);
        }

        /**
         * The plain-text setter leaves alone any color set earlier by setMessage(int, int).
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int resid) {
            this.message = weakReference.get().getString(resid);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            isCancelable = cancelable;
            return this;
        }

        public Builder setPositiveButton(String btnText, OnPositiveButtonClickListener onClickListener) {
            positiveBtnText = btnText;
            okBtnClickListener = onClickListener;
            return this;
        }

        public Builder setPositiveButton(int resid, OnPositiveButtonClickListener onClickListener) {
            positiveBtnText = weakReference.get().getString(resid);
            okBtnClickListener = onClickListener;
            return this;
        }

        public Builder setNegativeButton(String btnText, OnNegativeButtonClickListener onClickListener) {
            negativeBtnText = btnText;
            cancelBtnClickListener = onClickListener;
            return this;
        }

        public Builder setNegativeButton(int resid, OnNegativeButtonClickListener onClickListener) {
            negativeBtnText = weakReference.get().getString(resid);
            cancelBtnClickListener = onClickListener;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int resId) {
            this.title = weakReference.get().getString(resId);
            return this;
        }

        /**
         * Resolves the title string and the color resource to an ARGB value right away. It also
         * marks the title color as set, so onCreate overrides the layout color.
         */
        public Builder setTitle(int resId, int _titleColorId) {
            this.title = weakReference.get().getString(resId);
            this.titleTextColor = weakReference.get().getResources().getColor(_titleColorId);
            this.titleColorSet = true;
            return this;
        }

        public Builder setMessage(int resId, int _messageColorId) {
            this.message = weakReference.get().getString(resId);
            this.messageTextColor = weakReference.get().getResources().getColor(_messageColorId);
            this.messageColorSet = true;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean isCanceledOnTouchOutside) {
            this.isCanceledOnTouchOutside = isCanceledOnTouchOutside;
            return this;
        }

        public Builder setCancelRequestIfDismiss(boolean isCancelRequestIfDismiss) {
            this.isCancelRequestIfDismiss = isCancelRequestIfDismiss;
            return this;
        }

        /**
         * Each call creates a new dialog from the current builder state. The cancel flags are
         * applied to the dialog after it is constructed, not passed through Options.
         */
        public TipDialog build() {
            Options options = new Options();
            options.message = message;
            options.onPositiveButtonClickListener = okBtnClickListener;
            options.positiveBtnText = positiveBtnText;
            options.onNegativeButtonClickListener = cancelBtnClickListener;
            options.negativeBtnText = negativeBtnText;
            options.weakReference = weakReference;
            options.title = title;
            options.titleTextColor = titleTextColor;
            options.messageTextColor = messageTextColor;
            options.titleColorSet = titleColorSet;
            options.messageColorSet = messageColorSet;
            TipDialog commonTipDialog = new TipDialog(weakReference.get(), options);
            commonTipDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
            commonTipDialog.setCancelable(isCancelable);
            commonTipDialog.setCancelRequestIfDismiss(isCancelRequestIfDismiss);
            return commonTipDialog;
        }

        /**
         * Builds and shows in one step. The dialog instance is not returned to the caller, so only
         * a button or a cancel closes it.
         */
        public void show() {
            build().show();
        }

    }
}
