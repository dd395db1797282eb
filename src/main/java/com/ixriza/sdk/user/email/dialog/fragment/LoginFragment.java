/*
 * Email login screen with a dropdown of remembered accounts. Picking an account that has a stored
 * session fills the password box with the decrypted placeholder and sets isAutoLogin. sendRequest
 * then verifies the saved user and session ids instead of sending a password. Changing the email
 * or pressing delete in the password box falls back to a normal password login. The popup handler,
 * text watcher, key listener and sendRequest share isAutoLogin, isRemoveAll and
 * currentSelectedEmail, so these flags have to change together.
 */
package com.ixriza.sdk.user.email.dialog.fragment;

import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixriza.sdk.component.util.AppUtil;
import com.ixriza.sdk.component.util.ToastUtil;
import com.ixriza.sdk.core.util.DecryptUtil;
import com.ixriza.sdk.user.base.AccountManager;
import com.ixriza.sdk.user.base.LoginManager;
import com.ixriza.sdk.user.base.UserApiActionCallback;
import com.ixriza.sdk.user.base.model.AccountInfo;
import com.ixriza.sdk.user.base.model.UserListInfo;
import com.ixriza.sdk.user.base.util.InputValidator;
import com.ixriza.sdk.user.email.EmailManager;
import com.ixriza.sdk.user.email.R;
import com.ixriza.sdk.user.email.emaillist.UserListManager;
import com.ixriza.sdk.user.email.emaillist.UserListPopupWindow;
import com.ixriza.sdk.user.base.util.EditTextUtil;

import java.util.List;

public class LoginFragment extends BaseEmailFragment implements View.OnClickListener {
    public ImageButton ibPull;
    public TextView tv_register;
    public TextView forgotPwdTv;
    public EditText emailEd; // 填写邮箱的输入框
    public EditText pwdEd;// 填写密码的输入框
    public CheckBox cb_pwd;
    public ImageView iv_del;
    public RelativeLayout rlUsername;
    public UserListPopupWindow userListPopupWindow;
    public List<UserListInfo> mUserListInfos;

    /**
     * Parsed from the stored session when an account is picked. It is sent by verifySessionId and
     * saved with the email after a successful session login.
     */
    public String autoUserId;
    public String autoSessionId;
    /**
     * Placeholder written into the password box for session logins. sendRequest compares the box
     * against it to decide whether the session path still applies.
     */
    public String defaultPassword;
    /**
     * True while the password box holds the placeholder for a picked account's session.
     */
    public boolean isAutoLogin = false;
    /**
     * When true, the next delete key in the password box clears the whole field and removes the
     * stored session for the typed email, instead of deleting one character.
     */
    public boolean isRemoveAll = false;
    /**
     * Address picked from the dropdown whose session produced the placeholder. The delete-key
     * reset sets it back to null.
     */
    public String currentSelectedEmail = null;

    @Override
    public int getContentViewId() {
        // Decrypted here because onCreateView calls getContentViewId before initView, which needs
        // the value. The fragment must already be attached for getContext to work.
        defaultPassword = DecryptUtil.decrypt(getContext().getString(R.string.default_password));
        return R.layout.ixriza_user_email_login;
    }

