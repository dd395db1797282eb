/*
 * Entry screen for email register, bind, login and switch. It reads the operation code from the
 * TYPE extra, adds the first fragment for that code on a fresh start, and sets the matching title.
 * Later screens open through the inherited Navigation methods.
 */
package com.ixriza.sdk.user.email.dialog;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixriza.sdk.user.email.R;
import com.ixriza.sdk.user.email.dialog.fragment.EmailInputFragment;
import com.ixriza.sdk.user.email.dialog.fragment.LoginFragment;
import com.ixriza.sdk.user.email.dialog.fragment.SwitchFragment;

/**
 * 邮箱注册、登录、绑定、换绑
 */
@Route(path = "/omt_sdk_account_email/email/entry")
public class EmailDialog extends BaseDialogActivity {

    public static final int REGISTER = 1;
    public static final int BIND = 2;
    public static final int LOGIN = 3;
    public static final int SWITCH = 4;
    /**
     * Same string as the inherited NEED_VERIFY, so either name reads the same bundle entry.
     */
    public static final String NEED_VERIFY = "need_verify";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the extra is missing, the current opType of 0 is kept.
        opType = getIntent().getIntExtra(TYPE, opType);
        // Runs only on a fresh start, because after recreation the fragment manager restores the
        // earlier fragments and adding again would put a second copy in the container.
        if (savedInstanceState == null) {
            if (opType == SWITCH) {
                Fragment switchFragment = findByTagOrCreate("switchFragment", SwitchFragment.class);
                fragmentManager.beginTransaction().add(R.id.container, switchFragment, "switchFragment").commit();
            } else if (opType == LOGIN) {
                Fragment switchFragment = findByTagOrCreate("loginFragment", LoginFragment.class);
                fragmentManager.beginTransaction().add(R.id.container, switchFragment, "loginFragment").commit();
            } else {
                // REGISTER, BIND and any unknown code all start with email entry.
                Fragment emailInputFragment = findByTagOrCreate("emailInputFragment", EmailInputFragment.class);
                fragmentManager.beginTransaction().add(R.id.container, emailInputFragment, "emailInputFragment").commit();
            }
        }
        // Runs on every create, including recreation; an unknown code leaves the layout's default
        // title.
        switch (opType) {
            case SWITCH:
                setTitle(getString(R.string.sdk_switch_account_for_email_title));
                break;
            case BIND:
                setTitle(getString(R.string.sdk_bind_account_for_email_title));
                break;
            case LOGIN:
                setTitle(getString(R.string.sdk_login_view_title));
                break;
            case REGISTER:
                setTitle(getString(R.string.sdk_uc_reg_email_title));
                break;
            default:
                break;
        }
    }
}
