/*
 * Reset-password screen: it reads the email from the EMAIL extra and, on a fresh start, adds a
 * forgot-password fragment with that email in its arguments.
 */
package com.ixriza.sdk.user.email.dialog;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixriza.sdk.user.email.R;
import com.ixriza.sdk.user.email.dialog.fragment.ForgetEmailPasswordFragment;

/**
 * 重置邮箱账号密码
 */
@Route(path = "/omt_sdk_account_email/email/reset_pwd")
public class ResetPasswordDialog extends BaseDialogActivity {
    public String emailAddr;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            // Stays null when the extra is absent, and that null is then stored in the fragment
            // arguments.
            emailAddr = getIntent().getStringExtra(EMAIL);
        }

        // Skipped after recreation, when the restored fragment keeps its saved arguments.
        if (savedInstanceState == null) {
            Fragment resetPwdFragment = new ForgetEmailPasswordFragment();
            Bundle arg = new Bundle();
            arg.putString(EMAIL, emailAddr);
            resetPwdFragment.setArguments(arg);
            fragmentManager.beginTransaction().add(R.id.container, resetPwdFragment, "forgetEmailPasswordFragment").commit();
        }
        // Set on every create, since no fragment sets this title.
        setTitle(getString(R.string.sdk_reset_password_title));
    }
}
