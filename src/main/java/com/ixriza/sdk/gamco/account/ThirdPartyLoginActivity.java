/*
 * Shows the login screen with Facebook, email, Google and Instagram rows, each leading into that
 * provider's login. The views are filled from an intent flag and from the last saved login
 * account, whose Facebook and Google names appear in brackets beside their rows. Facebook and
 * Google first fetch an access token, then log in through their managers. Instagram opens its own
 * auth page and logs in with the token it stores, while email closes this screen in favour of the
 * login dialog. The screen finishes when an account-change event brings a non-null account, and it
 * consumes taps that land outside its window.
 */
package com.ixriza.sdk.gamco.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriza.sdk.R;
import com.ixriza.sdk.common.global.GlobalManager;
import com.ixriza.sdk.gamco.account.base.AccountInfo;
import com.ixriza.sdk.gamco.account.facebook.FacebookApi;
import com.ixriza.sdk.gamco.account.facebook.FacebookManager;
import com.ixriza.sdk.gamco.account.google.GoogleApi;
import com.ixriza.sdk.gamco.account.google.GoogleManager;
import com.ixriza.sdk.user.instagram.InstagramApi;
import com.ixriza.sdk.gamco.account.instagram.InstagramManager;
import com.ixriza.sdk.gamco.base.BaseThirdPartyActivity;
import com.ixriza.sdk.gamco.common.DialogSkipManager;
import com.ixriza.sdk.gamco.common.util.SPUtil;

/**
 * 登陆界面
 */
public class ThirdPartyLoginActivity extends BaseThirdPartyActivity implements UserCenterManager.OnAccountInfoChangeListener, View.OnClickListener {

    private LinearLayout facebook_login_bt;
    private LinearLayout email_login_bt;
    private LinearLayout google_login_bt;
    private LinearLayout instagram_login_bt;
    private TextView ivTitle;

    private TextView fbname_tv;
    private TextView ggname_tv;
    private TextView igname_tv;
    /**
     * This is true when the screen was opened from the login dialog. Back then returns to that
     * dialog; otherwise back does nothing.
     */
    private boolean isSkipFromLogin = false;
    private InstagramApi mApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntent();
        initViews();
        initListeners();
        initLastAccountInfo();
        initInstagram();

