/*
 * Shows a dialog the user must answer when a Google auth code is already bound to another account:
 * keep the current account or switch to the bound one. Callers build it through Builder, which
 * collects the activity and auth code. Continue signs out of GoogleApi and closes the dialog.
 * Switch calls GoogleManager.loginWithGoogleGames with isReload true and this dialog, and the
 * login success handler closes the dialog.
 */
package com.ixriza.sdk.gamco.account.google;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.gamco.account.AccountManager;
import com.ixriza.sdk.gamco.base.BaseDialog;

public class GoogleTipDialog extends BaseDialog {
    private static final String TAG = GoogleTipDialog.class.getName();
    private String googleAuthCode;
    private Button btnContinue;
    private Button btnSwitch;

    private GoogleTipDialog(Activity activity, String googleAuthCode) {
        super(activity);
        this.googleAuthCode = googleAuthCode;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.ixriza_user_login_google_tip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        btnContinue = (Button) findViewById(R.id.btnContinue);
        btnSwitch = (Button) findViewById(R.id.btnSwitch);
        // Without cancel, the user must answer through one of the two buttons.
        setCancelable(false);

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果点击了『不切换』按钮，进行GoogleGames登出操作
                GoogleApi.getInstance().signOut();

                LogUtil.v(TAG, "不切换，使用原账号：" + AccountManager.getInstance().getCurrentLoginAccount().getGgname() + "登录");
                dismiss();
            }
        });

        // Switch does not dismiss the dialog itself; it hands this instance to the login, which
        // dismisses it only on success.
        btnSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果点击了『切换』按钮，进行GoogleGames登录操作。
                GoogleManager.getInstance().loginWithGoogleGames(activity, googleAuthCode, true, GoogleTipDialog.this);
                LogUtil.v(TAG, "切换，使用新进度账号登录");
            }
        });

    }


    /**
     * Builder collects the activity and auth code; if setCheckedGoogleAuthCode is never called,
     * the dialog is built with a null auth code.
     */
    public static class Builder {
        private Activity mActivity;

        private String googleAuthCode;

        public Builder(Activity mActivity) {
            this.mActivity = mActivity;
        }

        /**
         * Replaces the activity given to the constructor; the last value set is the one build
         * uses.
         */
        public Builder setActivity(Activity mActivity) {
            this.mActivity = mActivity;
            return this;
        }

        public Builder setCheckedGoogleAuthCode(String ggauthcode) {
            this.googleAuthCode = ggauthcode;
            return this;
        }

        public Dialog build() {
            return new GoogleTipDialog(mActivity, googleAuthCode);
        }
    }
}
