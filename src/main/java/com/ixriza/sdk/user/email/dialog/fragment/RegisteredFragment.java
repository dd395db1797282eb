package com.ixriza.sdk.user.email.dialog.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixriza.sdk.component.util.AppUtil;
import com.ixriza.sdk.component.util.StringUtil;
import com.ixriza.sdk.component.util.ToastUtil;
import com.ixriza.sdk.user.base.UserApiActionCallback;
import com.ixriza.sdk.user.base.util.InputValidator;
import com.ixriza.sdk.user.email.EmailManager;
import com.ixriza.sdk.user.email.R;

/**
 * For an address whose passport exists but has no account in this game: its password binds the
 * current (guest) account to it.
 */
public class RegisteredFragment extends BaseEmailFragment {
    public TextView tv_hint;
    public EditText etPwd;

    @Override
    public int getContentViewId() {
        return R.layout.ixriza_user_email_registered;
    }

    @Override
    public void initView(View view) {
        tv_hint = view.findViewById(R.id.tv_hint);
        etPwd = view.findViewById(R.id.etPwd);
        tv_hint.setText(StringUtil.documentReplace(getString(R.string.sdk_uc_set_pwd_hint), email));
    }

    @Override
    public void sendRequest() {
        AppUtil.closeInputMethod(getActivity().getWindow().getDecorView());
        String pwd = etPwd.getText().toString();
        if (InputValidator.validatePassword(getContext(), pwd)) {
            EmailManager.getInstance().bindWithEmail(getActivity(), email, pwd, "", new UserApiActionCallback() {
                @Override
                public void onStart() {
                    sendButton.startLoading();
                }

                @Override
                public void onSuccess() {
                    ToastUtil.showToastShort(getActivity().getApplicationContext(), StringUtil.documentReplace(getString(R.string.sdk_uc_bind_email_suc), email));
                    getActivity().finish();
                }

                @Override
                public void onComplete() {
                    sendButton.stopLoading();
                }
            });
        }
    }
}