        UserCenterManager.getInstance().addOnAccountChangeListener(this);
    }

    private void initIntent() {
        isSkipFromLogin = getIntent().getBooleanExtra(UserActivityManager.IS_SKIP_FROM_LOGIN, false);
    }

    private void initViews() {
        facebook_login_bt = (LinearLayout) findViewById(R.id.facebook_login_bt);
        email_login_bt = (LinearLayout) findViewById(R.id.email_login_bt);
        google_login_bt = (LinearLayout) findViewById(R.id.google_login_bt);
        instagram_login_bt = (LinearLayout) findViewById(R.id.instagram_login_bt);
        fbname_tv = (TextView) findViewById(R.id.fbname_tv);
        ggname_tv = (TextView) findViewById(R.id.ggname_tv);
        igname_tv = (TextView) findViewById(R.id.igname_tv);
        ivTitle= (TextView) findViewById(R.id.ivTitle);
        // The title string is wrapped with a dot on each side.
        ivTitle.setText("・"+getString(R.string.sdk_login_view_title)+"・");
    }

    private void initListeners() {
        facebook_login_bt.setOnClickListener(this);
        email_login_bt.setOnClickListener(this);
        google_login_bt.setOnClickListener(this);
        instagram_login_bt.setOnClickListener(this);
    }

    /**
     * With no saved account the layout defaults stay. With one, the Instagram row is hidden and
     * the Facebook row shown, and each name appears in brackets only when non-empty. For example,
     * an empty ggname hides ggname_tv.
     */
    private void initLastAccountInfo() {
        AccountInfo accountInfo = SPUtil.getLastLoginAccountFromSp(this);
        if (null != accountInfo) {
            String fbname = accountInfo.getFbname();
            String ggname = accountInfo.getGgname();
            accountInfo.getIgname();
            instagram_login_bt.setVisibility(View.GONE);
            facebook_login_bt.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(fbname)) {
                fbname_tv.setText("(" + fbname + ")");
                fbname_tv.setVisibility(View.VISIBLE);
            }else{
                fbname_tv.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(ggname)) {
                ggname_tv.setText("(" + ggname + ")");
                ggname_tv.setVisibility(View.VISIBLE);
            }else{
                ggname_tv.setVisibility(View.GONE);
            }
        }
    }


    private void initInstagram() {
        // The Instagram client is built from InstagramManager's client credentials and a fixed
        // redirect. On success, the access token it stored is handed to the Instagram login with
        // false.
        mApp = new InstagramApi(this, InstagramManager.CLIENT_ID, InstagramManager.CLIENT_SECRET, "http://instagram/callback");
        mApp.setCallback(new InstagramApi.LoginListener() {

            @Override
            public void onLoginSuccess() {
                InstagramManager.getInstance().loginWithInstagram(mContext, mApp.getStoredAccessToken(), false);
            }

            @Override
            public void onLoginError(String error) {
                // An Instagram error only shows a short toast, and the screen stays open.
                Toast.makeText(ThirdPartyLoginActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == facebook_login_bt.getId()) {
            FacebookApi.getInstance().facebookLogin(this
                    , new FacebookApi.onFacebookLoginListener() {
                        @Override
                        public void onLoginSuccess(String accessToken) {
                            // This screen passes false to the login call, while the switch-account
                            // screen passes true.
                            FacebookManager.getInstance().loginWithFacebook(ThirdPartyLoginActivity.this, accessToken, false);
                        }
                    });
        } else if (v.getId() == email_login_bt.getId()) {
            skipToLoginDialog();
        } else if (v.getId() == google_login_bt.getId()) {
            GoogleApi.getInstance().connectToGoogle(this
                    , new GoogleApi.OnAuthCallBack() {
                        @Override
                        public void onLoginSuccess(String accessToken) {
                            GoogleManager.getInstance().loginWithGoogleGames(ThirdPartyLoginActivity.this, accessToken, false, null);
                        }
                    });
        } else if (v.getId() == instagram_login_bt.getId()) {
            mApp.openAuthPage();
        }
    }

    @Override
    public void onBackPressed() {
        if (isSkipFromLogin) {
            skipToLoginDialog();
        }
    }

    private void skipToLoginDialog() {
        // The dialog opens on the game's main activity so it outlives this screen, which finishes
        // right after.
        DialogSkipManager.getInstance().skipToLoginDialog(GlobalManager.getInstance().getGameMainActivity(), false);
        finish();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a press that starts outside the window is consumed here. Moves, releases and
        // presses inside go to the default handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN ) {
            /* 点击窗口外部时消费该事件 */
            if(isOutOfBounds(this,event)) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * A touch counts as outside when it lies more than the window touch slop beyond the decor
     * view. Example: with a width of 1080 and a slop of 16, x = 1097 is outside, x = 1090 is
     * inside, and x = -20 is outside.
     */
    private boolean isOutOfBounds(Activity context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = context.getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth()+slop))
                || (y > (decorView.getHeight()+slop));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook login completes through this forward, the same as in SelectAccountTypeActivity.
        FacebookApi.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserCenterManager.getInstance().removeOnAccountChangeListener(this);
    }

    @Override
    protected boolean needHeader() {
        return false;
    }

    @Override
    protected boolean needBackBtn() {
        return false;
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.ixriza_user_login_third_party;
    }

    @Override
    public void onAccountInfoChanged(AccountInfo account) {
        // Any successful login path dispatches a non-null account, which closes this screen.
        if (account != null) {
            finish();
        }
    }
}
