/*
 * Shows one screen of Facebook, email, Google and Instagram rows, and what each row does depends
 * on a mode read from the launching intent: switch account, start a new game, or bind a provider
 * to the current account. onCreate registers for account changes, reads the mode to set the title
 * and hint, wires the clicks, then hides the Instagram row. Facebook and Google first get an
 * access token from that provider's API, and their callbacks then pick login, bind or register by
 * mode. Email opens the matching dialog instead. In bind mode, account-change events re-run
 * refreshBindStatus so rows for providers already linked show their names and are disabled.
 */
package com.ixriza.sdk.gamco.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.gamco.account.base.AccountInfo;
import com.ixriza.sdk.gamco.account.facebook.FacebookApi;
import com.ixriza.sdk.gamco.account.facebook.FacebookManager;
import com.ixriza.sdk.gamco.account.google.GoogleApi;
import com.ixriza.sdk.gamco.account.google.GoogleManager;
import com.ixriza.sdk.user.instagram.InstagramApi;
import com.ixriza.sdk.gamco.base.BaseThirdPartyActivity;
import com.ixriza.sdk.gamco.common.DialogSkipManager;

/**
 * 该界面默认为 切换账号界面
 */
public class SelectAccountTypeActivity extends BaseThirdPartyActivity implements UserCenterManager.OnAccountInfoChangeListener, View.OnClickListener {

    /**
     * Mode values are passed under UserActivityManager.SELECT_ACCOUNT_TYPE_KEY, and currentType
     * holds the one in use. In refreshViews and onClick, any value other than 1 or 3 falls to the
     * start-new-game branches.
     */
    public final static int TYPE_SWITCH_ACCOUNT = 1;
    public final static int TYPE_START_NEW_GAME = 2;
    public final static int TYPE_BIND_ACCOUNT = 3;
    private int currentType = TYPE_SWITCH_ACCOUNT;

    private LinearLayout select_facebook_bt;
    private LinearLayout select_email_bt;
    private LinearLayout select_google_bt;
    private LinearLayout select_instagram_bt;

