/*
 * Collects the current password and a new password typed twice, checks them locally, and passes a
 * set that clears every check to EmailManager.changePassword. onCreate binds the views and makes
 * the save button run modify. modify hides the keyboard, reads the three fields and stops at the
 * first failed check with a short toast, so no request is sent unless every check passes.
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

public class ModifyPwdDialog extends BaseDialog {

    private TextView ivTitle;

    private EditText etPassword;
    private EditText etNewPassword;
    private EditText etReNewPassword;

    private SendButton btnDone;

    public ModifyPwdDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.ixriza_user_change_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        etPassword = (EditText) findViewById(R.id.etPassword);
        etNewPassword = (EditText) findViewById(R.id.etNewPassword);
        etReNewPassword = (EditText) findViewById(R.id.etReNewPassword);
        btnDone = (SendButton) findViewById(R.id.btnDone);
        ivTitle = (TextView)findViewById(R.id.ivTitle);
        ivTitle.setText(activity.getString(R.string.sdk_change_password_title));
        btnDone.setText(activity.getText(R.string.sdk_save_button));
        btnDone.setTextColor(Color.WHITE);
        btnDone.setTextSize(14f);
        btnDone.setLoadingImageResource(R.drawable.ixriza_loading_white);
        btnDone.setLoadingDrawablePadding(10);

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modify();
            }
        });
    }

    public void modify() {
        // The soft keyboard is closed on every click, whether or not the input then passes.
        TelephoneUtil.closeInput(getWindow().getDecorView());
        String oldpwd = etPassword.getText().toString();
        String newpwd = etNewPassword.getText().toString();
        String newrepwd = etReNewPassword.getText().toString();
        // Checks run in a fixed order and only the first failure is reported. For example, with
        // the current password blank and the other two filled but not matching, only the
        // blank-current-password toast appears.
        if(TextUtils.isEmpty(oldpwd)){
            ToastUtil.showToastShort(activity, R.string.sdk_current_password_cannot_be_blank_message);
        }else if(TextUtils.isEmpty(newpwd)){
            ToastUtil.showToastShort(activity,  R.string.sdk_new_password_cannot_be_blank_message);
        }else if(TextUtils.isEmpty(newrepwd)){
            ToastUtil.showToastShort(activity,  R.string.sdk_reenter_password_cannot_be_blank_message);
        }else if (!StringUtil.isPasswordValid(oldpwd)){
            ToastUtil.showToastShort(activity, R.string.sdk_password_out_of_range_message);
        }else if (!StringUtil.isPasswordValid(newpwd)){
            ToastUtil.showToastShort(activity, R.string.sdk_password_out_of_range_message);
        }else if (!StringUtil.isPasswordValid(newrepwd)){
            ToastUtil.showToastShort(activity, R.string.sdk_password_out_of_range_message);
        }else if (!newpwd.equals(newrepwd)){
            ToastUtil.showToastShort(activity,  R.string.sdk_passwords_do_not_match_message);
        }else{
            // Only the current password and the first new password are sent; the re-entered copy
            // is used only for the match check.
            EmailManager.getInstance().changePassword(activity, oldpwd, newpwd, btnDone);
        }
    }
}
