/*
 * Runs an authorization-code login against Instagram's OAuth endpoints and keeps the result in an
 * InstagramSessionStore. The constructor builds the authorize URL and registers an AuthListener in
 * InstagramAuthManager, and openAuthPage asks InstagramManager to open that URL. When a code comes
 * back, requestAccessToken exchanges it on a worker thread, saves the token and user fields, and
 * messages the handler, which starts fetchUserInfo. That step's result message makes the handler
 * dismiss the dialog and call the LoginListener. Worker threads only do network work; callbacks
 * run on the handler's thread.
 */
package com.ixriza.sdk.user.instagram;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixriza.sdk.base.util.ThreadPools;
import com.ixriza.sdk.user.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.json.JSONTokener;

public class InstagramApi {
    /**
     * Static and overwritten by every constructor call, so InstagramActivity matches only the
     * callback URL of the most recently built instance.
     */
    public static String redirectUri = "";

    /**
     * These serve as Message.what values. Success ends the flow, error reports a failure, and
     * fetch-user tells the handler to run the second request.
     */
    private static int statusSuccess = 0;
    private static int statusError = 1;
    private static int statusFetchUser = 2;

    private static final String AUTHORIZE_URL = "https://api.instagram.com/oauth/authorize/";
    private static final String TOKEN_URL = "https://api.instagram.com/oauth/access_token";
    private static final String API_BASE_URL = "https://api.instagram.com/v1";
    private static final String LOG_TAG = "InstagramApi";

    private InstagramSessionStore storage;

    private String clientId;
    private String clientSecret;
    private String tokenRequestUrl;
    private String authUrl;
    private String accessToken;
    private Context context;

    private ProgressDialog progressDialog;
    private LoginListener callback;

    /**
     * Posts the code with the client id, client secret and redirect URI as a form body to
     * TOKEN_URL, then saves the parsed token, user id, username and full name. Any exception,
     * including an HTTP error status or a missing JSON key, turns the result into statusError.
     * arg1 = 1 marks this step so the handler can pick its error text.
     */
    private void requestAccessToken(final String code) {
        this.progressDialog.setMessage(context.getString(R.string.sdk_loading_tooltip));
        // The dialog is shown here on the calling thread and is dismissed later by the handler,
        // not by the worker thread.
        this.progressDialog.show();
        Thread communication = ThreadPools.newThread("Instagram#getAccessToken", new Runnable() {
            public void run() {
                Log.i("InstagramApi", "Getting access token");

                int stat = statusFetchUser;
                HttpURLConnection urlConnection = null;

                try {
                    URL url = new URL(TOKEN_URL);
                    Log.i("InstagramApi", "Opening Token URL " + url.toString());
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);

                    OutputStreamWriter writer = new OutputStreamWriter(urlConnection.getOutputStream());

                    writer.write("client_id=" + clientId +
                            "&client_secret=" + clientSecret +
                            "&grant_type=authorization_code" +
                            "&redirect_uri=" + redirectUri +
                            "&code=" + code);
                    writer.flush();
                    writer.close();
                    String responses = readStream(urlConnection.getInputStream());
                    Log.i("InstagramApi", "response received");
                    JSONObject jsonObject = (JSONObject) new JSONTokener(responses).nextValue();
                    accessToken = jsonObject.getString("access_token");
                    Log.i("InstagramApi", "Got access token");

                    String id = jsonObject.getJSONObject("user").getString("id");
                    String user = jsonObject.getJSONObject("user").getString("username");
                    String name = jsonObject.getJSONObject("user").getString("full_name");

                    storage.saveUserInfo(accessToken, id, user, name);
                } catch (Exception ex) {
                    stat = statusError;
                    ex.printStackTrace();
                } finally {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
                handler.sendMessage(handler.obtainMessage(stat, 1, 0));
            }
        });
        communication.start();
    }