    private TextView google_tv;
    private TextView instagram_tv;
    private TextView email_tv;
    private TextView facebook_tv;
    private TextView hint_tv;
    private InstagramApi mApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is paired with removeOnAccountChangeListener in onDestroy, so the manager stops
        // calling this activity once it is gone.
        UserCenterManager.getInstance().addOnAccountChangeListener(this);
        // initViews must run before refreshViews and initListener, which dereference the fields it
        // fills. checkInstagram runs last, so the Instagram row ends hidden and the Facebook row
        // ends shown whatever came before.
        initViews();
        refreshViews();
        initListener();
        initInstagram();
        checkInstagram();
    }

    public void initViews() {
        select_facebook_bt = (LinearLayout) findViewById(R.id.select_facebook_bt);
        select_email_bt = (LinearLayout) findViewById(R.id.select_email_bt);
        select_google_bt = (LinearLayout) findViewById(R.id.select_google_bt);
        select_instagram_bt = (LinearLayout) findViewById(R.id.select_instagram_bt);
        google_tv = (TextView) findViewById(R.id.google_tv);
        instagram_tv = (TextView) findViewById(R.id.instagram_tv);
        email_tv = (TextView) findViewById(R.id.email_tv);
        facebook_tv = (TextView) findViewById(R.id.facebook_tv);
        hint_tv = (TextView) findViewById(R.id.hint_tv);
    }

    private void refreshViews() {
        // A missing extra defaults to switch-account mode.
        currentType = getIntent().getIntExtra(UserActivityManager.SELECT_ACCOUNT_TYPE_KEY, TYPE_SWITCH_ACCOUNT);
        if (currentType == TYPE_SWITCH_ACCOUNT) {
            setTitle(R.string.sdk_switch_account_button);
            hint_tv.setText(R.string.sdk_switch_account_for_android_tooltip);
        } else if (currentType == TYPE_BIND_ACCOUNT) {
            //绑定账号
            setTitle(R.string.sdk_bind_account_view_title);
            hint_tv.setText(R.string.sdk_bind_account_for_android_tooltip);
            //初始化状态
            AccountInfo account = AccountManager.getInstance().getCurrentLoginAccount();
            refreshBindStatus(account);
        } else {
            //开始新游戏
            setTitle(R.string.sdk_start_a_new_game_button);
            hint_tv.setText(R.string.sdk_start_a_new_game_for_android_tooltip);
        }

    }

    /**
     * Each provider name the account already carries is shown on its row, and that row is disabled
     * and dimmed to 0.6 alpha so it can't be bound again. No row is re-enabled here, so a row
     * stays disabled even if a later account has that name empty. A null account changes nothing.
     * Example: a non-empty fbname with the other names empty disables only the Facebook row.
     */
    private void refreshBindStatus(AccountInfo account) {
        if (account != null) {
            select_instagram_bt.setVisibility(View.GONE);
            select_facebook_bt.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(account.getIgname())) {
                instagram_tv.setText(account.getIgname());
                select_instagram_bt.setEnabled(false);
                select_instagram_bt.setAlpha(0.6f);
            }
            if (!TextUtils.isEmpty(account.getFbname())) {
                facebook_tv.setText(account.getFbname());
                select_facebook_bt.setEnabled(false);
                select_facebook_bt.setAlpha(0.6f);
            }
            if (!TextUtils.isEmpty(account.getName())) {
                email_tv.setText(account.getName());
                select_email_bt.setEnabled(false);
                select_email_bt.setAlpha(0.6f);
            }
            if (!TextUtils.isEmpty(account.getGgname())) {
                google_tv.setText(account.getGgname());
                select_google_bt.setEnabled(false);
                select_google_bt.setAlpha(0.6f);
            }
        }
    }

    private void initInstagram() {
    }

    private void checkInstagram() {
        // Instagram 按钮默认不显示
        select_instagram_bt.setVisibility(View.GONE);
        select_facebook_bt.setVisibility(View.VISIBLE);
    }

    public void initListener() {
        select_email_bt.setOnClickListener(this);
        select_facebook_bt.setOnClickListener(this);
        select_google_bt.setOnClickListener(this);
        select_instagram_bt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Rows are matched by view id, so each row needs a distinct id in the layout.
        if (id == select_facebook_bt.getId()) {
            FacebookApi.getInstance().facebookLogin(this
                    , new FacebookApi.onFacebookLoginListener() {
                        @Override
                        public void onLoginSuccess(String accessToken) {
                            // currentType is read when the token arrives, not at click time. Every
                            // mode on this screen passes true as the last flag, while
                            // ThirdPartyLoginActivity passes false.
                            if (currentType == TYPE_SWITCH_ACCOUNT) {
                                FacebookManager.getInstance().loginWithFacebook(SelectAccountTypeActivity.this, accessToken, true);
                            } else if (currentType == TYPE_BIND_ACCOUNT) {
                                // Binding attaches the token to the user id of the current login
                                // account, fetched when the callback runs.
                                String userid = AccountManager.getInstance().getCurrentAccountUserId();
                                FacebookManager.getInstance().bindWithFacebook(SelectAccountTypeActivity.this,userid, accessToken);
                            } else {
                                //StartNewGame
                                FacebookManager.getInstance().registerWithFacebook(SelectAccountTypeActivity.this, accessToken, true);
                            }
                        }
                    });
        } else if (id == select_email_bt.getId()) {
            // Email doesn't go through a provider API; each mode opens its own dialog through
            // DialogSkipManager.
            if (currentType == TYPE_SWITCH_ACCOUNT) {
                //弹出切换账号弹窗
                DialogSkipManager.getInstance().skipToSwicthAccountDialog(this);
            } else if (currentType == TYPE_BIND_ACCOUNT) {
                //绑定账号弹窗
                DialogSkipManager.getInstance().skipToUserCenterBindDialog(this);
            } else {
                //StartNewGame
                DialogSkipManager.getInstance().skipToStartNewGameDialog(this);//进入注册页面
            }
        } else if (id == select_google_bt.getId()) {
            GoogleApi.getInstance().connectToGoogle(this
                    , new GoogleApi.OnAuthCallBack() {
                        @Override
                        public void onLoginSuccess(String accessToken) {
                            if (currentType == TYPE_SWITCH_ACCOUNT) {
                                GoogleManager.getInstance().loginWithGoogleGames(SelectAccountTypeActivity.this, accessToken, true,null);
                            } else if (currentType == TYPE_BIND_ACCOUNT) {
                                String userid = AccountManager.getInstance().getCurrentAccountUserId();
                                // Google binding takes the current user id and the token, with the
                                // flags true and false.
                                GoogleManager.getInstance().bindWithGoogleGames(SelectAccountTypeActivity.this,userid,  accessToken, true, false);
                            } else {
                                //StartNewGame
                                GoogleManager.getInstance().registerWithGoogleGames(SelectAccountTypeActivity.this,  accessToken, true);
                            }
                        }
                    });
        } else if (id == select_instagram_bt.getId()) {
            mApp.openAuthPage();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook login completes through this result, so both the super call and this forward
        // must stay.
        FacebookApi.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserCenterManager.getInstance().removeOnAccountChangeListener(this);
    }


    @Override
    protected int getContentLayoutResId() {
        return R.layout.ixriza_user_choose_account_type;
    }

    @Override
    public void onAccountInfoChanged(AccountInfo account) {
        if (currentType == TYPE_BIND_ACCOUNT) {
            refreshBindStatus(account);
        }
    }
}
