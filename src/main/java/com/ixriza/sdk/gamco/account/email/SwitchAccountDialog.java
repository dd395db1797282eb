/*
 * Lets a player switch to another email account, either by typing an email and password or by
 * picking a stored account from a drop-down. The account list comes from AccountDBDao when the
 * account-list permission is granted and is left empty otherwise; it feeds a UserListPopupWindow
 * built on the first pull-button click. Picking an entry whose cached session splits into a user
 * id and a session id puts defaultPassword in the password box and sets isAutoLogin, so Done sends
 * those ids to SessionIdManager instead of EmailManager. The email TextWatcher and the password
 * key listener keep isAutoLogin, isRemoveAll and currentSelectedEmail in step with what the fields
 * show.
 */
package com.ixriza.sdk.gamco.account.email;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.ixriza.sdk.gamco.account.AccountManager;
import com.ixriza.sdk.gamco.account.SessionIdManager;
import com.ixriza.sdk.gamco.account.base.AccountInfo;
import com.ixriza.sdk.gamco.base.BaseDialog;
import com.ixriza.sdk.gamco.common.DialogSkipManager;
import com.ixriza.sdk.gamco.common.button.SendButton;
import com.ixriza.sdk.gamco.common.util.SPUtil;
import com.ixriza.sdk.gamco.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SwitchAccountDialog extends BaseDialog implements View.OnClickListener {
    private RelativeLayout rlUsername;
    private EditText email_ed;
    private EditText pwd_ed;
    private TextView forgot_pwd_tv;
    private TextView ivTitle;
    private ImageButton ibPull;
    private SendButton btnDone;
    /**
     * True while the password box holds defaultPassword for a picked account's cached session, and
     * it decides which path Done takes.
     */
    private boolean isAutoLogin = false;
    /**
     * When true, the next delete key in the password box wipes the whole box and the stored record
     * for the typed email, instead of removing one character. An auto-login pick sets it, and so
     * does a manual login attempt.
     */
    private boolean isRemoveAll = false;
    private UserListPopupWindow userListPopupWindow;
    /**
     * The popup gets this same list object, so deletions made there shrink this list too.
     * Item-click positions from the popup index straight into it.
     */
    private ArrayList<AccountInfo> userList;
    /**
     * Filled from the cached session of the last picked account and read only on the auto-login
     * path of Done.
     */
    private String autoUserId;
    private String autoSessionId;
    private String defaultPassword = "ltzdgameco";
    /**
     * Email of the last picked account that had a usable cached session, or null when there is
     * none. While it is null, the email TextWatcher does nothing.
     */
    private String currentSelectedEmail = null;

    public SwitchAccountDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.ixriza_user_login_switch_account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rlUsername = (RelativeLayout) findViewById(R.id.rlUsername);
        email_ed = (EditText) findViewById(R.id.email_ed);
        pwd_ed = (EditText) findViewById(R.id.pwd_ed);
        forgot_pwd_tv = (TextView) findViewById(R.id.forgot_pwd_tv);
        ibPull = (ImageButton) findViewById(R.id.ibPull);
        btnDone = (SendButton) findViewById(R.id.btnDone);
        ivTitle = (TextView) findViewById(R.id.ivTitle);

        ivTitle.setText(activity.getString(R.string.sdk_switch_account_for_email_title));

        forgot_pwd_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        forgot_pwd_tv.getPaint().setAntiAlias(true);

        btnDone.setText(activity.getText(R.string.sdk_login_button));
        btnDone.setTextColor(Color.WHITE);
        btnDone.setTextSize(14);
        btnDone.setLoadingImageResource(R.drawable.ixriza_loading_white);
        btnDone.setLoadingDrawablePadding(10);

        ibPull.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        forgot_pwd_tv.setOnClickListener(this);
        // This runs before the TextWatcher is attached, so it never reaches the watcher.
        email_ed.setText("");

        // While isRemoveAll is set, a delete key clears the whole password, drops auto-login and
        // removes the stored record keyed by the current email text, so a shown defaultPassword
        // disappears in one keystroke.
        pwd_ed.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (isRemoveAll) {
                        pwd_ed.setText("");
                        isRemoveAll = false;
                        isAutoLogin = false;
                        SPUtil.removeSpRecordByKey(activity, email_ed.getText().toString());
                        currentSelectedEmail = null;
                    }
                    pwd_ed.requestFocus();
                }
                // Returning false lets the EditText still handle the key itself.
                return false;
            }
        });

        email_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (currentSelectedEmail != null) {

                    if (!email_ed.getText().toString().equals(currentSelectedEmail)) {
                        if (isAutoLogin) {
                            pwd_ed.setText("");
                            isRemoveAll = false;
                            isAutoLogin = false;
                        }
                    } else {
                        pwd_ed.setText(defaultPassword);
                        isAutoLogin = true;
                        isRemoveAll = true;
                    }
                }
            }
        });

        // Both outcomes end in initUserList, and a denial only leaves the list empty, so the
        // dialog still works with no stored accounts.
        PermissionService.requestAccountListPermission(Global.appContext, new PermissionListener() {
            @Override
            public void onGranted() {
                userList = AccountDBDao.getInstance(activity).getEmailAccountList();
                initUserList();
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                userList = new ArrayList<>();
                initUserList();
            }
        });
    }

    /**
     * 初始化用户列表
     */
    private void initUserList() {
        // The pull button is shown only with two or more stored accounts. The email box is
        // prefilled from the first entry when no one is logged in or the current account's
        // usertype is "01". currentSelectedEmail is still null at this point, so the watcher
        // leaves the password alone.
        AccountInfo acc = AccountManager.getInstance().getCurrentLoginAccount();
        if (userList != null && userList.size() > 1) {
            ibPull.setVisibility(View.VISIBLE);
        }
        if (acc == null || "01".equals(acc.getUsertype())) {
            if (userList != null && !userList.isEmpty()) {
                email_ed.setText(userList.get(0).getName());
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibPull) {
            // Shows the open-state icon, and the dismiss listener puts the pull icon back.
            ibPull.setImageResource(R.drawable.ixriza_push);
            // The popup is built once, on the first click, and then reused. It reads the anchor's
            // size at that moment.
            if (userListPopupWindow == null) {
                userListPopupWindow = new UserListPopupWindow(activity, rlUsername, userList, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String username = userList.get(position).getName();
                        // Picking the email already shown changes no state here. For any other
                        // email, its cached session decides between manual entry and auto-login.
                        if (username != null && !username.equals(email_ed.getText().toString())) {
                            String cache = SPUtil.getCacheSessionIdByEmail(activity, username);
                            if (TextUtils.isEmpty(cache)) {
                                pwd_ed.setText(null);
                                isAutoLogin = false;
                            } else {
                                // The cached value holds the user id and the session id joined by
                                // "IxriZa". Both parts must be non-empty to use auto-login.
                                String[] parts = cache.split("IxriZa", -1);
                                autoUserId = parts[0];
                                autoSessionId = parts.length > 1 ? parts[1] : "";
                                if (TextUtils.isEmpty(autoUserId) || TextUtils.isEmpty(autoSessionId)) {
                                    pwd_ed.setText(null);
                                    isAutoLogin = false;
                                } else {
                                    currentSelectedEmail = username;
                                    pwd_ed.setText(defaultPassword);
                                    isAutoLogin = true;
                                    isRemoveAll = true;
                                }
                            }
                        }
                        // Setting the text fires the TextWatcher after the flags above are set.
                        // For an auto-login pick, the watcher sees the email equal
                        // currentSelectedEmail and keeps defaultPassword in place.
                        email_ed.setText(userList.get(position).getName());
                        userListPopupWindow.dismiss();
                    }
                });
                userListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        ibPull.setImageResource(R.drawable.ixriza_pull);
                        // Deleting entries in the popup shrinks userList, so once the list is
                        // empty the pull button is hidden.
                        if (userList == null || userList.isEmpty()) {
                            ibPull.setVisibility(View.GONE);
                        }
                    }
                });
            }
            // Opens below the username row, shifted right by 14 dp.
            userListPopupWindow.showAsDropDown(rlUsername, TelephoneUtil.dp2px(activity, 14), 0);
        } else if (v.getId() == R.id.tvSignup) {
            DialogSkipManager.getInstance().skipToSignupDialog(activity);
        } else if (v.getId() == R.id.btnDone) {
            // On the auto-login path nothing happens unless the box still reads exactly
            // defaultPassword. In that case the cached user id and session id go to
            // SessionIdManager instead of a password login.
            if (isAutoLogin) {
                if (defaultPassword.equals(pwd_ed.getText().toString())) {
                    SessionIdManager.getInstance().checkAccountSessionId(activity, email_ed.getText().toString(), autoUserId, autoSessionId, btnDone, true);
                }
            } else {
                TelephoneUtil.closeInput(getWindow().getDecorView());
                String email = email_ed.getText().toString();
                String password = pwd_ed.getText().toString();
                // The checks run in this order, and only the first failure is shown: blank email,
                // blank password, email format, then password range.
                if (TextUtils.isEmpty(email)) {
                    ToastUtil.showToastShort(activity, R.string.sdk_email_cannot_be_blank_message);
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtil.showToastShort(activity, R.string.sdk_password_cannot_be_blank_message);
                } else if (!StringUtil.isEmailValid(email)) {
                    ToastUtil.showToastShort(activity, R.string.sdk_email_format_invalid_message);
                } else if (!StringUtil.isPasswordValid(password)) {
                    ToastUtil.showToastShort(activity, R.string.sdk_password_out_of_range_message);
                } else {
                    // After a manual attempt, the next delete key in the password box clears it
                    // entirely and removes the record for the typed email.
                    isRemoveAll = true;
                    EmailManager.getInstance().loginWithEmail(activity, email, password, btnDone, true);
                }
            }
        } else if (v.getId() == forgot_pwd_tv.getId()) {
            DialogSkipManager.getInstance().skipToForgetPasswordDialog(activity, 2);
        }
    }
}
