/*
 * Sends an Instagram access token to the account server to bind it to the current user, log in
 * with it or register a new account, and also opens an in-app Instagram page or an Instagram share
 * intent. Each network method fills a parameter map, turns it into a request body with
 * RequestBodyBuilder, gets an RxJava Observable from the matching UserApiProvider call and passes
 * it with a LoginCallback to RequestManager. Every callback shows a loading dialog in onStart and
 * dismisses it in onFinish. When an account comes back, login either reloads the game or shows a
 * toast and logs the account in, register reports the registration and reloads, and bind does
 * nothing more. One lazily created instance is shared across the process.
 */
package com.ixriza.sdk.user.instagram;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.base.view.dialog.DialogManager;
import com.ixriza.sdk.http.HttpResponse;
import com.ixriza.sdk.http.HttpResultHandler;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.identifier.IxriZaIdentifier;
import com.ixriza.sdk.user.R;
import com.ixriza.sdk.user.base.BaseSessionHandler;
import com.ixriza.sdk.user.base.account2.AccountInfo;
import com.ixriza.sdk.user.base.http.LoginCallback;
import com.ixriza.sdk.user.base.http.RequestBodyBuilder;
import com.ixriza.sdk.user.base.securitypwd.SecurityPwdManager;
import com.ixriza.sdk.user.http.UserApiProvider;
import com.ixriza.sdk.util.ToastUtils;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 用于Instagram的登录注册绑定等操作
 */
public class InstagramManager extends BaseSessionHandler {
    public static final String INSTAGRAM_CALLBACK_URL = "http://instagram/callback";
    public static final String IXRIZA_CALLBACK_URL = "http://vendor.example/callback";
    /**
     * Mutable and static, so any code may point it at another URL; it starts as
     * INSTAGRAM_CALLBACK_URL.
     */
    public static String callbackUrl = INSTAGRAM_CALLBACK_URL;
    public final static String EXTRA_INS_URL = "InsUrl";
    /**
     * Volatile is required by the double-checked locking below, so no thread can see the reference
     * before the constructor has finished.
     */
    private static volatile InstagramManager sInstance;
    public static String lastAccessToken;
    public static String lastUserId;

    /**
     * 获取单例对象
     */
    public static InstagramManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each building one.
        if (sInstance == null) {
            synchronized (InstagramManager.class) {
                if (sInstance == null) {
                    sInstance = new InstagramManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Instagram 绑定
     */
    public void bindInstagram(final Activity activity, String accessToken, String existAuthId) {
        // A new dialog per call, captured by the callback, so onFinish dismisses the same dialog
        // that onStart showed.
        final DialogManager loadingDialog = new DialogManager();
        String sptoken = SecurityPwdManager.getInstance().getSpToken();
        String validId = SecurityPwdManager.getInstance().getServerId();
        String payLevel = SecurityPwdManager.getInstance().getPayLevel();
        Map<String, Object> params = new HashMap<>();
        params.put("igaccesstoken", accessToken);
        params.put("userid", existAuthId);
        params.put("authid", IxriZaIdentifier.getInstance(SdkContext.getContext()).getAuthIdSync());
        // The sptoken is sent only when a safe password is required, while serverid and paylevel
        // are always put, whatever value the manager returns.
        if (SecurityPwdManager.getInstance().isSafePassRequired()) {
            params.put("sptoken", sptoken);
        }
        params.put("serverid", validId);
        params.put("paylevel", payLevel);
        Observable<HttpResponse> observable = UserApiProvider.getService().bindIG(RequestBodyBuilder.buildBody(params));
        LoginCallback callback = new LoginCallback() {
            @Override
            public void onStart() {
                super.onStart();
                loadingDialog.showLoading(activity);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismissLoading();
            }

            // Binding does nothing in onAccountReceived, while login and register reload or log the
            // account in there.
            @Override
            protected void onAccountReceived(AccountInfo account) {

            }
        };
        // An activity that implements HttpResultHandler is handed to the request overload that
        // takes one; any other activity uses the overload without it.
        if (activity instanceof HttpResultHandler) {
            RequestManager.getInstance().request((HttpResultHandler) activity, observable, callback);
        } else {
            RequestManager.getInstance().request(observable, callback);
        }
    }

    /**
     * Instagram 登录
     */
    public void loginInstagram(final Activity activity, String accessToken, final boolean isBind) {
        final DialogManager loadingDialog = new DialogManager();
        Map<String, Object> params = new HashMap<>();
        params.put("igaccesstoken", accessToken);
        // Login and register identify the device with these two ids, where bind sends the auth id
        // and the existing user id instead.
        params.put("deviceid", IxriZaIdentifier.getInstance(SdkContext.getContext()).getDeviceIdSync());
        params.put("originalid", IxriZaIdentifier.getInstance(SdkContext.getContext()).getSdIdSync());
        Observable<HttpResponse> observable = UserApiProvider.getService().loginIG(RequestBodyBuilder.buildBody(params));
        LoginCallback callback = new LoginCallback() {
            @Override
            protected void onAccountReceived(AccountInfo account) {
                // With isBind true the received account is not logged in here; the game is
                // reloaded instead of showing the logged-in toast and calling onAccountLoggedIn.
                if (isBind) {
                    reloadGame();
                } else {
                    ToastUtils.showShort(activity, R.string.sdk_logged_in_message);
                    onAccountLoggedIn(account);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                loadingDialog.showLoading(activity);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismissLoading();
            }
        };
        if (activity instanceof HttpResultHandler){
            RequestManager.getInstance().request((HttpResultHandler) activity, observable, callback);
        }else {
            RequestManager.getInstance().request(observable, callback);
        }
    }

    /**
     * Instagram 注册
     */
    public void registerInstagram(final Activity activity, String accessToken) {
        final DialogManager loadingDialog = new DialogManager();
        Map<String, Object> params = new HashMap<>();
        params.put("igaccesstoken", accessToken);
        params.put("deviceid", IxriZaIdentifier.getInstance(SdkContext.getContext()).getDeviceIdSync());
        params.put("originalid", IxriZaIdentifier.getInstance(SdkContext.getContext()).getSdIdSync());
        Observable<HttpResponse> observable = UserApiProvider.getService().regIG(RequestBodyBuilder.buildBody(params));
        LoginCallback callback = new LoginCallback() {
            @Override
            protected void onAccountReceived(AccountInfo account) {
                // The registration is reported before the reload starts.
                reportRegister();
                reloadGame();
            }
            @Override
            public void onStart() {
                super.onStart();
                loadingDialog.showLoading(activity);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismissLoading();
            }
        };
        if (activity instanceof HttpResultHandler){
            RequestManager.getInstance().request((HttpResultHandler) activity, observable, callback);
        }else {
            RequestManager.getInstance().request(observable, callback);
        }
    }

    /**
     * The url reaches InstagramActivity only through the EXTRA_INS_URL extra.
     */
    public void openInstagramActivity(Context context, String url) {
        Intent intent = new Intent(context, InstagramActivity.class);
        intent.putExtra(EXTRA_INS_URL, url);
        context.startActivity(intent);
    }

    public void shareToInstagram(Activity activity) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/GamcoDebug/photo/1470904590718.jpg")));
        share.putExtra(Intent.EXTRA_TEXT, "YOUR TEXT TO SHARE IN INSTAGRAM");
        // Setting the package limits the chooser to the Instagram app, so it offers no other share
        // targets.
        share.setPackage("com.instagram.android");
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The chooser is started for a result with request code 9999, which the activity receives
        // in onActivityResult.
        activity.startActivityForResult(Intent.createChooser(share, "Share to"), 9999);
    }
}
