/*
 * Password-reset entry screen. It prefills the address passed in arguments and validates whatever
 * the box holds when send is pressed. It then requests a verification code with the "reset_pwd"
 * purpose. After success, a tip dialog's OK button moves the host to the reset-password screen for
 * that address.
 */
package com.ixriza.sdk.user.email.dialog.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ixriza.sdk.component.util.AppUtil;
import com.ixriza.sdk.user.base.UserApiActionCallback;
import com.ixriza.sdk.user.base.util.InputValidator;
import com.ixriza.sdk.user.base.widget.TipDialog;
import com.ixriza.sdk.user.email.EmailManager;
import com.ixriza.sdk.user.email.R;

public class ForgetEmailPasswordFragment extends BaseEmailFragment {
    public EditText etEmail;

    @Override
    public int getContentViewId() {
        return R.layout.ixriza_user_email_password_forget;
    }

    @Override
    public void initView(View view) {
        etEmail = view.findViewById(R.id.etEmail);
        // A null or empty argument leaves the field as the layout defines it.
        if (!TextUtils.isEmpty(email)) {
            etEmail.setText(email);
        }
    }

    @Override
    public void sendRequest() {
        AppUtil.closeInputMethod(getActivity().getWindow().getDecorView());
        // This local shadows the inherited email field. The edited address, not the argument, is
        // sent and later given to openResetPwd.
        final String email = etEmail.getText().toString();
        if (InputValidator.validateEmail(getContext(), email)) {
            EmailManager.getInstance().sendVerifyCodeToEmailV5(getActivity(), email, "reset_pwd",
                    new UserApiActionCallback() {

                        @Override
                        public void onStart() {
                            super.onStart();
                            sendButton.startLoading();
                        }

                        @Override
                        public void onSuccess() {
                            super.onSuccess();
                            // Navigation happens only when the user taps OK. Touching outside the
                            // dialog does not dismiss it.
                            new TipDialog.Builder(getActivity())
                                    .setMessage(R.string.sdk_verification_code_has_been_sent_message)
                                    .setCanceledOnTouchOutside(false)
                                    .setPositiveButton(R.string.sdk_ok_button,
                                            new TipDialog.PositiveClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    host.openResetPwd(email);
                                                }
                                            })
                                    .show();
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            // Loading stops in onComplete, the hook paired with onStart, rather
                            // than in onSuccess.
                            sendButton.stopLoading();
                        }

                    });
        }
    }
}
