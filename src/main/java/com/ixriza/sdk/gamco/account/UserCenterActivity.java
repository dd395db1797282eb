/*
 * Shows the account center in one of two panels, guest or normal, and redraws it when the
 * account-change dispatcher reports a new account. onCreate registers this activity with
 * UserCenterManager, then initViews looks up the views and draws the panel chosen by the launching
 * intent, then initListener wires the clicks. initListener must run after initViews, because it
 * uses the views found there. Taps open dialogs or the account-type selection screen with a
 * numeric code. onDestroy unregisters the listener, and activity results are passed on to the
 * Facebook helper.
 */
package com.ixriza.sdk.gamco.account;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.common.global.ConfigConstants;
import com.ixriza.sdk.common.global.SDKConstants;
import com.ixriza.sdk.common.utils.ToastUtil;
import com.ixriza.sdk.gamco.account.base.AccountInfo;
import com.ixriza.sdk.gamco.account.facebook.FacebookApi;
import com.ixriza.sdk.gamco.base.BaseThirdPartyActivity;
import com.ixriza.sdk.gamco.common.DialogSkipManager;

public class UserCenterActivity extends BaseThirdPartyActivity implements View.OnClickListener, UserCenterManager.OnAccountInfoChangeListener {

    /**
     * Panel codes read from the "usercenter_type" extra and from the account's guest flag;
     * refreshUserCenter ignores any other value and leaves both panels as they are.
     */
    public static final int TYPE_GUEST = 1, TYPE_NORMAL = 2;

