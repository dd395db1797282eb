/*
 * Non-cancellable dialog opened by GoogleLogin.regOrBindGoogle on its bind-conflict code, letting
 * the user keep the current account or switch. Continue reconnects the Google games client and
 * closes the dialog. Switch fetches a server auth code on a background thread and passes it
 * through a main-looper Handler. A non-empty code calls loginGoogle in dialog mode, so a
 * successful login closes this dialog and reloads the game; an empty code falls back to
 * reconnecting.
 */
package com.ixriza.sdk.user.google;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.ixriza.sdk.base.util.LogUtils;
import com.ixriza.sdk.base.util.ThreadPools;
import com.ixriza.sdk.base.view.dialog.BaseDialog;
import com.ixriza.sdk.base.view.dialog.DialogManager;
import com.ixriza.sdk.user.base.AccountManager;
import com.ixriza.sdk.user.R;

class GoogleTipDialog extends BaseDialog {
    private DialogManager loadingView;
    private static final String KEY_AUTH_CODE = "AuthCode";

    private GoogleTipDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ixriza_user_login_google_tip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button btnContinue = (Button) findViewById(R.id.btnContinue);
        Button btnSwitch = (Button) findViewById(R.id.btnSwitch);
        loadingView = new DialogManager();
        this.setCancelable(false);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleGamesManager.getInstance().reconnect();
                LogUtils.logDebug("onClick(GoogleTipDialog.java:87)-->>不切换，使用原账号："+ AccountManager.getInstance().getAccount().getGoogleName()+"登录");
                dismiss();
            }
        });

        btnSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showLoading(activity);
                // fetchServerAuthCode runs on a worker thread; the result goes back through
                // handler because the login call and dialog changes must happen on the main
                // thread.
                ThreadPools.newThread("GoogleTipDialog", new Runnable() {
                    @Override
                    public void run() {
                        String authCode = GoogleGamesManager.getInstance().fetchServerAuthCode();
                        Message msg = Message.obtain();
                        Bundle bundle = new Bundle();
                        bundle.putString(KEY_AUTH_CODE, authCode);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                }).start();
            }
        });
    }

    /**
     * Bound to the main looper, so messages sent from the worker thread are handled on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String authCode = msg.getData().getString(KEY_AUTH_CODE);
            if (!TextUtils.isEmpty(authCode)) {
                // Dialog mode: loginGoogle dismisses this dialog itself on success, while this
                // loading view closes right away, before the request finishes.
                GoogleLogin.getInstance().loginGoogle(activity, authCode, true, GoogleTipDialog.this);
                loadingView.dismissLoading();
                LogUtils.logDebug("handleMessage(GoogleTipDialog.java:40)-->>切换，使用新进度账号登录");
            } else {
                LogUtils.logDebug("handleMessage(GoogleTipDialog.java:44)-->>AuthCode为空：无法登录, 使用原账号登录");
                // With no code the original account is kept: reconnect, close the dialog, then the
                // loading view.
                GoogleGamesManager.getInstance().reconnect();
                dismiss();
                loadingView.dismissLoading();
            }
        }
    };

    public static class Builder{
        private Activity activity;

        /**
         * Package-visible, so the dialog is created only inside this package, through build() with
         * the stored activity.
         */
        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Dialog build() {
            return new GoogleTipDialog(activity);
        }
    }
}
