/*
 * Creates an account from an email and password, with a link back to login. onCreate binds and
 * styles the views and routes both clicks to onClick. The create-account click hides the keyboard,
 * stops at the first failed check with a toast, and otherwise calls EmailManager.registerWithEmail
 * with false as the last flag. The dialog cannot be cancelled, so back is handled in onBackPressed
 * by switching to the login dialog.
 */
package com.ixriza.sdk.gamco.account.email;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.utils.TelephoneUtil;
import com.ixriza.sdk.common.utils.ToastUtil;
import com.ixriza.sdk.gamco.base.BaseDialog;
import com.ixriza.sdk.gamco.common.DialogSkipManager;
import com.ixriza.sdk.gamco.common.button.SendButton;
import com.ixriza.sdk.gamco.common.util.StringUtil;

public class SignupDialog extends BaseDialog implements View.OnClickListener {

    private TextView ivTitle;
    private EditText etUsername;
    private EditText etPassword;
    private SendButton btnCreateAccount;
    private TextView tvLogin;

    public SignupDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.ixriza_user_signup;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the dialog is not cancelable, the standard back handling in super.onBackPressed
        // does not close it; onBackPressed below moves to the login dialog instead.
        setCancelable(false);
        etUsername = (EditText) findViewById(R.id.etUsername);
        etPassword = (EditText) findViewById(R.id.etPassword);
        btnCreateAccount = (SendButton) findViewById(R.id.btnCreateAccount);
        tvLogin = (TextView) findViewById(R.id.tvLogin);
        tvLogin.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        ivTitle = (TextView)findViewById(R.id.ivTitle);
        ivTitle.setText(activity.getString(R.string.sdk_start_a_new_game_for_email_title));
        btnCreateAccount.setText(activity.getText(R.string.sdk_create_account_button));
        btnCreateAccount.setTextColor(Color.WHITE);
        btnCreateAccount.setLoadingImageResource(R.drawable.ixriza_loading_white);
        btnCreateAccount.setTextSize(14f);
        btnCreateAccount.setLoadingDrawablePadding(10);
        btnCreateAccount.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == tvLogin.getId()) {
            // Passes false to skipToLoginDialog, the same value used from onBackPressed.
            DialogSkipManager.getInstance().skipToLoginDialog(activity, false);
        }else if (v.getId() == R.id.btnCreateAccount) {
            TelephoneUtil.closeInput(getWindow().getDecorView());
            String email = etUsername.getText().toString();
            String password = etPassword.getText().toString();
            // Both blank checks run before the format checks. For example, with the email "a" and
            // an empty password, the toast is about the blank password, not the invalid email.
            if(TextUtils.isEmpty(email)){
                ToastUtil.showToastShort(activity, R.string.sdk_email_cannot_be_blank_message);
            }else if (TextUtils.isEmpty(password)){
                ToastUtil.showToastShort(activity, R.string.sdk_password_cannot_be_blank_message);
            }else if (!StringUtil.isEmailValid(email)){
                ToastUtil.showToastShort(activity, R.string.sdk_email_format_invalid_message);
            }else if (!StringUtil.isPasswordValid(password)) {
                ToastUtil.showToastShort(activity, R.string.sdk_password_out_of_range_message);
            }else{
                // The create button is handed to registerWithEmail; the final false is what
                // separates this call from the one in StartNewGameDialog, which passes true.
                EmailManager.getInstance().registerWithEmail(activity, email, password, btnCreateAccount, false);
            }
        }
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        DialogSkipManager.getInstance().skipToLoginDialog(activity, false);
    }
}
