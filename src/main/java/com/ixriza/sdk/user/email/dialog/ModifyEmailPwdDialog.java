/*
 * Dialog for changing the email account's password. The user types the current password and the
 * new one twice, and the done button validates the three fields and sends them through
 * EmailManager. The request callback drives the button's loading state and dismisses the dialog on
 * success. The forgot-password link hands off to the reset-password dialog with the account's
 * stored email. Views are bound in onCreateDialog, and modify relies on that having run.
 */
package com.ixriza.sdk.user.email.dialog;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixriza.sdk.component.util.AppUtil;
import com.ixriza.sdk.component.util.ViewUtil;
import com.ixriza.sdk.core.widget.dialog.BaseDialog;
import com.ixriza.sdk.user.base.AccountManager;
import com.ixriza.sdk.user.base.UserApiActionCallback;
import com.ixriza.sdk.user.base.util.InputValidator;
import com.ixriza.sdk.user.base.widget.SendButton;
import com.ixriza.sdk.user.email.EmailManager;
import com.ixriza.sdk.user.email.R;

public class ModifyEmailPwdDialog extends BaseDialog {
    public EditText etPassword;
    public EditText etNewPassword;
    public EditText etReNewPassword;
    public TextView forgotPwdTv;

    public SendButton btnDone;

    public ModifyEmailPwdDialog(Activity activity) {
        super(activity);
    }

    public static ModifyEmailPwdDialog create(Activity activity) {
        // Static factory that gives the same result as calling the constructor.
        return new ModifyEmailPwdDialog(activity);
    }

    @Override
    public int getContentViewResId() {
        // BaseDialog inflates this layout, and it must hold every id bound in onCreateDialog.
        return R.layout.ixriza_user_change_password;
    }

    @Override
    public void onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        etPassword = (EditText) findViewById(R.id.etPassword);
        etNewPassword = (EditText) findViewById(R.id.etNewPassword);
        etReNewPassword = (EditText) findViewById(R.id.etReNewPassword);
        btnDone = (SendButton) findViewById(R.id.btnDone);
        TextView tvTitle = (TextView) findViewById(R.id.ivTitle);
        forgotPwdTv = (TextView) findViewById(R.id.forgot_pwd_tv);
        // setFlags replaces the paint's whole flag set, so the link keeps only underline and
        // anti-aliasing.
        forgotPwdTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Copy and paste are blocked in the two new-password fields only; the current-password
        // field still allows them.
        ViewUtil.disableCopyAndPaste(etNewPassword);
        ViewUtil.disableCopyAndPaste(etReNewPassword);

        tvTitle.setText(activity.getString(R.string.sdk_change_password_title));

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modify();
            }
        });
        // Back presses and outside taps do not dismiss; in this code the close icon, the forgot
        // link and a successful change are the only exits.
        this.setCancelable(false);

        this.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModifyEmailPwdDialog.this.dismiss();
            }
        });

        forgotPwdTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The owner activity hosts the reset dialog, and this dialog is dismissed only
                // after that dialog is requested.
                EmailManager.getInstance().showResetPwdDialog(getOwnerActivity(),
                        AccountManager.getInstance().getEmail());
                ModifyEmailPwdDialog.this.dismiss();
            }
        });
    }

    public void modify() {
        // Closes the keyboard first; both the window and its decor view are checked because either
        // can be null.
        if (getWindow() != null && getWindow().getDecorView() != null) {
            AppUtil.closeInputMethod(getWindow().getDecorView());
        }
        String password = etPassword.getText().toString();
        String newPassword = etNewPassword.getText().toString();
        String reNewPassword = etReNewPassword.getText().toString();

        // When validation returns false, no request is sent and the fields keep their text.
        if (InputValidator.validateChangePassword(getContext(), password, newPassword, reNewPassword)) {
            EmailManager.getInstance().modifyEmailPassword(activity, password, newPassword, new UserApiActionCallback() {
                @Override
                public void onComplete() {
                    // onStart turns loading on and onComplete turns it off, each after the base
                    // callback runs.
                    super.onComplete();
                    btnDone.stopLoading();
                }

                @Override
                public void onStart() {
                    super.onStart();
                    btnDone.startLoading();
                }

                @Override
                public void onSuccess() {
                    super.onSuccess();
                    // Only success closes the dialog; any other result leaves the fields filled
                    // for another try.
                    ModifyEmailPwdDialog.this.dismiss();
                }
            });
        }
    }
}
