package com.ixriza.sdk.user.email.dialog.fragment;

import android.view.View;
import android.widget.EditText;

import com.ixriza.sdk.component.util.AppUtil;
import com.ixriza.sdk.user.base.UserApiActionCallback;
import com.ixriza.sdk.user.base.util.InputValidator;
import com.ixriza.sdk.user.email.EmailManager;
import com.ixriza.sdk.user.email.R;

/**
 * Second reset page: the code sent to the address and the new password, twice.
 */
public class ResetPasswordFragment extends BaseEmailFragment {
    public EditText etVCode;
    public EditText etPwd;
    public EditText etPwdConfirm;

    @Override
    public int getContentViewId() {
        return R.layout.ixriza_user_email_reset_password;
    }

    @Override
    public void initView(View view) {
        etVCode = view.findViewById(R.id.etVCode);
        etPwd = view.findViewById(R.id.etPwd);
        etPwdConfirm = view.findViewById(R.id.etPwdConfirm);
    }

    @Override
    public void sendRequest() {
        AppUtil.closeInputMethod(getActivity().getWindow().getDecorView());
        String vCode = etVCode.getText().toString();
        String pwd = etPwd.getText().toString();
        String pwdRe = etPwdConfirm.getText().toString();
        if (InputValidator.checkVerificationCode(getContext(), vCode) == 1
                && InputValidator.validatePassword(getContext(), pwd)
                && InputValidator.validateReenterPassword(getContext(), pwdRe)
                && InputValidator.validatePasswordPair(getContext(), pwd, pwdRe)) {
            EmailManager.getInstance().resetEmailPassword(getActivity(), email, vCode, pwd, new UserApiActionCallback() {
                @Override
                public void onStart() {
                    sendButton.startLoading();
                }

                @Override
                public void onSuccess() {
                    host.finish();
                }

                @Override
                public void onComplete() {
                    sendButton.stopLoading();
                }
            });
        }
    }
}
