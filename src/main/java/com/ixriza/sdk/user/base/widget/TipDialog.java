/*
 * A modal tip dialog with an optional title, a message and up to two buttons, put together through
 * the nested Builder. Builder collects text, listeners, colours and background resources,
 * resolving resource IDs through the activity when each setter is called. create then copies them
 * into a DialogParams that the private constructor unpacks. onCreate finds the views and bindData
 * applies the copied values, so the instance setters count only if called before that first
 * onCreate. Either button runs its listener and then dismisses the dialog.
 */
package com.ixriza.sdk.user.base.widget;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixriza.sdk.base.view.dialog.BaseDialog;
import com.ixriza.sdk.user.base.R;

import java.lang.ref.WeakReference;

public class TipDialog extends BaseDialog implements View.OnClickListener {

    private String message;
    private Button positiveButton;
    private Button negativeButton;
    private TextView messageView;
    private TextView titleView;
    private String positiveText;
    private String negativeText;
    private PositiveClickListener positiveListener;
    private NegativeClickListener negativeListener;
    private View container;
    /**
     * Colours are -1 when unset; backgrounds are resource IDs, where 0 keeps the layout's default.
     */
    private int titleColor;
    private int messageColor;
    private int positiveBackground;
    private int negativeBackground;
    private int containerBackground;
    private String title;


    /**
     * Reachable only from Builder.create; each value is copied out of params into a field.
     */
    private TipDialog(Activity activity, DialogParams params) {
        super(activity);
        message = params.message;
        positiveText = params.positiveText;
        negativeText = params.negativeText;
        positiveListener = params.positiveListener;
        negativeListener = params.negativeListener;
        titleColor = params.titleColor;
        messageColor = params.messageColor;
        positiveBackground = params.positiveBackground;
        negativeBackground = params.negativeBackground;
        containerBackground = params.containerBackground;
        title = params.title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first because bindData writes to the views it finds.
        initViews();
        bindData();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ixriza_tip_dialog;
    }

    private void initViews() {
        container = findViewById(R.id.container);
        positiveButton = (Button) findViewById(R.id.positive_btn);
        negativeButton = (Button) findViewById(R.id.negative_btn);
        messageView = (TextView) findViewById(R.id.message_tv);
        titleView = (TextView) findViewById(R.id.title_tv);
    }

