/*
 * Dialog that binds the currently logged-in account to an email and password. Done closes the
 * keyboard and validates both fields. On success it passes the current account's user id, the
 * email and the password to GuestManager.guestBindWithEmail, along with btnDone.
 */
package com.ixriza.sdk.gamco.account.email;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.utils.TelephoneUtil;
import com.ixriza.sdk.common.utils.ToastUtil;
import com.ixriza.sdk.gamco.account.AccountManager;
import com.ixriza.sdk.gamco.account.guest.GuestManager;
import com.ixriza.sdk.gamco.base.BaseDialog;
import com.ixriza.sdk.gamco.common.button.SendButton;
import com.ixriza.sdk.gamco.common.util.StringUtil;

public class UserCenterBindDialog extends BaseDialog implements View.OnClickListener {
    private EditText etEmail, etPwd_ed;
    private SendButton btnDone;
    private TextView ivTitle;

    public UserCenterBindDialog(Activity activity) {
        super(activity);
        // Touching outside closes the dialog, and that also goes through the dismiss override
        // below.
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.ixriza_user_bind_account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        etEmail = (EditText) findViewById(R.id.etEmail);
        btnDone = (SendButton) findViewById(R.id.btnDone);
        etPwd_ed = (EditText) findViewById(R.id.etPwd_ed);
        ivTitle = (TextView) findViewById(R.id.ivTitle);

        ivTitle.setText(activity.getString(R.string.sdk_bind_account_for_email_title));

        btnDone.setTextColor(Color.WHITE);
        btnDone.setLoadingImageResource(R.drawable.ixriza_loading_white);
        btnDone.setLoadingDrawablePadding(10);
        btnDone.setText(activity.getText(R.string.sdk_bind_button));
        btnDone.setTextSize(14);

        btnDone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnDone) {
            TelephoneUtil.closeInput(getWindow().getDecorView());
            String email = etEmail.getText().toString();
            String pwd = etPwd_ed.getText().toString();
            // Only the first failing check is shown, in this order: blank email, blank password,
            // email format, then password range.
            if (TextUtils.isEmpty(email)) {
                ToastUtil.showToastShort(activity, R.string.sdk_email_cannot_be_blank_message);
            } else if (TextUtils.isEmpty(pwd)) {
                ToastUtil.showToastShort(activity, R.string.sdk_password_cannot_be_blank_message);
            } else if (!StringUtil.isEmailValid(email)) {
                ToastUtil.showToastShort(getContext(), R.string.sdk_email_format_invalid_message);
            } else if (!StringUtil.isPasswordValid(pwd)) {
                ToastUtil.showToastShort(activity, R.string.sdk_password_out_of_range_message);
            } else {
                // The bind targets whichever account AccountManager reports as current at the
                // moment Done is pressed.
                String userid = AccountManager.getInstance().getCurrentAccountUserId();
                GuestManager.getInstance().guestBindWithEmail(activity, userid, email, pwd, btnDone);
            }
        }
    }

    @Override
    public void dismiss() {
        // btnDone.stop() runs on every close, whether by a tap outside or by a call to dismiss.
        super.dismiss();
        btnDone.stop();
    }
}
