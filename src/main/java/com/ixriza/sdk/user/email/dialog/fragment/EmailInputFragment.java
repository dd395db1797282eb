/*
 * First step of the email flow. It validates the typed address and asks EmailManager whether that
 * address exists. The answer is routed to host.openRegistered, to host.openNotRegistered or to a
 * toast. The check callback's onStart and onComplete switch sendButton's loading state on and off.
 */
package com.ixriza.sdk.user.email.dialog.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriza.sdk.component.util.AppUtil;
import com.ixriza.sdk.component.util.ToastUtil;
import com.ixriza.sdk.user.base.AccountManager;
import com.ixriza.sdk.user.base.CheckEmailCallback;
import com.ixriza.sdk.user.base.model.AccountInfo;
import com.ixriza.sdk.user.base.util.InputValidator;
import com.ixriza.sdk.user.email.EmailManager;
import com.ixriza.sdk.user.email.R;
import com.ixriza.sdk.user.email.dialog.EmailDialog;

public class EmailInputFragment extends BaseEmailFragment {
    public EditText etEmail;
    public TextView tv_hint;

    @Override
    public int getContentViewId() {
        return R.layout.ixriza_user_email_input;
    }

    @Override
    public void initView(View view) {
        etEmail = view.findViewById(R.id.etEmail);
        tv_hint = view.findViewById(R.id.tv_hint);
        // Host type 1 shows the sdk_uc_reg_email_hint text and type 2 shows the bind hint. Any
        // other value keeps the text defined in the layout.
        switch (host.getType()) {
            case 1:
                tv_hint.setText(getString(R.string.sdk_uc_reg_email_hint));
                break;
            case 2:
                tv_hint.setText(getString(R.string.sdk_uc_bind_email_input_hint));
                break;
        }
    }

    @Override
    public void sendRequest() {
        // The keyboard is closed before validation, so it closes even when the address is then
        // rejected.
        AppUtil.closeInputMethod(getActivity().getWindow().getDecorView());
        final String email = etEmail.getText().toString();
        // Nothing is sent when validateEmail rejects the text. The local email shadows the
        // inherited argument field, so the typed value is what gets checked and passed on.
        if (InputValidator.validateEmail(getActivity(), email)) {
            EmailManager.getInstance().checkEmail(getActivity(), email, new CheckEmailCallback() {
                @Override
                public void onSuccess(boolean isEmailExist, boolean isEmailExistElseWhere, boolean swithc) {
                    // An existing address is refused when the dialog's opType is 1 or when the
                    // server reports it in use elsewhere. Otherwise a logged-in non-guest account
                    // gets the already-used toast, and only a guest session or no account goes on
                    // to openRegistered. Example: exists=true, elsewhere=false, guest account
                    // leads to openRegistered(email).
                    if (isEmailExist) {
                        if (host instanceof EmailDialog && ((EmailDialog) host).opType == 1) {
                            // 1、场景为用email注册
                            ToastUtil.showToast(getActivity(), getString(R.string.sdk_hint_reg_email_registered), Toast.LENGTH_LONG);
                        } else if (isEmailExistElseWhere) {
                            // 2、该邮箱已在别处使用
                            ToastUtil.showToast(getActivity(), getString(R.string.sdk_hint_reg_email_registered), Toast.LENGTH_LONG);
                        } else {
                            AccountInfo current = AccountManager.getInstance().getLoginedAccount();
                            if (current != null && !current.isGuest()) {
                                ToastUtil.showToast(getActivity(), getString(R.string.sdk_email_has_been_used_message), Toast.LENGTH_LONG);
                            } else {
                                host.openRegistered(email);
                            }
                        }
                    } else {
                        // For an unknown address, the callback's third flag is handed to the host
                        // unchanged together with the email.
                        host.openNotRegistered(email, swithc);
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                    sendButton.startLoading();
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    sendButton.stopLoading();
                }

            });
        }
    }
}