    @Override
    public void initView(View view) {
        rlUsername = view.findViewById(R.id.rlUsername);
        emailEd = view.findViewById(R.id.email_ed);
        pwdEd = view.findViewById(R.id.pwd_ed);
        cb_pwd = view.findViewById(R.id.cb_pwd);
        // The show-password checkbox is hidden and is not wired to a toggle in this fragment.
        cb_pwd.setVisibility(View.GONE);
        iv_del = view.findViewById(R.id.iv_del);
        EditTextUtil.INSTANCE.registerDeleteListener(pwdEd, iv_del);
        forgotPwdTv = view.findViewById(R.id.forgot_pwd_tv);
        tv_register = view.findViewById(R.id.tv_register);
        ibPull = view.findViewById(R.id.ibPull);
        forgotPwdTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        forgotPwdTv.getPaint().setAntiAlias(true);
        tv_register.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tv_register.getPaint().setAntiAlias(true);

        ibPull.setOnClickListener(this);
        forgotPwdTv.setOnClickListener(this);
        tv_register.setOnClickListener(this);

        // With currentSelectedEmail still null, the watcher ignores this change. initUserList may
        // then prefill the first remembered name.
        emailEd.setText("");

        pwdEd.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Pressing delete on the placeholder, or after a password login attempt, wipes the
                // box, ends auto-login and drops the stored session for the address currently
                // typed.
                if (i == KeyEvent.KEYCODE_DEL && isRemoveAll) {
                    pwdEd.setText("");
                    isRemoveAll = false;
                    isAutoLogin = false;
                    EmailManager.getInstance().removeEmailAutoLoginSession(emailEd.getText().toString());
                    currentSelectedEmail = null;
                }
                if (i == KeyEvent.KEYCODE_DEL) {
                    pwdEd.requestFocus();
                }
                // Returning false lets the EditText still handle the key normally.
                return false;
            }
        });

        emailEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (currentSelectedEmail != null) {
                    String currentText = emailEd.getText().toString();
                    if (!currentText.equals(currentSelectedEmail)) {
                        if (isAutoLogin) {
                            pwdEd.setText("");
                            isRemoveAll = false;
                            isAutoLogin = false;
                        }
                    } else {
                        pwdEd.setText(defaultPassword);
                        isAutoLogin = true;
                        isRemoveAll = true;
                    }
                }
            }
        });

        mUserListInfos = UserListManager.getUserList();
        initUserList();
    }


    private void initUserList() {
        AccountInfo mAccountInfo = AccountManager.getInstance().getLoginedAccount();
        // The dropdown arrow is shown only when remembered accounts exist.
        if (mUserListInfos != null && !mUserListInfos.isEmpty()) {
            ibPull.setVisibility(View.VISIBLE);
        }
        // A logged-in non-guest account leaves the email box empty. Otherwise the first remembered
        // name is prefilled, without any password.
        if (mAccountInfo != null && !mAccountInfo.isGuest()) {
        } else if (null != mUserListInfos && !mUserListInfos.isEmpty()) {
            emailEd.setText(mUserListInfos.get(0).getName());
        }
    }

    @Override
    public void sendRequest() {
        final String email = emailEd.getText().toString();
        String pwd = pwdEd.getText().toString();
        if (InputValidator.validateEmailAndPassword(getContext(), email, pwd)) {
            AccountInfo accountInfo = AccountManager.getInstance().getLoginedAccount();
            // Logging in as the account that is already logged in is refused with a toast before
            // any request is made.
            if (accountInfo != null && emailEd.getText().toString().equals(accountInfo.getName())) {
                ToastUtil.showToastLong(getActivity(), R.string.sdk_email_is_logged_in_tooltip);
            } else {
                // The session path needs both the flag and the untouched placeholder. An edited
                // password, or the placeholder without the flag, goes to the password login below.
                if (isAutoLogin && defaultPassword.equals(pwdEd.getText().toString())) {
                    LoginManager.getInstance().verifySessionId(getActivity(), emailEd.getText().toString(), autoUserId, autoSessionId, true, true, new UserApiActionCallback() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            sendButton.startLoading();
                        }

                        @Override
                        public void onSuccess() {
                            super.onSuccess();
                            // Records the email with the session's user id in the remembered list
                            // before the host closes and the game reload is triggered.
                            UserListManager.updateByEmailOrAdd(email, autoUserId);
                            host.finish();
                            EmailManager.getInstance().handleReloadGame();
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            sendButton.stopLoading();
                        }
                    });
                } else {
                    AppUtil.closeInputMethod(getActivity().getWindow().getDecorView());
                    // Set before the request, so a later delete key clears the whole password box
                    // and the stored session for this email.
                    isRemoveAll = true;
                    EmailManager.getInstance().loginWithEmail(getActivity(), email, pwd, new UserApiActionCallback() {

                        @Override
                        public void onStart() {
                            super.onStart();
                            sendButton.startLoading();
                        }

                        @Override
                        public void onSuccess() {
                            super.onSuccess();
                            host.finish();
                        }

                        @Override
                        public void onFailed() {
                            super.onFailed();
                            // A failed password login empties the password box and keeps the
                            // email.
                            pwdEd.setText("");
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
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ibPull) {
            ibPull.setImageResource(R.drawable.omt_sdk_uc_email_up_arrow);
            // The popup is built once and then reused. It keeps the list instance that was loaded
            // in initView.
            if (userListPopupWindow == null) {
                userListPopupWindow = new UserListPopupWindow(getActivity(), rlUsername, mUserListInfos, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String email = mUserListInfos.get(i).getName();
                        if (email != null) {
                            if (!email.equals(emailEd.getText().toString())) {
                                // Picking the address already in the box skips this block, leaving
                                // the password and flags unchanged.
                                String autoLogin = EmailManager.getInstance().getEmailAutoLoginSession(email);
                                if (TextUtils.isEmpty(autoLogin)) {
                                    pwdEd.setText(null);
                                    isAutoLogin = false;
                                } else {
                                    // stored session is "<userId>IxriZa<sessionId>"
                                    String[] parts = autoLogin.split("IxriZa", -1);
                                    // A stored value without the separator yields one part, so
                                    // autoSessionId becomes empty and auto-login is refused below.
                                    autoUserId = parts[0];
                                    autoSessionId = parts.length > 1 ? parts[1] : "";
                                    if (TextUtils.isEmpty(autoUserId) || TextUtils.isEmpty(autoSessionId)) {
                                        pwdEd.setText(null);
                                        isAutoLogin = false;
                                    } else {
                                        // Set before the setText below, so the text watcher it
                                        // triggers sees a match and keeps the placeholder with
                                        // auto-login on.
                                        currentSelectedEmail = email;
                                        pwdEd.setText(defaultPassword);
                                        isAutoLogin = true;
                                        isRemoveAll = true;
                                    }
                                }
                            }
                        }
                        // Runs for every pick, including a null name or the same address, and
                        // fires the email text watcher.
                        emailEd.setText(mUserListInfos.get(i).getName());
                        userListPopupWindow.dismiss();
                    }
                });
                userListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // The arrow points down again, and the button hides if the list is now
                        // empty.
                        ibPull.setImageResource(R.drawable.omt_sdk_uc_email_down_arrow);
                        if (mUserListInfos == null || mUserListInfos.isEmpty()) {
                            ibPull.setVisibility(View.GONE);
                        }
                    }
                });
            }
            userListPopupWindow.showAsDropDown(rlUsername, 0, 0);
        } else if (view.getId() == forgotPwdTv.getId()) {
            String emailValue = emailEd.getText().toString();
            // The typed email, possibly empty, is passed to the reset dialog, and then this dialog
            // closes.
            EmailManager.getInstance().showResetPwdDialog(getActivity(), emailValue);
            host.finish();
        } else if (view.getId() == tv_register.getId()) {
            EmailManager.getInstance().showStartNewGameDialog(getActivity());
            host.finish();
        }
    }

}