    /**
     * Second step: GETs the user resource using the stored id and the token from the first step,
     * and only parses and logs the response. It posts statusSuccess or statusError with arg1 = 2.
     * It runs only from the handler's statusFetchUser branch, so the id has already been saved
     * when it starts.
     */
    private void fetchUserInfo() {
        this.progressDialog.setMessage(context.getString(R.string.sdk_loading_tooltip));
        Thread communication = ThreadPools.newThread("Instagram#fetchUserName",new Runnable() {
            public void run() {
                Log.i("InstagramApi", "Fetching user info");

                int status = statusSuccess;
                HttpURLConnection urlConnection = null;

                try {
                    URL url = new URL(API_BASE_URL + "/users/" + storage.getId() + "/?access_token="
                            + accessToken);
                    Log.d("InstagramApi", "Opening URL " + url.getPath());
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setDoInput(true);
                    urlConnection.connect();
                    String response = readStream(urlConnection.getInputStream());
                    System.out.println(response);
                    JSONObject jsonObject = (JSONObject) new JSONTokener(response).nextValue();
                    Log.i("InstagramApi",
                            "Got name: " + jsonObject.getJSONObject("data").getString("full_name")
                                    + ", bio ["
                                    + jsonObject.getJSONObject("data").getString("bio") + "]");
                } catch (Exception ex) {
                    status = statusError;
                    ex.printStackTrace();
                } finally {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }

                handler.sendMessage(handler.obtainMessage(status, 2, 0));
            }
        });
        communication.start();
    }

    /**
     * Loads any stored access token so isLoggedIn can answer before a new login, and sets the
     * shared redirectUri. The AuthListener created here sends a code to requestAccessToken and
     * sends an auth-page error to the LoginListener. setCallback is expected to run before the
     * auth page opens, since both the listener and the handler call callback directly.
     */
    public InstagramApi(Context context, String clientId, String clientSecret, String callbackUrl) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.context = context;
        this.storage = new InstagramSessionStore(context);
        this.accessToken = storage.getAccessToken();
        redirectUri = callbackUrl;
        this.tokenRequestUrl = TOKEN_URL + "?client_id=" + clientId + "&client_secret="
                + clientSecret + "&redirect_uri=" + redirectUri + "&grant_type=authorization_code";
        this.authUrl = AUTHORIZE_URL + "?client_id=" + clientId + "&redirect_uri="
                + redirectUri + "&response_type=code&display=touch&scope=likes+comments+relationships";

        InstagramAuthManager.AuthListener authListener = new InstagramAuthManager.AuthListener() {
            @Override
            public void onSuccess(String code) {
                requestAccessToken(code);
            }

            @Override
            public void onError(String error) {
                callback.onLoginError("Authorization failed");
            }
        };

        InstagramAuthManager.getInstance().setListener(authListener);

        // The dialog cannot be cancelled, so it stays up until the handler dismisses it. It is
        // built from the given context, which must be one that can show windows.
        this.progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
    }

    /**
     * True when a token was loaded from storage or obtained by requestAccessToken; false after
     * logout.
     */
    public boolean isLoggedIn() {
        return this.accessToken != null;
    }

    public void setCallback(LoginListener listener) {
        this.callback = listener;
    }

    public String getStoredUsername() {
        return this.storage.getUsername();
    }

    public String getStoredUserId() {
        return this.storage.getId();
    }

    public String getStoredFullName() {
        return this.storage.getName();
    }

    public void openAuthPage() {
        InstagramManager.getInstance().openInstagramActivity(this.context, this.authUrl);
    }

    public interface LoginListener {
        void onLoginSuccess();

        void onLoginError(String error);
    }

    /**
     * Built while this instance is constructed, so it binds to that thread's Looper and handles
     * messages there; that thread must have a Looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == statusError) {
                progressDialog.dismiss();
                // arg1 carries the step that failed: 1 from requestAccessToken, 2 from
                // fetchUserInfo.
                int whatsError = msg.arg1;

                if (whatsError == 1) {
                    callback.onLoginError("Failed to get access token");
                } else if (whatsError == 2) {
                    callback.onLoginError("Failed to get user information");
                }
            } else if (msg.what == statusFetchUser) {
                fetchUserInfo();
            } else {
                progressDialog.dismiss();
                callback.onLoginSuccess();
            }

        }
    };

    /**
     * Reads the stream line by line and joins the lines with no separators, which leaves a JSON
     * body intact. A null stream gives an empty string, and the stream is closed in finally even
     * if reading fails.
     */
    private String readStream(InputStream is) throws IOException {
        String data = "";
        if (is != null) {
            StringBuilder sb = new StringBuilder();
            String line;
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
            } finally {
                is.close();
            }
            data = sb.toString();
        }
        return data;
    }

    /**
     * Clears the stored user info and the in-memory token only while a token is held; when logged
     * out it does nothing.
     */
    public void logout () {
        if (accessToken != null) {
            storage.clearUserInfo();
            accessToken = null;
        }
    }

    public String getStoredAccessToken() {
        return storage.getAccessToken();
    }

    /**
     * Drops the context, the LoginListener and the shared AuthListener, so the singleton manager
     * no longer refers back to this instance.
     */
    public void release() {
        this.context = null;
        this.callback = null;
        InstagramAuthManager.getInstance().setListener(null);
    }
}
