/*
 * Message dialog with an optional title, up to two buttons and optional text colors, assembled
 * through Builder. Builder collects strings and listeners, resolving resource ids at once through
 * the activity it holds weakly. build() copies them into an Options holder, constructs the dialog
 * on that activity and applies the cancel flags. When the dialog is created it inflates its
 * layout, dims the window behind it and fills the views from the copied fields; a button click
 * runs the matching listener and then dismisses.
 */
package com.ixriza.sdk.base.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ixriza.sdk.base.R;
import com.ixriza.sdk.base.utils.TelephoneUtil;

import java.lang.ref.WeakReference;

public class TipDialog extends Dialog implements View.OnClickListener {

    private Button positiveButton, negativeButton;
    private TextView message_tv, title_tv;
    private String message;
    private String positiveBtnText, negativeBtnText;
    private OnPositiveButtonClickListener onPositiveButtonClickListener;
    private OnNegativeButtonClickListener onNegativeButtonClickListener;
    /**
     * Resolved ARGB colors, or -1 when the builder was given none, in which case the layout's own
     * color is kept.
     */
    private int titleTextColor;
    private int messageTextColor;
    private String title;


    private TipDialog(Activity activity, Options options) {
        super(activity, R.style.IxriZaDialogTheme);
        message = options.message;
        positiveBtnText = options.positiveBtnText;
        negativeBtnText = options.negativeBtnText;
        onPositiveButtonClickListener = options.onPositiveButtonClickListener;
        onNegativeButtonClickListener = options.onNegativeButtonClickListener;
        titleTextColor = options.titleTextColor;
        messageTextColor = options.messageTextColor;
        title = options.title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ixriza_common_tip_dialog);

        initViews();

        initDatas();
    }

    private void initViews() {
        // dimAmount runs from 0 for no dimming to 1 for fully dark, so 0.85 leaves the window
        // behind only faintly visible.
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.dimAmount = 0.85f;
        this.getWindow().setAttributes(layoutParams);

        positiveButton = findViewById(R.id.positive_btn);
        negativeButton = findViewById(R.id.negative_btn);
        message_tv = findViewById(R.id.message_tv);
        title_tv = findViewById(R.id.title_tv);
    }

    private void initDatas() {
        message_tv.setText(message);
        // Language codes starting with ar or fa, Arabic and Persian, are written right to left, so
        // the message aligns right; all others align left.
        String lang = TelephoneUtil.getLanguage();
        int gravity = Gravity.LEFT;
        if(lang.startsWith("ar") || lang.startsWith("fa")){
            gravity = Gravity.RIGHT;
        }
        message_tv.setGravity(gravity);

        // An empty or null label hides the button and leaves it without a click listener, so it
        // never reaches onClick.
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

        // A null title becomes an empty string and the title view is hidden.
        title_tv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        title_tv.setText(TextUtils.isEmpty(title) ? "" : title);

        if (messageTextColor != -1)
            message_tv.setTextColor(messageTextColor);
        if (titleTextColor != -1)
            title_tv.setTextColor(titleTextColor);

    }

    @Override
    public void onClick(View v) {
        // Only the two buttons register this listener, so anything other than the positive button
        // is handled as the negative one. The dialog dismisses after either listener runs, or
        // right away if that listener is null.
        if (v.getId() == positiveButton.getId()) {
            if (onPositiveButtonClickListener != null)
                onPositiveButtonClickListener.onClick(v);
        } else {
            if (onNegativeButtonClickListener != null)
                onNegativeButtonClickListener.onClick(v);
        }
        dismiss();
    }

    /**
     * Carries builder values into the private constructor; the two cancel flags are not in it and
     * are applied in build().
     */
    private static class Options {
        String message;
        String positiveBtnText, negativeBtnText;
        OnPositiveButtonClickListener onPositiveButtonClickListener;
        OnNegativeButtonClickListener onNegativeButtonClickListener;
        WeakReference<Activity> weakReference;
        String title;
        int titleTextColor;
        int messageTextColor;
    }

    public interface OnPositiveButtonClickListener {
        void onClick(View view);
    }

    public interface OnNegativeButtonClickListener {
        void onClick(View view);
    }

    public static class Builder {

        /**
         * Both cancel flags default to true, so the dialog closes on back and on an outside touch
         * unless they are turned off.
         */
        private boolean isCancelable = true;
        private String message;
        private OnPositiveButtonClickListener okBtnClickListener;
        private OnNegativeButtonClickListener cancelBtnClickListener;
        private WeakReference<Activity> weakReference;
        private boolean isCanceledOnTouchOutside = true;
        private String title;
        private String positiveBtnText;
        private String negativeBtnText;
        private int titleTextColor;
        private int messageTextColor;

        /**
         * Colors start at -1 to mean unset; holding the activity weakly lets it be collected while
         * only this builder refers to it.
         */
        public Builder(Activity activity) {
            titleTextColor = -1;
            messageTextColor = -1;
            weakReference = new WeakReference<>(activity);
        }

        public Builder setMessage(String _message) {
            this.message = _message;
            return this;
        }

        /**
         * Resource overloads resolve the string right away, so the activity must still be alive
         * when they are called.
         */
        public Builder setMessage(int resId) {
            this.message = weakReference.get().getString(resId);
            return this;
        }

        public Builder setCancelable(boolean isCancelable) {
            this.isCancelable = isCancelable;
            return this;
        }

        public Builder setPositiveButton(String _positiveBtnText, OnPositiveButtonClickListener _okBtnListener) {
            this.positiveBtnText = _positiveBtnText;
            this.okBtnClickListener = _okBtnListener;
            return this;
        }

        public Builder setPositiveButton(int _positiveBtnText, OnPositiveButtonClickListener _okBtnListener) {
            this.positiveBtnText = weakReference.get().getString(_positiveBtnText);
            this.okBtnClickListener = _okBtnListener;
            return this;
        }

        public Builder setNegativeButton(String _negativeBtnText, OnNegativeButtonClickListener _cancelBtnListener) {
            this.negativeBtnText = _negativeBtnText;
            cancelBtnClickListener = _cancelBtnListener;
            return this;
        }

        public Builder setNegativeButton(int _negativeBtnText, OnNegativeButtonClickListener _cancelBtnListener) {
            this.negativeBtnText = weakReference.get().getString(_negativeBtnText);
            cancelBtnClickListener = _cancelBtnListener;
            return this;
        }

        public Builder setTitle(String _title) {
            this.title = _title;
            return this;
        }

        public Builder setTitle(int resId) {
            this.title = weakReference.get().getString(resId);
            return this;
        }

        /**
         * The color id is resolved to an ARGB value now and overrides the layout's title color.
         */
        public Builder setTitle(int resId, int _titleColorId) {
            this.title = weakReference.get().getString(resId);
            this.titleTextColor = weakReference.get().getResources().getColor(_titleColorId);
            return this;
        }

        public Builder setMessage(int resId, int _messageColorId) {
            this.message = weakReference.get().getString(resId);
            this.messageTextColor = weakReference.get().getResources().getColor(_messageColorId);
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean _isCanceledOnTouchOutside) {
            this.isCanceledOnTouchOutside = _isCanceledOnTouchOutside;
            return this;
        }

        /**
         * Each call builds a fresh dialog from the current values; later setter calls do not
         * change dialogs already built.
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
            TipDialog commonTipDialog = new TipDialog(weakReference.get(), options);
            commonTipDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
            commonTipDialog.setCancelable(isCancelable);
            return commonTipDialog;
        }

        /**
         * Creates a new dialog on every call and shows it at once.
         */
        public void show() {
            this.build().show();
        }
    }
}
