/*
 * Presents the email-or-username login form. onCreate wires the views and asks for account-list
 * permission; the granted or denied callback fills userList from the account database or with an
 * empty list, and initUserList then prefills the username and may show the drop-down button.
 * Clicks open the stored-account popup, move to sign-up, password reset or third-party login, or
 * validate the fields and hand them to EmailManager.loginWithEmail together with the login button.
 */
package com.ixriza.sdk.gamco.account;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.permission.PermissionListener;
import com.ixriza.sdk.base.permission.PermissionService;
import com.ixriza.sdk.base.utils.TelephoneUtil;
import com.ixriza.sdk.common.dao.AccountDBDao;
import com.ixriza.sdk.common.global.Global;
import com.ixriza.sdk.common.utils.ToastUtil;
import com.ixriza.sdk.gamco.account.base.AccountInfo;
import com.ixriza.sdk.gamco.account.email.EmailManager;
import com.ixriza.sdk.gamco.account.email.UserListPopupWindow;
import com.ixriza.sdk.gamco.base.BaseDialog;
import com.ixriza.sdk.gamco.common.DialogSkipManager;
import com.ixriza.sdk.gamco.common.button.SendButton;
import com.ixriza.sdk.gamco.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class LoginDialog extends BaseDialog implements View.OnClickListener {

    private RelativeLayout rlUsername;
    private EditText etUsername;
    private ImageButton ibPull;
    private EditText etPassword;
    private SendButton btnLogin;
    private TextView tvSignup;
    private TextView tvForgetPassword;
    private TextView facebook_login_tv;
    private TextView ivTitle;

    private UserListPopupWindow userListPopupWindow;
    private ArrayList<AccountInfo> userList;

    /**
     * Set by each login attempt; the next delete key press in the password field then clears the
     * whole password at once instead of one character.
     */
    private boolean isRemoveAll = false;//是否已经删除了所有password

    /**
     * Passed by the caller and applied in onCreate; when false, the back key cannot close the
     * form.
     */
    private boolean isCancelable = true;


    public LoginDialog(Activity activity, boolean isCancelable) {
        super(activity);
        this.isCancelable = isCancelable;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.ixriza_user_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(isCancelable);
        rlUsername = (RelativeLayout) findViewById(R.id.rlUsername);
        etUsername = (EditText) findViewById(R.id.etUsername);
        ibPull = (ImageButton) findViewById(R.id.ibPull);
        etPassword = (EditText) findViewById(R.id.etPassword);
        btnLogin = (SendButton) findViewById(R.id.btnLogin);
        tvSignup = (TextView) findViewById(R.id.tvSignup);
        tvForgetPassword = (TextView) findViewById(R.id.tvForgetPassword);
        facebook_login_tv = (TextView) findViewById(R.id.facebook_login_tv);
        ivTitle = (TextView) findViewById(R.id.ivTitle);

        ivTitle.setText(activity.getString(R.string.sdk_login_view_title));
        facebook_login_tv.setText(R.string.sdk_login_with_facebook_button);
        //设置注册、忘记密码、Facebook登录文字下划线
        tvSignup.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvForgetPassword.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        facebook_login_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        btnLogin.setText(activity.getText(R.string.sdk_login_button));
        btnLogin.setTextColor(Color.WHITE);
        btnLogin.setLoadingImageResource(R.drawable.ixriza_loading_white);
        btnLogin.setTextSize(14);
        btnLogin.setLoadingDrawablePadding(10);

        ibPull.setOnClickListener(this);//下拉按钮监听
        btnLogin.setOnClickListener(this);
        tvSignup.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);
        facebook_login_tv.setOnClickListener(this);
        //删除所有password内容
        etPassword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (isRemoveAll) {
                        etPassword.setText("");
                        isRemoveAll = false;
                    }
                    etPassword.requestFocus();
                }
                return false;
            }
        });
        // userList stays null until one of these callbacks runs; both paths end in initUserList,
        // so the prefill waits for the permission result.
        PermissionService.requestAccountListPermission(Global.appContext, new PermissionListener() {
            @Override
            public void onGranted() {
                userList = AccountDBDao.getInstance(activity).getEmailAccountList();
                initUserList();
            }

            @Override
            public void onDenied(List<String> permissions) {
                //被禁止了就是空的
                userList = new ArrayList<>();
                initUserList();
            }
        });
    }

    /**
     * A current account whose type is not "01" (the type LoginManager gives guest accounts) fills
     * the username with its own name; otherwise the first stored account is used.
     */
    private void initUserList() {
        AccountInfo acc = AccountManager.getInstance().getCurrentLoginAccount();
        if(acc != null && !"01".equals(acc.getUsertype())) {
            etUsername.setText(acc.getName());
        }

        // The drop-down button is made visible only when at least two stored accounts exist; with
        // one or none it keeps its layout visibility.
        if(userList != null && userList.size() > 1) {
            ibPull.setVisibility(View.VISIBLE);
        }

        if((acc == null || "01".equals(acc.getUsertype())) && userList != null && !userList.isEmpty()){
            etUsername.setText(userList.get(0).getName());//设置上次登录账号name
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibPull) {
            ibPull.setImageResource(R.drawable.ixriza_push);
            // The popup is built once, on the first press, around the userList held at that
            // moment; later presses reuse it.
            if (userListPopupWindow == null) {
                userListPopupWindow = new UserListPopupWindow(activity, rlUsername, userList, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        //点击后,更新 etUsername 的值
                        String username = userList.get(arg2).getName();
                        // Picking a different account clears the password so it is not submitted
                        // with the new name; picking the name already shown keeps it.
                        if (username!= null && !username.equals(etUsername.getText().toString())){
                            //换用户，重新输入密码。
                            etPassword.setText(null);
                        }
                        etUsername.setText(userList.get(arg2).getName());
                        userListPopupWindow.dismiss();
                    }
                });
                //弹窗关闭时恢复下拉按钮
                userListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        ibPull.setImageResource(R.drawable.ixriza_pull);
                        if(userList == null || userList.isEmpty()) {
                            ibPull.setVisibility(View.GONE);//没下拉列表,不显示下拉按钮
                        }
                    }
                });
            }
            //显示UserListPopupWindow
            userListPopupWindow.showAsDropDown(rlUsername, TelephoneUtil.dp2px(activity, 14), 0);
        } else if (v.getId() == R.id.tvSignup) {
            DialogSkipManager.getInstance().skipToSignupDialog(activity);
        } else if (v.getId() == R.id.tvForgetPassword) {
            DialogSkipManager.getInstance().skipToForgetPasswordDialog(activity, 1);
        } else if (v.getId() == R.id.btnLogin) {
            //关闭软键盘
            TelephoneUtil.closeInput(getWindow().getDecorView());

            final String email = etUsername.getText().toString();
            String password = etPassword.getText().toString();
            //判断用户名密码是否合法
            if (TextUtils.isEmpty(email)) {
                ToastUtil.showToastShort(activity, R.string.sdk_email_cannot_be_blank_message);
            } else if (TextUtils.isEmpty(password)) {
                ToastUtil.showToastShort(activity, R.string.sdk_password_cannot_be_blank_message);
            } else if ((StringUtil.isEmailValid(email) || StringUtil.isUsernameValid(email)) && StringUtil.isPasswordValid(password)) {
                // Armed before the request so that, whatever the outcome, the next delete key
                // clears the password.
                isRemoveAll = true;
                // The login button is passed along with the credentials; its loading image, size
                // and padding were set up in onCreate.
                EmailManager.getInstance().loginWithEmail(activity, email, password, btnLogin, false);

            } else {//用户名或密码格式不正确
                ToastUtil.showToastShort(activity, R.string.sdk_login_invalid_message);
            }

        } else if(v.getId() == facebook_login_tv.getId()) {
            // Opens the third-party login screen and closes this form.
            UserActivityManager.skipToThirdPartyLoginActivity(activity, true);
            dismiss();
        }
    }

}
