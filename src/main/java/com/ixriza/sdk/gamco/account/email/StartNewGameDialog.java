/*
 * Takes an email and password for a new account and, after local checks, calls
 * EmailManager.registerWithEmail with true as the last flag. It uses the same title, button text
 * and validation order as SignupDialog, but has no login link and no onBackPressed of its own.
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
import com.ixriza.sdk.gamco.base.BaseDialog;
import com.ixriza.sdk.gamco.common.button.SendButton;
import com.ixriza.sdk.gamco.common.util.StringUtil;

public class StartNewGameDialog extends BaseDialog implements View.OnClickListener {

    private TextView ivTitle;
    private EditText etEmail;
    private EditText etPwd;
    private SendButton btnDone;
    public StartNewGameDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.ixriza_user_signup_start_new_game;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etPwd = (EditText) findViewById(R.id.etPwd);
        btnDone = (SendButton) findViewById(R.id.btnDone);
        ivTitle = (TextView)findViewById(R.id.ivTitle);
        ivTitle.setText(activity.getString(R.string.sdk_start_a_new_game_for_email_title));
        btnDone.setText(activity.getText(R.string.sdk_create_account_button));
        btnDone.setTextColor(Color.WHITE);
        btnDone.setLoadingImageResource(R.drawable.ixriza_loading_white);
        btnDone.setTextSize(14f);
        btnDone.setLoadingDrawablePadding(10);
        // Only the done button gets a click listener, so onClick handles just that id.
        btnDone.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnDone) {
            // The keyboard is closed on every press, before validation.
            TelephoneUtil.closeInput(getWindow().getDecorView());
            String email = etEmail.getText().toString();
            String password = etPwd.getText().toString();
            // The first failing check wins, in the order blank email, blank password, email
            // format, then password rule. For example, an empty email with a valid password shows
            // only the blank-email toast.
            if(TextUtils.isEmpty(email)){
                ToastUtil.showToastShort(activity, R.string.sdk_email_cannot_be_blank_message);
            }else if (TextUtils.isEmpty(password)){
                ToastUtil.showToastShort(activity, R.string.sdk_password_cannot_be_blank_message);
            }else if (!StringUtil.isEmailValid(email)){
                ToastUtil.showToastShort(activity, R.string.sdk_email_format_invalid_message);
            }else if (!StringUtil.isPasswordValid(password)) {
                ToastUtil.showToastShort(activity, R.string.sdk_password_out_of_range_message);
            }else{
                // Passing true here, against false in SignupDialog, is the only difference between
                // the two registration calls.
                EmailManager.getInstance().registerWithEmail(activity, email, password, btnDone, true);
            }
        }
    }
}
