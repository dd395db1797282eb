/*
 * Hosts a Cocos2d-x Lua game and wires platform SDKs and Google Play expansion (OBB) file handling
 * into it. onCreate sets portrait orientation, clears the badge, creates a notification channel on
 * Android O and later, and initialises helpers. It then asks for storage permission. Only after
 * the grant and an identifier-completion callback does it configure the game, push, user, payment,
 * achievement and chat modules; if the game has already registered through waittingToGrant, it
 * then starts Lua's main_runMyApp. For expansion files, checkAndDownloadExpansion validates the
 * main OBB by size, md5 and downloader status. On failure it starts the downloader service, whose
 * callbacks land here. A valid or completed file is extracted into the writable updateObb folder
 * by a background task, which then records the OBB name in shared preferences for
 * expansionFilesExported. Every OBB step is reported to Lua as a string through syncObbProgress on
 * the GL thread.
 */
package org.cocos2dx.lua;

import and.ixriza.war.ar.R;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;
import com.google.android.vending.expansion.zipfile.ZipResourceFile;
import com.google.android.vending.expansion.zipfile.ZipResourceFile.ZipEntryRO;
import com.ixriza.push.firebase.FcmTokenManager;
import com.ixriza.sdk.SocialSdk;
import com.ixriza.sdk.base.config.BuildEnvironment;
import com.ixriza.sdk.base.permission.PermissionRequester;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.gamecore.Language;
import com.ixriza.sdk.identifier.IdCompletionCallback;
import com.ixriza.sdk.im.base.FragmentTracker;
import com.ixriza.sdk.im.base.common.AppUtils;
import com.ixriza.sdk.im.base.common.Environment2;
import com.ixriza.sdk.im.base.sound.SoundPlayer;
import com.ixriza.sdk.im.base.voice.VoiceManager;
import com.ixriza.sdk.permission.PermissionCallback;
import com.ixriza.sdk.push.PushManager;
import com.ixriza.sdk.user.UserApi;
import com.ixriza.sdk.user.base.share.ShareLauncher;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.util.SamsungNotificationUtil;
import org.cocos2dx.utils.PSNative;

/**
 * Acts as its own layout listener (to restore immersive mode), downloader client (OBB callbacks)
 * and sound-effect switch for SoundPlayer.
 */
public class AppActivity extends Cocos2dxActivity implements ViewTreeObserver.OnGlobalLayoutListener, IDownloaderClient, SoundPlayer.SoundEffectSwitch {
    static String hostIPAdress = "0.0.0.0";

