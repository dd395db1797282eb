/*
 * Password setup screen for an address the check reported as unregistered. When the need_verify
 * argument is set, the screen shows a code bar, requests a "passport_bind" code at once, and
 * starts a 60-second resend countdown after each successful send. sendRequest validates the
 * password pair, plus the code when needed. It then registers if the host type is 1 and binds
 * otherwise; success finishes the activity.
 */
package com.ixriza.sdk.user.email.dialog.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixriza.sdk.component.util.AppUtil;
import com.ixriza.sdk.component.util.StringUtil;
import com.ixriza.sdk.component.util.ToastUtil;
import com.ixriza.sdk.user.base.UserApiActionCallback;
import com.ixriza.sdk.user.base.util.InputValidator;
import com.ixriza.sdk.user.base.widget.CountDownButton;
import com.ixriza.sdk.user.email.EmailManager;
import com.ixriza.sdk.user.email.R;
import com.ixriza.sdk.user.base.util.EditTextUtil;

public class NotRegisteredFragment extends BaseEmailFragment {
    public TextView tv_hint;
    public EditText etPwd;
    public EditText etPwdConfirm;
    public CheckBox cb_pwd;
    public CheckBox cb_pwd_re;
    public EditText etVCode;
    public ImageView iv_del;
    public ImageView iv_del_re;
    public RelativeLayout rlVCodeBar;
    public CountDownButton btnCountDown;
    /**
     * Read from need_verify in parseArguments, which runs before initView. It is false when the
     * key is absent.
     */
    public boolean needVerify;

    @Override
    public int getContentViewId() {
        return R.layout.ixriza_user_email_not_registered;
    }

    @Override
    public void initView(View view) {
        tv_hint = view.findViewById(R.id.tv_hint);
        etPwd = view.findViewById(R.id.etPwd);
        etPwdConfirm = view.findViewById(R.id.etPwdConfirm);
        cb_pwd = view.findViewById(R.id.cb_pwd);
        EditTextUtil.INSTANCE.togglePwd(etPwd, cb_pwd);
        iv_del = view.findViewById(R.id.iv_del);
        EditTextUtil.INSTANCE.registerDeleteListener(etPwd, iv_del);
        cb_pwd_re = view.findViewById(R.id.cb_pwd_re);
        EditTextUtil.INSTANCE.togglePwd(etPwdConfirm, cb_pwd_re);
        iv_del_re = view.findViewById(R.id.iv_del_re);
        EditTextUtil.INSTANCE.registerDeleteListener(etPwdConfirm, iv_del_re);

        // The code-bar views are looked up only in this branch, so etVCode and btnCountDown stay
        // null when verification is off. sendRequest reads etVCode only under the same flag.
        if (needVerify) {
            tv_hint.setText(StringUtil.documentReplace(getString(R.string.sdk_uc_code_hint), email));
            rlVCodeBar = view.findViewById(R.id.rlVCodeBar);
            rlVCodeBar.setVisibility(View.VISIBLE);
            etVCode = view.findViewById(R.id.etVCode);
            btnCountDown = view.findViewById(R.id.btnCountDown);
            final String resendStr = getString(R.string.sdk_resend_linkbutton);
            btnCountDown.setCountDownSecs(60);
            btnCountDown.setAction(new CountDownButton.Action() {
                @Override
                public CharSequence format(long l) {
                    // l is in milliseconds, and integer division drops the fraction. For example,
                    // 42500 shows the resend label followed by (42).
                    return resendStr + "(" + l / 1000 + ")";
                }

                @Override
                public void onFinish() {
                    btnCountDown.setText(resendStr);
                }
            });
            // Each tap asks for a new code. The countdown restarts only after that send succeeds.
            btnCountDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendCode();
                }
            });
            // The first code is requested as soon as the view is built, without a tap.
            sendCode();
        } else {
            tv_hint.setText(StringUtil.documentReplace(getString(R.string.sdk_uc_set_pwd_hint), email));
        }
    }

    @Override
    public void parseArguments(Bundle args) {
        needVerify = args.getBoolean("need_verify");
    }

    @Override
    public void sendRequest() {
        AppUtil.closeInputMethod(getActivity().getWindow().getDecorView());
        String pwd = etPwd.getText().toString();
        String pwdRe = etPwdConfirm.getText().toString();
        // The checks run left to right, so the first validator that fails stops the rest and
        // nothing is sent.
        if (InputValidator.validatePassword(getContext(), pwd) && InputValidator.validateReenterPassword(getContext(), pwdRe) && InputValidator.validatePasswordPair(getContext(), pwd, pwdRe)) {
            if (needVerify) {
                String vCode = etVCode.getText().toString();
                // Only a result of 1 from checkVerificationCode counts as valid. Any other value
                // sends nothing.
                if (InputValidator.checkVerificationCode(getContext(), vCode) == 1) {
                    if (host.getType() == 1) {
                        doRegister(pwd, vCode);
                    } else {
                        doBind(pwd, vCode);
                    }
                }
            } else {
                if (host.getType() == 1) {
                    // Without verification, the code is sent as an empty string.
                    doRegister(pwd, "");
                } else {
                    doBind(pwd, "");
                }
            }
        }
    }

    private void doRegister(String pwd, String vcode) {
        EmailManager.getInstance().registerWithEmail(getActivity(), email, pwd, vcode, new UserApiActionCallback() {
            @Override
            public void onStart() {
                super.onStart();
                sendButton.startLoading();
            }

            @Override
            public void onSuccess() {
                super.onSuccess();
                // Success finishes the whole activity, not just this fragment, and shows no toast.
                getActivity().finish();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                sendButton.stopLoading();
            }

        });
    }

    private void doBind(String pwd, String vcode) {
        EmailManager.getInstance().bindWithEmail(getActivity(), email, pwd, vcode, new UserApiActionCallback() {
            @Override
            public void onStart() {
                super.onStart();
                sendButton.startLoading();
            }

            @Override
            public void onSuccess() {
                super.onSuccess();
                // The toast is built on the application context, and then the activity finishes.
                ToastUtil.showToastShort(getActivity().getApplicationContext(), StringUtil.documentReplace(getString(R.string.sdk_uc_bind_email_suc), email));
                getActivity().finish();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                sendButton.stopLoading();
            }
        });
    }

    private void sendCode() {
        // The "passport_bind" purpose is used for both register and bind. A failed send leaves the
        // countdown idle.
        EmailManager.getInstance().sendVerifyCodeToEmailV5(getActivity(), email, "passport_bind", new UserApiActionCallback() {
            @Override
            public void onSuccess() {
                super.onSuccess();
                startCountDown();
            }

        });
    }

    private void startCountDown() {
        // Starts the 60-second countdown configured in initView.
        btnCountDown.start();
    }
}
