/*
 * Shows a two-button warning dialog whose type decides which buttons appear and what default text
 * is shown. A title and content passed to the second constructor replace the defaults in onCreate,
 * and a supplied click listener takes over both buttons. Without one, confirm on the
 * switch-account or new-game types opens the account-type selection screen with that type.
 */
package com.ixriza.sdk.gamco.account;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.gamco.base.BaseDialog;

public class CommonWarnDialog extends BaseDialog implements View.OnClickListener {


    /**
     * Types 1 and 2 keep both buttons and set a default message; type 3 hides cancel and type 4
     * hides confirm.
     */
    public static final int TYPE_SWITCH_ACCOUNT = 1;
    public static final int TYPE_START_NEWGAME = 2;
    public static final int TYPE_ONLY_CONFIRM = 3;
    public static final int TYPE_ONLY_CANCEL = 4;

    private Button confirm_bt;
    private Button cancel_bt;
    private TextView warn_text_tv;
    private TextView titleTv;
    private int type;
    private boolean mCancelable = true;
    private String title;
    private String content;
    private View.OnClickListener mOnclickListener;

    public CommonWarnDialog(Activity activity, int type) {
        super(activity);
        setCanceledOnTouchOutside(true);
        this.type = type;
    }

    public CommonWarnDialog(Activity activity, int type, String title, String content,boolean cancelable, View.OnClickListener clickListener) {
        super(activity);
        setCanceledOnTouchOutside(true);
        this.title = title;
        this.content = content;
        this.mCancelable = cancelable;
        this.type = type;
        this.mOnclickListener = clickListener;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.ixriza_user_common_warn;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the cancelable flag here, overriding the outside-touch setting made in both
        // constructors; the first constructor leaves mCancelable true.
        setCancelable(mCancelable);
        setCanceledOnTouchOutside(mCancelable);
        titleTv = (TextView) findViewById(R.id.warn_tv);
        confirm_bt = (Button) findViewById(R.id.confirm_bt);
        cancel_bt = (Button) findViewById(R.id.cancel_bt);
        warn_text_tv = (TextView) findViewById(R.id.warn_text_tv);
        confirm_bt.setOnClickListener(this);
        cancel_bt.setOnClickListener(this);
        if (type == TYPE_ONLY_CONFIRM) {
            cancel_bt.setVisibility(View.GONE);
        } else  if (type == TYPE_ONLY_CANCEL){
            confirm_bt.setVisibility(View.GONE);
        } else {
            if (type == TYPE_SWITCH_ACCOUNT) {
                warn_text_tv.setText(R.string.sdk_switch_account_for_no_data_tooltip);
            } else if (type == TYPE_START_NEWGAME) {
                warn_text_tv.setText(R.string.sdk_start_a_new_game_for_no_data_tooltip);
            }
        }
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        // Runs after the type-based text, so custom content wins over the default message for
        // types 1 and 2.
        if (!TextUtils.isEmpty(content)) {
            warn_text_tv.setText(content);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm_bt) {
            // Confirm always dismisses first, then either hands the click to the listener or
            // navigates by type; for types 3 and 4 without a listener it only closes.
            if (mOnclickListener != null) {
                dismiss();
                mOnclickListener.onClick(v);
            } else {
                dismiss();
                if (type == TYPE_SWITCH_ACCOUNT) {
                    UserActivityManager.skipToSelectAccountTypeActivity(activity, TYPE_SWITCH_ACCOUNT);
                } else if (type == TYPE_START_NEWGAME) {
                    UserActivityManager.skipToSelectAccountTypeActivity(activity, TYPE_START_NEWGAME);
                }
            }
        } else if (v.getId() == R.id.cancel_bt) {
            // With a listener, cancel does not dismiss here, so closing the dialog is left to the
            // listener; without one, the cancel button behaves like the back key.
            if (mOnclickListener != null) {
                mOnclickListener.onClick(v);
            } else {
                onBackPressed();
            }
        }
    }
}
