/*
 * Base class for custom permission dialogs. A subclass supplies the layout and the ids of its two
 * buttons, and callers attach positive and negative listeners. show() first lets the dialog build
 * its content, then looks up both button views and wires them. The wiring reads the stored
 * listeners at click time, so listeners can be set before or after showing.
 */
package com.ixriza.sdk.permission;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.View;

/**
 * 权限对话框抽象类
 *
 */
public abstract class PermissionDialog extends Dialog {

    public PermissionDialog(@NonNull Context context) {
        super(context);
    }

    public PermissionDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected PermissionDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void show() {
        super.show();
        // This must follow super.show(), because the button views exist only once the dialog's
        // content has been created. Both ids must resolve to views, or setOnClickListener on null
        // throws.
        bindClickListeners();
    }

    public void bindClickListeners() {
        // The view found by getPositiveButtonId calls the listener passed to setPositiveListener,
        // and the other view calls the one passed to setNegativeListener. A click on a button
        // whose listener is unset does nothing.
        View negativeView = findViewById(getPositiveButtonId());
        View positiveView = findViewById(getNegativeButtonId());

        negativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                }
            }
        });

        positiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
            }
        });
    }

    private PermissionDialog.OnPositiveClickListener negativeListener;

    private PermissionDialog.OnNegativeClickListener positiveListener;

    public void setPositiveListener(PermissionDialog.OnPositiveClickListener positiveListener) {
        this.negativeListener = positiveListener;
    }

    public void setNegativeListener(PermissionDialog.OnNegativeClickListener negativeListener) {
        this.positiveListener = negativeListener;
    }

    public abstract int getPositiveButtonId();

    public abstract int getNegativeButtonId();

    public interface OnPositiveClickListener {
        void onClick(View view);
    }

    public interface OnNegativeClickListener {
        void onClick(View view);
    }
}