    private static final float SMOOTHING_FACTOR = 0.005f;
    /**
     * Set in onCreate. The static entry points dereference it, so expansionFilesExported and
     * isPackageTo64Bit must only be called after onCreate.
     */
    private static AppActivity sAppContext;
    /**
     * Set by waittingToGrant. It is read once, at the end of SDK initialisation, to decide whether
     * main_runMyApp is called from here.
     */
    private static boolean isWaitting = false;
    private SettingsContentObserver mObserver;
    /**
     * Measured once in initGameForAR and used by onGlobalLayout as the height of hidden screen
     * area that means the bars are showing.
     */
    private int mNavBarHeight;
    /**
     * Message code posted with a delay by onGlobalLayout so that immersive mode is re-applied on
     * the main thread.
     */
    public static final int SET_IMMERSIVE_MODE = 100;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SET_IMMERSIVE_MODE:
                    setImmersiveMode();
                    break;
            }
        }
    };

    /**
     * Request code checked in onRequestPermissionsResult; a denial for it finishes the activity.
     */
    public static final int OBB_RESPONSE_PERMSSION_RESULT = 30001;
    /**
     * Created only when startDownloadObb actually starts a download. While it is null, onResume
     * and onStop skip the connect and disconnect calls.
     */
    private IStub mDownloaderClientStub;
    /**
     * Proxy to the downloader service, available only after onServiceConnected.
     */
    private IDownloaderService mRemoteService;
    private boolean mStatePaused;
    /**
     * Checked after every buffer written during extraction; when true, the copy stops and the task
     * reports success.
     */
    private boolean mCancelValidation;
    /**
     * Last downloader state seen, so setState logs only on changes.
     */
    private int mState;
    /**
     * Result of the storage permission request, exposed through isGranted().
     */
    private static boolean isGranted = false;
    /**
     * Guards validateXAPKZipFiles so that only one extraction task runs at a time. onPostExecute
     * clears it.
     */
    private static boolean mIsInValidate = false;

    /**
     * Returns the installed versionName, falling back to the literal "1.6.1" when the package
     * lookup fails.
     */
    protected String getMyAppVersion() {
        String myversion = "1.6.1";

        PackageManager pm = getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pi != null) {
            myversion = pi.versionName;
        }

        Log.d("AppActivity", "get AppVersion : " + myversion);
        return myversion;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before initGameForAR, whose permission and SDK callbacks use it as their
        // context.
        sAppContext = this;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        SamsungNotificationUtil.setBadge(this, 0);
        // Notification channels exist only from Android O; earlier versions skip this block.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getString(R.string.sdk_push_notification_channel_id);
            String channelName = getString(R.string.sdk_push_notification_channel_name);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // TargetConfigure is initialised here because the SDK callback in initGameForAR reads its
        // app id, key, channel and beta flag.
        TargetConfigure.init(this);
        PSNative.init(this);
        JavaUtils.init(this);
        setImmersiveMode();
        this.initGameForAR(savedInstanceState);
    };

    /**
     * The permission request is asynchronous. Everything after it (layout listener, sound setup,
     * settings observer) runs immediately, whether or not the permission is later granted.
     */
    public void initGameForAR(Bundle savedInstanceState) {
        final Bundle bundle = savedInstanceState;


        // SDK setup happens only on grant. A denial ends the activity and the process.
        PermissionRequester.requestSdcardPermission(sAppContext, new PermissionCallback() {
            @Override
            public void onGranted() {
                isGranted = true;
                // The SDK modules are configured only once the identifier callback completes, so
                // no module below runs before both the grant and that callback.
                SocialSdk.setIdCompletionCallback(sAppContext, new IdCompletionCallback() {
                    @Override
                    public void onComplete() {
                        GameConfig.setLanguage(Language.ENGLISH);
                        // The language is set first, then the config is initialised with the app
                        // id, key and platform channel from TargetConfigure.
                        GameConfig.init(sAppContext, TargetConfigure.getAppID(), TargetConfigure.getAppKey(), TargetConfigure.getPlatformChannel());
                        BuildEnvironment.setBetaMode(TargetConfigure.isBeta());
                        Environment2.setBetaEnabled(TargetConfigure.isBeta());
                        PushManager.init(FcmTokenManager.getInstance());
                        PushManager.setTags(TargetConfigure.getPushwooshProjectID());
                        // Passes the launch intent so a push notification that opened the app is
                        // handled once the SDK is ready.
                        PushManager.handleIntent(getIntent(), sAppContext);
                        hostIPAdress = getHostIpAddress();
                        // the web client id Google sign-in and Play Games ask their server auth code for
                        UserApi.saveAccessToken(TargetConfigure.getGooglePlayClientID());
                        UserSDKManager.init(sAppContext, bundle);
                        AndroidPayment.init(sAppContext, bundle);//sdk 初始化
                        AchievementModule.init(sAppContext, bundle);
                        ChatSDKManager.init(sAppContext);
                        VoiceChatSDKManager.init(AppActivity.this);

                        // If the game asked to wait for the grant before this point, it is started
                        // now on the GL thread. A later waittingToGrant call is not acted on from
                        // here.
                        if (isWaitting) {
                            sAppContext.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("main_runMyApp" ,"");
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onDenied(List<String> list) {
                isGranted = false;

                // finish alone would leave the process alive; System.exit(0) ends it as well.
                AppActivity.this.finish();
                System.exit(0);
            }
        });


        // If the platform has no navigation_bar_height dimen, the lookup below throws
        // Resources.NotFoundException.
        mNavBarHeight = getNavigationBarHeight();
        if (getGLSurfaceView() != null) {
            getGLSurfaceView().getViewTreeObserver().addOnGlobalLayoutListener(this);
        }

        // Preloads the click sound and registers this activity as the switch that SoundPlayer
        // consults before playing effects.
        SoundPlayer.getInstance(getContext()).loadAsset("sound/city_click.ogg");
        SoundPlayer.getInstance(getContext()).setEffectSwitch(this);

        // The observer is created once. Registration covers all of Settings.System and its
        // descendants, so volume setting changes reach onChange; onDestroy unregisters it.
        if (mObserver == null) {
            mObserver = new SettingsContentObserver(getApplicationContext(), new Handler());
        }
        getApplicationContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, mObserver);
    }

    /**
     * Measures how much of the root view lies below the visible frame. Example: a root height of
     * 2340 with a visible bottom of 2214 gives 126; if the nav bar height is 126, immersive mode
     * is re-applied after one second.
     */
    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        getGLSurfaceView().getRootView().getWindowVisibleDisplayFrame(r);
        int view_height = getGLSurfaceView().getRootView().getHeight() - r.bottom;
        if (view_height >= mNavBarHeight) {
            mHandler.sendEmptyMessageDelayed(SET_IMMERSIVE_MODE, 1000L);
        }
    }

    /**
     * Watches system settings and tells the chat module whether the music stream is muted.
     */
    private class SettingsContentObserver extends ContentObserver {
        private AudioManager audioManager;

        public SettingsContentObserver(Context c, Handler handler) {
            super(handler);
            audioManager = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
        }

        /**
         * Changes made through this observer itself are not delivered to it.
         */
        @Override
        public boolean deliverSelfNotifications() {
            return false;
        }

        /**
         * Any settings change triggers a fresh read. A music volume of 0 reports the volume as
         * off; any other value reports it as on.
         */
        @Override
        public void onChange(boolean selfChange) {
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            ChatSDKManager.setIsVolumeTurnOff(volume == 0);
        }
    }

    /**
     * The background checker gets the first chance to consume back. Next, one fragment back-stack
     * entry is popped, and back counts as handled only while FragmentTracker still lists
     * fragments. Otherwise false is returned and the base class handles it.
     */
    @Override
    protected boolean handleBackPressed() {
        if (AppUtils.getBackgroundChecker() != null && AppUtils.getBackgroundChecker().onBackPressed()) {
            return true;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            return !FragmentTracker.getInstance().getFragments().isEmpty();
        }
        return false;
    }

    /**
     * Returns true when write access is missing and a request has been sent with the given code,
     * and false when the permission is already held.
     */
    private boolean checkIfAlreadyhavePermission(int requestCode) {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = new String[2];
            permissions[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            permissions[1] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            ActivityCompat.requestPermissions(this, permissions, requestCode);
            return true;
        }
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus (for example after a dialog or returning from another app) can bring the
        // system bars back, so they are hidden again.
        if (hasFocus) {
            setImmersiveMode();
        }
    }

    private int getNavigationBarHeight() {
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * Applies to the root view of the GL surface, hiding status and navigation bars in sticky
     * immersive mode.
     */
    private void setImmersiveMode() {
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getGLSurfaceView().getRootView().setSystemUiVisibility(flags);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While voice recording is active, every action other than up and move is consumed here
        // and never reaches the game view.
        if (VoiceManager.getInstance().isRecording()) {
            // While recording voice, only up and move events are passed on
            int action = ev.getAction();
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_MOVE) {
                return true;
            }
        } else {
            return super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setTheme(int resid) {
        // Whatever theme id is requested, default_theme is applied instead.
        super.setTheme(R.style.default_theme);
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode,
                                    Intent intent) {
        // The payment helper gets the result first; the base class sees it only when the helper is
        // absent or does not handle it.
        if (AndroidPayment.getHelper() == null ||
                !AndroidPayment.getHelper().handleActivityResult(requestCode,
                        responseCode, intent)) {
            super.onActivityResult(requestCode, responseCode, intent);
        } else {
            Log.d("KOH", "onActivityResult handled by IABUtil.");
        }

        // The user, share and achievement modules receive every result, whether or not payment
        // handled it.
        UserApi.onActivityResult(requestCode, responseCode, intent);
        ShareLauncher.onActivityResult(requestCode, responseCode, intent);


        // share 后的回调
        AchievementModule.onShareResult(requestCode, responseCode, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The achievement module sees every permission result before the OBB request code is
        // checked.
        AchievementModule.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == OBB_RESPONSE_PERMSSION_RESULT) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                finish();
            }
        }
    }

    /**
     * Returns true only when the active network is Wi-Fi or Ethernet; mobile data returns false.
     * TYPE_ETHERNET is read by reflection, and when the field is missing only Wi-Fi counts.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            List list = new ArrayList();
            list.add(ConnectivityManager.TYPE_WIFI);
            try {
                list.add(ConnectivityManager.class.getDeclaredField("TYPE_ETHERNET").getInt(null));
            } catch (NoSuchFieldException nsfe) {
            } catch (IllegalAccessException iae) {
                throw new RuntimeException(iae);
            }
            if (ni != null && list.contains(ni.getType())) {
                return true;
            }
        }
        return false;
    }

    public String getHostIpAddress() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ip = wifiInfo.getIpAddress();
        String ipString = (ip & 0xff) + "."
                + (ip >>> 8 & 0xff) + "."
                + (ip >>> 16 & 0xff) + "."
                + (ip >>> 24 & 0xff);
        return ipString;
    }

    public static String getLocalIpAddress() {
        return hostIPAdress;
    }

    /**
     * Refreshes the stored app link from the current intent and then passes it to Lua, in that
     * order.
     */
    private void onNewDeepLinkin() {
        JavaUtils.getAppLink();
        JavaUtils.post2luaAppLink();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, including the deep-link read below, see this
        // intent rather than the original launch intent.
        setIntent(intent);
        PushManager.handleIntent(intent, this);

        onNewDeepLinkin();
    }

    @Override
    protected void onResume() {
        // Reconnects the downloader stub so progress callbacks resume; it is disconnected again in
        // onStop.
        if (null != mDownloaderClientStub) {
            mDownloaderClientStub.connect(this);
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        if (null != mDownloaderClientStub) {
            mDownloaderClientStub.disconnect(this);
        }
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onDestroy() {
        // Undoes the setup from initGameForAR and onCreate: the sound player, the layout listener,
        // the payment object and the settings observer.
        SoundPlayer.getInstance(getContext()).release();
        if (getGLSurfaceView() != null) {
            getGLSurfaceView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        AndroidPayment.distoryObj();
        getApplicationContext().getContentResolver().unregisterContentObserver(mObserver);
        super.onDestroy();
    }

    /**
     * Every trim level, whatever its severity, is forwarded to Lua as a memory warning on the GL
     * thread.
     */
    @Override
    public void onTrimMemory(int level) {
        this.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("AppDidReceiveMemoryWarning", "");
            }
        });
    }

    public static boolean isGranted() {
        return isGranted;
    }

    /**
     * Lets the game ask to be started by main_runMyApp once SDK initialisation completes.
     */
    public static void waittingToGrant() {
        isWaitting = true;
    }

    /*
     * IDownloaderClient  start
     * */
    @Override
    public void onServiceConnected(Messenger m) {
        // Builds the service proxy, then hands it this client's messenger so the service can send
        // state and progress callbacks here.
        mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
        mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
    }


    /**
     * Stores the new state and logs it only when it differs from the previous one.
     */
    private void setState(int newState) {
        if (mState != newState) {
            mState = newState;
            Log.e("", "state: " + Helpers.getDownloaderStringResourceIDFromState(this, newState));
        }
    }

    @Override
    public void onDownloadStateChanged(int newState) {
        // Completion reports success and starts extraction. The four failure states report an
        // error carrying the numeric state; any other state is only stored.
        setState(newState);
        switch (newState) {
            case IDownloaderClient.STATE_COMPLETED:
                String errorDes = String.format("{msgCode='downloadSuccess'}");
                Log.e("", "download finish");
                syncObbProgress(errorDes);
                validateXAPKZipFiles();
                break;

            case IDownloaderClient.STATE_FAILED:
            case IDownloaderClient.STATE_FAILED_CANCELED:
            case IDownloaderClient.STATE_FAILED_FETCHING_URL:
            case IDownloaderClient.STATE_FAILED_UNLICENSED:
                Log.e("", "download error");
                errorDes = String.format("{msgCode='DownloadError', errorCode=%d}", newState);
                syncObbProgress(errorDes);

                break;
        }
    }

    @Override
    public void onDownloadProgress(DownloadProgressInfo progress) {
        // Integer percent of bytes downloaded; for example 37500000 of 150000000 gives "25". A
        // total of 0 would throw ArithmeticException.
        String lineRate = Long.toString(progress.mOverallProgress * 100L / progress.mOverallTotal);
        String fileRate = Helpers.getDownloadProgressString(progress.mOverallProgress, progress.mOverallTotal);
        String errorDes = String.format("{msgCode='UpdateProgress', progressRate='%s', fileRate='%s'}", lineRate, fileRate);
        Log.e("", "download progress: " + lineRate + "% " + fileRate);
        this.syncObbProgress(errorDes);
    }

    /**
     * Uses the same UpdateProgress message as downloading, so Lua shows extraction on the same
     * progress display.
     */
    public void onValidateProgress(DownloadProgressInfo progress) {
        String downRate = Long.toString(progress.mOverallProgress * 100L / progress.mOverallTotal);
        String downFileRate = Helpers.getDownloadProgressString(progress.mOverallProgress, progress.mOverallTotal);
        String errorDes = String.format("{msgCode='UpdateProgress', progressRate='%s', fileRate='%s'}", downRate, downFileRate);
        this.syncObbProgress(errorDes);
    }
    /*
     * IDownloaderClient  end
     * */

    public void syncObbProgress(final String arg) {
        // Queued to the GL thread because the Lua bridge must be called there; the message string
        // is passed to userSDKManager_ObbDownloadCallBack.
        this.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("userSDKManager_ObbDownloadCallBack", arg);
            }
        });
    }

    //开始下载Obb,先清除obb本地目录
    public void startDownloadObb() {
        Log.e("obb", "startDownloadObb");
        try {
            // Clears any earlier extraction output before downloading again.
            String targetPath = Cocos2dxHelper.getCocos2dxWritablePath() + "/updateObb/";
            JavaUtils.deleteFile(targetPath);

            Intent launchIntent = AppActivity.this.getIntent();
            // The notification intent copies the launch action and categories. NEW_TASK and
            // CLEAR_TOP make tapping the notification bring this activity back rather than stack a
            // new copy.
            Intent intentToLaunchThisActivityFromNotification = new Intent(AppActivity.this, AppActivity.this.getClass());
            intentToLaunchThisActivityFromNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intentToLaunchThisActivityFromNotification.setAction(launchIntent.getAction());

            if (launchIntent.getCategories() != null) {
                for (String category : launchIntent.getCategories()) {
                    intentToLaunchThisActivityFromNotification.addCategory(category);
                }
            }
            // Build PendingIntent used to open this activity from Notification
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(
                            AppActivity.this,
                            0, intentToLaunchThisActivityFromNotification,
                            PendingIntent.FLAG_UPDATE_CURRENT);
            // Request to start the download
            int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(
                    AppActivity.this,
                    pendingIntent,
                    GoogleObbDownloaderService.class);

            // When no download is needed, nothing is reported and the stub stays null, so onResume
            // and onStop do nothing for it.
            if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
                // The DownloaderService has started downloading the files, show progress
                String errorDes = String.format("{msgCode='startDownloadObb'}");
                syncObbProgress(errorDes);
                //将当前类与downloadService类相关联
                mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this, GoogleObbDownloaderService.class);
            }
        } catch (NameNotFoundException nnfe) {
            // For some reason our package name was wrong!
            Log.e("", "Cannot find own package! MAYDAY!");
            nnfe.printStackTrace();
        }
    }

    /**
     * Static entry for starting the OBB check; it does nothing before onCreate has set
     * sAppContext.
     */
    public static void startOBBAction() {
        if (sAppContext != null) {
            sAppContext.checkAndDownloadExpansion();
        }
    }

    public void checkAndDownloadExpansion() {

        final AppActivity myAppActivity = this;
        Log.e("obb", "start checkAndDownloadExpansion");
        // Runs on the UI thread. The extraction folder is deleted before validation, so extraction
        // always starts from an empty folder.
        myAppActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                String targetPath = Cocos2dxHelper.getCocos2dxWritablePath() + "/updateObb/";
                JavaUtils.deleteDir(targetPath);
                // A result of 3 means the size or md5 check failed; any other non-zero value comes
                // from Helpers.getFileStatus.
                int result = expansionFilesDelivered();

                if (result != 0) {
                    String errorDes = String.format("{msgCode='validataObbError', errCode=%d}", result);
                    syncObbProgress(errorDes);

                    startDownloadObb();
                    if (null != mDownloaderClientStub) {
                        // Connects straight away, because onResume has already run and will not
                        // connect the newly created stub.
                        mDownloaderClientStub.connect(AppActivity.this);
                    }
                } else {
                    String errorDes = String.format("{msgCode='validataObbSuccess'}");
                    syncObbProgress(errorDes);
                    validateXAPKZipFiles();
                }
            }
        });
    }

    /**
     * True when the skip_obb_check resource is set, or when the stored exported name equals the
     * current OBB name. Because the name depends on versionCode, an update leaves the stored name
     * stale, so this returns false. An empty stored name also returns false.
     */
    public static boolean expansionFilesExported() {
        SharedPreferences sp = sAppContext.getSharedPreferences("System:exportObbFileName", Context.MODE_PRIVATE);
        String exportObbFileName = sp.getString("System:exportObbFileName", "");
        String obbFileName = sAppContext.getObbFileName();
        boolean isSkip = sAppContext.getResources().getBoolean(Helpers.getBooleanResource(sAppContext, "skip_obb_check"));
        if(isSkip) {
            return true;
        }
        if(!exportObbFileName.equals("") && exportObbFileName.equals(obbFileName)) {
            return true;
        }
        return false;
    }

    /**
     * Checks the size and md5 of the main expansion file, then asks the
     * downloader helpers for its status.
     *
     * @return 0 if the file is delivered, otherwise a non-zero status.
     */
    public int expansionFilesDelivered() {
        String fileName = getObbFileName();
        Log.e("validateXAPKZipFiles ", fileName);
        // The quick check reads the whole file for its md5 and deletes the file on an md5
        // mismatch.
        boolean isQuickCheck = quickValidataZipFiles();
        if(!isQuickCheck) {
            return 3;
        }
        int result = Helpers.getFileStatus(this, fileName);

        return result;
    }

    public String getObbFileName() {
        String obbFileName;
        int versionCode;
        try {
            // Falls back to version code 1 when the lookup fails. The name is for the main file,
            // as the true argument requests.
            versionCode = getPackageManager().getPackageInfo(getApplicationInfo().packageName, 0).versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            versionCode = 1;
        }

        obbFileName = Helpers.getExpansionAPKFileName(this, true, versionCode);
        return obbFileName;
    }

    /**
     * Checks the configured size first and then the md5. The size resource must parse as a long,
     * or NumberFormatException is thrown. A wrong md5 deletes the file, so the next download
     * fetches a fresh copy.
     */
    boolean quickValidataZipFiles() {
        String expansionFileSizeString = this.getResources().getString(Helpers.getStringResource(this, "apk_expansion_file_size"));
        String expansionFileMd5String = this.getResources().getString(Helpers.getStringResource(this, "apk_expansion_file_md5"));
        String mainFileName, fileName;
        mainFileName = getObbFileName();
        fileName = mainFileName;
        boolean sizeMatches = Helpers.doesFileExist(this, fileName, Long.parseLong(expansionFileSizeString), true);
        if(!sizeMatches) {
            Log.e("", "file size don't match");
            return false;
        }

        File savedFile = new File(Helpers.generateSaveFileName(this, fileName));
        String diskMd5String = JavaUtils.getFileMD5(savedFile);
        boolean md5Matches = expansionFileMd5String.equals(diskMd5String);
        if(!md5Matches) {
            String errorDes = String.format("md5 don't match: md5Cfg:%s, download FileMd5:%s" , expansionFileMd5String, diskMd5String);
            Log.e("obb", errorDes);
            if(savedFile.isFile()) {
                savedFile.delete();
            }
            return false;
        }

        return true;
    }

    void validateXAPKZipFiles() {
        // A second call while a task is running returns at once with nothing reported to Lua.
        if(mIsInValidate) {
            return ;
        }
        mIsInValidate = true;



        // Unzips every entry of the OBB into updateObb on a background thread, reporting start,
        // throttled progress and the outcome to Lua.
        AsyncTask<Object, DownloadProgressInfo, Boolean> validationTask = new AsyncTask<Object, DownloadProgressInfo, Boolean>() {

            public long beginTime, endTime;

            @Override
            protected void onPreExecute() {
                // onPreExecute runs on the UI thread before the background work, so Lua hears
                // exportObbStart first.
                String errorDes = String.format("{msgCode='exportObbStart'}");
                beginTime = System.currentTimeMillis();
                syncObbProgress(errorDes);
                super.onPreExecute();
            }

            @Override
            protected Boolean doInBackground(Object... params) {
                String expansionFileSizeString = AppActivity.this.getResources().getString(Helpers.getStringResource(AppActivity.this, "apk_expansion_file_size"));
                String outputRootPath = Cocos2dxHelper.getCocos2dxWritablePath() + "/updateObb/";
                Log.d("", "outputRoot: " + outputRootPath);

                ZipResourceFile zipResourceFile = null;
                ZipEntryRO[] entries = null;
                // Calculate size of uncompressed entries
                long totalUncompressedSize = 0;
                long expansionFileSize = Long.parseLong(expansionFileSizeString);

                String fileName = getObbFileName();
                // The file is re-checked against the configured size. A missing or wrong-sized
                // file fails without opening the zip.
                if (!Helpers.doesFileExist(AppActivity.this, fileName, expansionFileSize, true)) {
                    return false;
                }

                String outputRoot = outputRootPath;
                String saveFileName = Helpers.generateSaveFileName(AppActivity.this, fileName);
                // 0x40000 is 262144 bytes, used both as the read buffer and as the size of the
                // output stream buffer.
                final int bufferSize = 0x40000;
                byte[] buf = new byte[bufferSize];
                try {
                    zipResourceFile = new ZipResourceFile(saveFileName);
                    entries = zipResourceFile.getAllEntries();
                    for (ZipEntryRO entry : entries) {
                        totalUncompressedSize += entry.mUncompressedLength;
                    }

                    // Counts down the bytes still to write; progress reported is total minus this.
                    // Skipped entries are never subtracted, so the reported progress can end below
                    // the total.
                    long cumulProgress = totalUncompressedSize;

                    // Validate all the files that have CRCs
                    long startTime = SystemClock.uptimeMillis();
                    for (ZipEntryRO entry : entries) {
                        /*
                         * If the CRC field for the zip entry is -1 (0xFFFFFFFF), then
                         * we don't know what it should be, so we skip it here.
                         */
                        if (-1 == entry.mCRC32 || 0 == entry.mCRC32) {
                            // Entries with a CRC of 0 are skipped too, and skipped entries are not
                            // written to the output folder at all.
                            continue;
                        }
                        long length = entry.getOffset();
                        length = entry.mUncompressedLength;

                        InputStream inputStream = zipResourceFile
                                .getInputStream(entry.mFileName);

                        // Entry names are appended to the output root, so their folder paths are
                        // recreated under updateObb.
                        File outputFile = new File(outputRoot + entry.mFileName);
                        File outputDir = new File(outputFile.getParent());
                        if (!outputDir.exists()) {
                            outputDir.mkdirs();
                        }

                        FileOutputStream fos = new FileOutputStream(outputRoot + entry.mFileName);
                        BufferedOutputStream bos = new BufferedOutputStream(fos, bufferSize);
                        int count;
                        while ((count = inputStream.read(buf)) != -1) {
                            bos.write(buf, 0, count);

                            cumulProgress -= count;
                            long now = SystemClock.uptimeMillis();
                            // time to publish an update ?
                            if (now - startTime > 250) {
                                // Published at most once every 250 ms; onProgressUpdate passes it
                                // on to Lua.
                                publishProgress(
                                        new DownloadProgressInfo(
                                                totalUncompressedSize,
                                                totalUncompressedSize - cumulProgress,
                                                0L,
                                                0.0F));
                                startTime = now;
                            }

                            // On cancellation the current file is flushed and closed, and the task
                            // still returns true, so the OBB name is recorded.
                            if (AppActivity.this.mCancelValidation) {
                                bos.flush();
                                bos.close();
                                return true;
                            }
                        }
                        bos.flush();
                        bos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            }

            @Override
            protected void onProgressUpdate(DownloadProgressInfo... values) {
                // Runs on the UI thread; each publishProgress call carries one info object.
                AppActivity.this.onValidateProgress(values[0]);
                super.onProgressUpdate(values);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // On success the OBB name is saved with a synchronous commit; this is the value
                // that expansionFilesExported compares against.
                if (result) {

                    endTime = System.currentTimeMillis();
                    //保存obb名字到字符串
                    SharedPreferences sharePre = AppActivity.this.getSharedPreferences("System:exportObbFileName", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharePre.edit();
                    String obbFileName = AppActivity.this.getObbFileName();
                    editor.putString("System:exportObbFileName", obbFileName);
                    editor.commit();

                    String errorDes = String.format("{msgCode='exportObbSuccess'}");
                    syncObbProgress(errorDes);
                } else {
                    String errorDes = String.format("{msgCode='exportObbFail'}");
                    Log.e("", "download validateObbFail ");
                    syncObbProgress(errorDes);
                }
                super.onPostExecute(result);
                // Cleared last, so a new validation can start only after this result has been
                // reported.
                mIsInValidate = false;
            }

        };

        // Since Android 3.0, AsyncTask.execute runs tasks one at a time on a single background
        // thread.
        AsyncTask vTask = validationTask.execute(new Object());

        return;
    }

    /**
     * Reads the lib_is_64bit boolean resource; sAppContext must already be set.
     */
    public static boolean isPackageTo64Bit() {
        final Resources res = sAppContext.getResources();
        int resId = Helpers.getBooleanResource(sAppContext, "lib_is_64bit");
        return res.getBoolean(resId);
    }

    @Override
    public boolean isSoundEffectEnabled() {
        return true;
    }

    // Native methods
    private static native boolean nativeIsDebug();

    private static native boolean nativeIsLandScape();

}