    private RelativeLayout guest_usercenter_parent;
    private TextView guest_bind_account_bt;
    private TextView normal_change_pwd_tv, normal_email_tv, normal_verify_email_tv, normal_account_status_tv;
    private TextView normal_facebook_status_tv, normal_instagram_status_tv, normal_googleplus_status_tv;
    private TextView normal_bind_bt;
    private Button switch_bt, start_newgame_bt;
    private TextView version_tv;
    private RelativeLayout normal_usercenter_parent;
    private TextView guest_account_hint_tv;
    private LinearLayout bind_parent;
    private View facebook_container, instagram_container;
    /**
     * Set only from the launching intent; onAccountInfoChanged redraws without updating it.
     */
    private int currentType = TYPE_GUEST;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.sdk_account_view_title);
        // Registered for the activity's whole life and removed in onDestroy, so the singleton's
        // list does not keep a finished activity.
        UserCenterManager.getInstance().addOnAccountChangeListener(this);
        initViews();
        // Must follow initViews, since the listener setup calls methods on the views looked up
        // there.
        initListener();

    }

    public void initViews() {
        initCommonView();
        initGuestView();
        initNormalView();

        // A missing extra falls back to the guest panel.
        currentType = getIntent().getIntExtra("usercenter_type", TYPE_GUEST);
        refreshUserCenter(currentType, AccountManager.getInstance().getCurrentLoginAccount());
    }

    private void initCommonView() {
        switch_bt = (Button) findViewById(R.id.switch_bt);
        start_newgame_bt = (Button) findViewById(R.id.start_newgame_bt);

        // The version label is looked up and filled only when MODE is not 3; in mode 3 version_tv
        // stays null.
        if (ConfigConstants.MODE != 3) {
            version_tv = (TextView) findViewById(R.id.version_tv);
            version_tv.setText("Build v" + SDKConstants.SDK_VERSION + "." + SDKConstants.PUBLISH_DATE);
        }
    }

    private void initGuestView() {
        guest_bind_account_bt = (TextView) findViewById(R.id.guest_bind_account_bt);
        guest_usercenter_parent = (RelativeLayout) findViewById(R.id.guest_usercenter_parent);
        guest_account_hint_tv = (TextView) findViewById(R.id.guest_account_hint_tv);
        // Appends ": " to the label text from the layout, once for each activity creation.
        guest_account_hint_tv.setText(guest_account_hint_tv.getText() + ": ");
    }

    private void initNormalView() {
        normal_bind_bt = (TextView) findViewById(R.id.normal_bind_bt);
        normal_usercenter_parent = (RelativeLayout) findViewById(R.id.normal_usercenter_parent);
        switch_bt = (Button) findViewById(R.id.switch_bt);
        start_newgame_bt = (Button) findViewById(R.id.start_newgame_bt);
        normal_account_status_tv = (TextView) findViewById(R.id.normal_account_status_tv);
        normal_googleplus_status_tv = (TextView) findViewById(R.id.normal_googleplus_status_tv);
        normal_email_tv = (TextView) findViewById(R.id.normal_email_tv);
        normal_verify_email_tv = (TextView) findViewById(R.id.normal_verify_email_tv);
        normal_change_pwd_tv = (TextView) findViewById(R.id.normal_change_pwd_tv);
        instagram_container = findViewById(R.id.instagram_container);

        facebook_container = findViewById(R.id.facebook_container);
        normal_instagram_status_tv = (TextView) findViewById(R.id.normal_instagram_status_tv);
        // Underline is added to the paint's current flags, so the existing flags stay set.
        normal_change_pwd_tv.getPaint().setFlags(normal_change_pwd_tv.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        normal_verify_email_tv.getPaint().setFlags(normal_verify_email_tv.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        normal_facebook_status_tv = (TextView) findViewById(R.id.normal_facebook_status_tv);
        bind_parent = (LinearLayout) findViewById(R.id.bind_parent);
    }

    /**
     * TYPE_GUEST only swaps the panels. TYPE_NORMAL shows the normal panel and fills it from
     * loginAccount. A null account shows an error toast and leaves the normal fields as they were.
     */
    public void refreshUserCenter(int type, AccountInfo loginAccount) {

        switch (type) {
            case TYPE_GUEST: {
                guest_usercenter_parent.setVisibility(View.VISIBLE);
                normal_usercenter_parent.setVisibility(View.GONE);
                break;
            }
            case TYPE_NORMAL: {
                guest_usercenter_parent.setVisibility(View.GONE);
                normal_usercenter_parent.setVisibility(View.VISIBLE);

                if (loginAccount == null) {
                    ToastUtil.showToastShort(this, R.string.sdk_server_error_tooltip);
                    break;
                }
                String fbname = loginAccount.getFbname();
                String name = loginAccount.getName();
                String email = loginAccount.getEmail();
                String ggname = loginAccount.getGgname();
                String igname = loginAccount.getIgname();

                // On this path the Instagram row is always hidden and the Facebook row always
                // shown, although the Instagram text is still set.
                instagram_container.setVisibility(View.GONE);
                facebook_container.setVisibility(View.VISIBLE);
                normal_instagram_status_tv.setText(TextUtils.isEmpty(igname) ? getString(R.string.sdk_status_unbound_info) : igname);
                normal_facebook_status_tv.setText(TextUtils.isEmpty(fbname) ? getString(R.string.sdk_status_unbound_info) : fbname);
                // The name controls two things: with an empty name the change-password link is
                // hidden and the email row shows the unbound text.
                normal_change_pwd_tv.setVisibility(TextUtils.isEmpty(name) ? View.GONE : View.VISIBLE);
                normal_email_tv.setText(TextUtils.isEmpty(name) ? getString(R.string.sdk_status_unbound_info) : name);
                normal_googleplus_status_tv.setText(TextUtils.isEmpty(ggname) ? getString(R.string.sdk_status_unbound_info) : ggname);
                // The bind section is hidden only when name, Facebook and Google are all bound;
                // Instagram does not count. Otherwise it is shown again.
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(fbname) && !TextUtils.isEmpty(ggname)) {
                    bind_parent.setVisibility(View.GONE);
                } else {
                    bind_parent.setVisibility(View.VISIBLE);
                }

                // Only email and the three social names count here, not the name. For example, an
                // account with a name but no email and no social binding shows the unverified
                // status in the nickname color.
                if (TextUtils.isEmpty(email)
                        && TextUtils.isEmpty(fbname)
                        && TextUtils.isEmpty(ggname)
                        && TextUtils.isEmpty(igname)) {
                    String status = getString(R.string.sdk_status_unverified_email_info);
                    normal_account_status_tv.setTextColor(getResources().getColor(R.color.ixriza_account_center_nickname));
                    normal_account_status_tv.setText(status);
                } else {
                    String status = getString(R.string.sdk_status_secured_info);
                    normal_account_status_tv.setTextColor(getResources().getColor(R.color.ixriza_account_center_status_normal));
                    normal_account_status_tv.setText(status);
                }

                // The verify-email link appears only for an account that has a name but no email.
                if (TextUtils.isEmpty(email) && !TextUtils.isEmpty(name)) {
                    normal_verify_email_tv.setVisibility(View.VISIBLE);
                } else {
                    normal_verify_email_tv.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    public void initListener() {
        // These two buttons are shared by both panels, so they are wired once, outside the guest
        // and normal setup.
        switch_bt.setOnClickListener(this);
        start_newgame_bt.setOnClickListener(this);
        initGuestListener();
        initNormalListener();
    }

    private void initGuestListener() {
        guest_bind_account_bt.setOnClickListener(this);
    }

    private void initNormalListener() {
        normal_change_pwd_tv.setOnClickListener(this);
        normal_verify_email_tv.setOnClickListener(this);
        normal_bind_bt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // With no current login account or a null user type, the tap goes to account-type
        // selection. Type "01" goes to a warning dialog; other types go
        // to account-type selection. Code 1 means switch account and code 2 means new game.
        if (id == switch_bt.getId()) {
            //切换帐号
            AccountInfo account = AccountManager.getInstance().getCurrentLoginAccount();
            if (account != null && "01".equals(account.getUsertype())) {
                DialogSkipManager.getInstance().skipToCommonWarnDialog(this, 1);
            } else {
                UserActivityManager.skipToSelectAccountTypeActivity(mContext, 1);
            }
        } else if (id == start_newgame_bt.getId()) {
            //开始新游戏
            AccountInfo account = AccountManager.getInstance().getCurrentLoginAccount();
            if (account != null && "01".equals(account.getUsertype())) {
                DialogSkipManager.getInstance().skipToCommonWarnDialog(this, 2);
            } else {
                UserActivityManager.skipToSelectAccountTypeActivity(mContext, 2);
            }
        } else if (id == normal_change_pwd_tv.getId()) {
            //修改密码弹框
            DialogSkipManager.getInstance().skipToModifyPasswordDialog(this);
        } else if (id == normal_verify_email_tv.getId()) {
            //验证邮箱弹框
            DialogSkipManager.getInstance().skipToBindEmailDialog(this);
        } else if (id == normal_bind_bt.getId()) {
            //绑定按钮->选择绑定方式
            UserActivityManager.skipToSelectAccountTypeActivity(mContext, 3);
        } else if (id == guest_bind_account_bt.getId()) {
            UserActivityManager.skipToSelectAccountTypeActivity(mContext, 3);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate, so dispatches no longer
        // reach this activity.
        UserCenterManager.getInstance().removeOnAccountChangeListener(this);
    }

    @Override
    protected int getContentLayoutResId() {
        // Layout that the base class inflates; every view lookup above expects its ids to be in
        // it.
        return R.layout.ixriza_user_main;
    }

    /**
     * Redraws for the changed account's type (a guest stays on the guest panel). It updates views,
     * so the dispatch must come from the main thread.
     */
    @Override
    public void onAccountInfoChanged(AccountInfo account) {
        refreshUserCenter(account.isGuest() ? TYPE_GUEST : TYPE_NORMAL, account);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, goes to the Facebook helper after the base
        // class has handled it.
        FacebookApi.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