    private void bindData() {
        messageView.setText(message);
        // A null or empty label hides the button and attaches no click handler, so a dialog built
        // with neither label has no buttons.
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

        // Only positive IDs are applied; the Builder default of 0 leaves the layout's background.
        if (positiveBackground > 0) {
            positiveButton.setBackgroundResource(positiveBackground);
        }
        if (negativeBackground > 0) {
            negativeButton.setBackgroundResource(negativeBackground);
        }

        // The title row shows only for non-empty text; for example, setTitle("") leaves it hidden
        // with blank text.
        titleView.setVisibility(!TextUtils.isEmpty(title) ? View.VISIBLE : View.GONE);
        titleView.setText(TextUtils.isEmpty(title) ? "" : title);


        // -1 marks an unset colour, so an int colour equal to -1 (opaque white, 0xFFFFFFFF) is not
        // applied here.
        if (messageColor != -1) messageView.setTextColor(messageColor);
        if (titleColor != -1) titleView.setTextColor(titleColor);

        if (containerBackground > 0) {
            container.setBackgroundResource(containerBackground);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the positive button is matched by ID; any other clicked view, which here is the
        // negative button, takes the negative branch.
        if (view.getId() == positiveButton.getId()) {
            if (positiveListener != null) {
                positiveListener.onClick(view);
            }
        } else {
            if (negativeListener != null) {
                negativeListener.onClick(view);
            }
        }
        // Dismissal follows every click, after the listener, even when no listener was set.
        dismiss();
    }

    /**
     * These setters only change fields. bindData reads the fields in onCreate, which Dialog runs
     * once, so later calls do not update a dialog that is already shown.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
    }

    public void setNegativeText(String negativeText) {
        this.negativeText = negativeText;
    }

    public void setPositiveListener(PositiveClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public void setNegativeListener(NegativeClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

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
     * Fluent builder; every setter returns this so calls chain into create or show.
     */
    public static class Builder {

        /**
         * Both cancel flags default to true, so back presses and outside taps close the dialog
         * unless these are turned off.
         */
        private boolean cancelable = true;
        @SuppressWarnings("FieldCanBeLocal")
        private boolean canceledOnTouchOutside = true;
        /**
         * -1 keeps the layout's colour; bindData checks for it.
         */
        private int titleColor = -1;
        private int messageColor = -1;
        private int positiveBackground;
        private int negativeBackground;
        private int containerBackground;

        private String message;
        private String positiveText;
        private String negativeText;
        private String title;
        private PositiveClickListener positiveListener;
        private NegativeClickListener negativeListener;
        /**
         * Held weakly so a builder that is kept around does not pin the activity; the resource-ID
         * setters and create read it through get() at call time.
         */
        private WeakReference<Activity> activity;

        public Builder(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int messageResId) {
            this.message = activity.get().getString(messageResId);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setPositiveButton(String text, PositiveClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textResId, PositiveClickListener listener) {
            this.positiveText = activity.get().getString(textResId);
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, NegativeClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }
        public Builder setNegativeButton(int textResId, NegativeClickListener listener) {
            this.negativeText = activity.get().getString(textResId);
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveBackground(int positiveBackground) {
            this.positiveBackground = positiveBackground;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setNegativeBackground(int negativeBackground) {
            this.negativeBackground = negativeBackground;
            return this;
        }

        public Builder setContainerBackground(int containerBackground) {
            this.containerBackground = containerBackground;
            return this;
        }

        /**
         * Turns the colour resource into an ARGB int now; bindData then treats it as set unless it
         * equals -1.
         */
        public Builder setTitleWithColor(int titleResId, int colorResId) {
            this.title = activity.get().getString(titleResId);
            this.titleColor = activity.get().getResources().getColor(colorResId);
            return this;
        }

        public Builder setMessageWithColor(int messageResId, int colorResId) {
            this.message = activity.get().getString(messageResId);
            this.messageColor = activity.get().getResources().getColor(colorResId);
            return this;
        }

        public Builder setMessageColor(int colorResId) {
            this.messageColor = activity.get().getResources().getColor(colorResId);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int titleResId) {
            this.title = activity.get().getString(titleResId);
            return this;
        }

        /**
         * Copies the builder's values into a fresh DialogParams, so later builder calls do not
         * alter a dialog already created.
         */
        public TipDialog create() {
            DialogParams params = new DialogParams();
            params.message = message;
            params.positiveListener = positiveListener;
            params.positiveText = positiveText;
            params.negativeListener = negativeListener;
            params.negativeText = negativeText;
            params.activity = activity;
            params.title = title;
            params.titleColor = titleColor;
            params.messageColor = messageColor;
            params.negativeBackground = negativeBackground;
            params.positiveBackground = positiveBackground;
            params.containerBackground = containerBackground;
            TipDialog dialog = new TipDialog(activity.get(), params);
            // The cancel flags go straight to the dialog rather than through DialogParams.
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setCancelable(cancelable);
            return dialog;
        }

        /**
         * Builds a new dialog on each call and shows it without returning it, so the caller gets
         * no handle to dismiss it.
         */
        public void show() {
            create().show();
        }
    }

    /**
     * A plain carrier of values between Builder.create and the private constructor.
     */
    private static class DialogParams {
        String message;
        String positiveText;
        String negativeText;
        String title;
        PositiveClickListener positiveListener;
        NegativeClickListener negativeListener;
        WeakReference<Activity> activity;
        int titleColor;
        int messageColor;
        int positiveBackground;
        int negativeBackground;
        int containerBackground;
    }

    /**
     * Both interfaces share one signature; as distinct types, a positive listener cannot be passed
     * where a negative one is expected.
     */
    public interface PositiveClickListener {
        void onClick(View view);
    }

    public interface NegativeClickListener {
        void onClick(View view);
    }
}
