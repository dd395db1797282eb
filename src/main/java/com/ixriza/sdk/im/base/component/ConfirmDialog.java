package com.ixriza.sdk.im.base.component;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ixriza.sdk.im.base.R;
import com.ixriza.sdk.base.view.dialog.BaseDialog;
import com.ixriza.sdk.im.base.sound.SoundPlayer;

import java.lang.ref.WeakReference;

/**
 * 全局的确认提示框
 *
 */

public class ConfirmDialog extends BaseDialog implements View.OnClickListener {
    private String message;
    private String positiveText;
    private String negativeText;
    private PositiveListener positiveListener;
    private NegativeListener negativeListener;
    private int titleColor;
    private int messageColor;
    private int positiveBackground;
    private int negativeBackground;
    private String title;
    private int containerBackground;

    private Button positiveButton;
    private Button negativeButton;
    private TextView messageView;
    private TextView titleView;
    private View container;

    /**
     * Private, so Builder.build is the only way to create a dialog. Values are copied from Params
     * here, and the views are filled later in onCreate.
     */
    private ConfirmDialog(Activity activity, Params params) {
        super(activity);
        this.message = params.message;
        this.positiveText = params.positiveText;
        this.negativeText = params.negativeText;
        this.positiveListener = params.positiveListener;
        this.negativeListener = params.negativeListener;
        this.titleColor = params.titleColor;
        this.messageColor = params.messageColor;
        this.positiveBackground = params.positiveBackground;
        this.negativeBackground = params.negativeBackground;
        this.containerBackground = params.containerBackground;
        this.title = params.title;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ixriza_im_base_dialog_tip);
        bindViews();
        // Must follow bindViews, because it writes to the view fields that bindViews assigns.
        populateViews();
    }

    private void bindViews() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // dimAmount runs from 0 (no dim) to 1 (black), so 0.85 darkens the content behind almost
        // fully.
        params.dimAmount = 0.85f;
        getWindow().setAttributes(params);
        // Starts at full height. onWindowFocusChanged later shrinks the window to fit the
        // container.
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT);
        container = findViewById(R.id.container);
        positiveButton = (Button) findViewById(R.id.positive_btn);
        negativeButton = (Button) findViewById(R.id.negative_btn);
        messageView = (TextView) findViewById(R.id.message_tv);
        titleView = (TextView) findViewById(R.id.ixriza_im_title_tv);
    }

    private void populateViews() {
        messageView.setText(message);
        // Null or empty text hides the button and gives it no click listener.
        if (!TextUtils.isEmpty(positiveText)) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(positiveText);
            positiveButton.setOnClickListener(this);
        } else {
            positiveButton.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(negativeText)) {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(negativeText);
            negativeButton.setOnClickListener(this);
        } else {
            negativeButton.setVisibility(View.GONE);
        }

        // 0 is Builder's unset default, so only positive resource ids replace the layout
        // background.
        if (positiveBackground > 0) {
            positiveButton.setBackgroundResource(positiveBackground);
        }

        if (negativeBackground > 0) {
            negativeButton.setBackgroundResource(negativeBackground);
        }

        // A null or empty title hides the view and clears its text.
        titleView.setVisibility(!TextUtils.isEmpty(title) ? View.VISIBLE : View.GONE);
        titleView.setText(TextUtils.isEmpty(title) ? "" : title);


        // -1 is Builder's unset default. Opaque white is also -1 as an int, so it cannot be
        // applied through these fields.
        if (messageColor != -1) {
            messageView.setTextColor(messageColor);
        }

        if (titleColor != -1) {
            titleView.setTextColor(titleColor);
        }

        if (containerBackground > 0) {
            container.setBackgroundResource(containerBackground);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Window window = getWindow();
        if (window != null && container != null) {
            // Height is the container's laid-out height plus its vertical padding, e.g. 400 + 20 +
            // 20 = 440 px. getHeight is 0 before layout.
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, container.getHeight() + container.getPaddingBottom() + container.getPaddingTop());
        }
    }

    @Override
    public void onClick(View view) {
        // Any view other than the positive button is handled as the negative button. The dialog is
        // dismissed after either click.
        if (view.getId() == positiveButton.getId()) {
            SoundPlayer.getInstance(getContext()).play();
            if (positiveListener != null) {
                positiveListener.onPositiveClick(view);
            }
        } else {
            SoundPlayer.getInstance(getContext()).play();
            if (negativeListener != null) {
                negativeListener.onNegativeClick(view);
            }
        }
        dismiss();
    }

    /**
     * These setters only store values. populateViews reads them once in onCreate, so calls made
     * after the dialog is first shown have no visible effect.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public void setDialogTitle(String title) {
        this.title = title;
    }

    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
    }

    public void setNegativeText(String negativeText) {
        this.negativeText = negativeText;
    }

    public void setPositiveListener(PositiveListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public void setNegativeListener(NegativeListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    /**
     * Takes a color value, unlike Builder.setMessageColor, which takes a color resource id.
     */
    public void setMessageColor(int messageColor) {
        this.messageColor = messageColor;
    }

    public void setPositiveBackground(int positiveBackground) {
        this.positiveBackground = positiveBackground;
    }

    public void setNegativeBackground(int negativeBackground) {
        this.negativeBackground = negativeBackground;
    }

    /**
     * Holds the activity weakly. Every method that calls activityRef.get(), and build, must run
     * while the activity is still alive.
     */
    public static class Builder {
        private String message;
        private PositiveListener positiveListener;
        private String positiveText;
        private String negativeText;
        private NegativeListener negativeListener;
        private WeakReference<Activity> activityRef;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        /**
         * -1 keeps the text color from the layout.
         */
        private int titleColor = -1;
        private int messageColor = -1;
        private String title;
        private int positiveBackground;
        private int negativeBackground;
        private int containerBackground;


        public Builder(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }


        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessageRes(int resId) {
            // The resource is resolved immediately against the activity.
            this.message = activityRef.get().getString(resId);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setPositiveButton(String text, PositiveListener positiveListener) {
            this.positiveText = text;
            this.positiveListener = positiveListener;
            return this;
        }

        public Builder setPositiveButtonRes(int resId, PositiveListener positiveListener) {
            this.positiveText = activityRef.get().getString(resId);
            this.positiveListener = positiveListener;
            return this;
        }

        public Builder setNegativeButton(String text, NegativeListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButtonRes(int resId, NegativeListener listener) {
            this.negativeText = activityRef.get().getString(resId);
            this.negativeListener = listener;
            return this;
        }

        /**
         * Takes a drawable resource id. The default 0 keeps the layout background.
         */
        public Builder setPositiveBackground(int resId) {
            this.positiveBackground = resId;
            return this;
        }

        public Builder setNegativeBackground(int resId) {
            this.negativeBackground = resId;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleRes(int resId) {
            this.title = activityRef.get().getString(resId);
            return this;
        }


        public Builder setTitleWithColor(int resId, int colorId) {
            this.title = activityRef.get().getString(resId);
            // Resolves the color resource id now and stores the resulting color value.
            this.titleColor = activityRef.get().getResources().getColor(colorId);
            return this;
        }

        public Builder setMessageWithColor(int resId, int colorId) {
            this.message = activityRef.get().getString(resId);
            this.messageColor = activityRef.get().getResources().getColor(colorId);
            return this;
        }

        public Builder setMessageColor(int colorId) {
            this.messageColor = activityRef.get().getResources().getColor(colorId);
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setContainerBackground(int resId) {
            this.containerBackground = resId;
            return this;
        }

        public ConfirmDialog build() {
            Params params = new Params();
            params.message = message;
            params.positiveListener = positiveListener;
            params.positiveText = positiveText;
            params.negativeText = negativeText;
            params.negativeListener = negativeListener;
            params.activityRef = activityRef;
            params.title = title;
            params.titleColor = titleColor;
            params.messageColor = messageColor;
            params.negativeBackground = negativeBackground;
            params.positiveBackground = positiveBackground;
            params.containerBackground = containerBackground;
            // The activity must still be reachable here, otherwise the dialog receives a null
            // activity.
            ConfirmDialog dialog = new ConfirmDialog(activityRef.get(), params);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setCancelable(cancelable);
            return dialog;
        }

        /**
         * Builds and shows the dialog in one step, without returning it.
         */
        public void show() {
            ConfirmDialog dialog = build();
            dialog.show();
        }

    }

    public interface PositiveListener {
        public void onPositiveClick(View view);
    }

    public interface NegativeListener {
        public void onNegativeClick(View view);
    }

    /**
     * Plain value holder passed from Builder to the private constructor.
     */
    private static class Params {
        String message;
        String positiveText;
        String negativeText;
        PositiveListener positiveListener;
        NegativeListener negativeListener;
        WeakReference<Activity> activityRef;
        String title;
        int titleColor;
        int messageColor;
        int positiveBackground;
        int negativeBackground;
        int containerBackground;
    }

    @Override
    protected int getLayoutResId() {
        // Returns 0 because the layout is set directly with setContentView in onCreate.
        return 0;
    }
}
