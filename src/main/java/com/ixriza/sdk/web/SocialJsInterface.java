/*
 * Serves as the JavaScript bridge that a social web page calls to reach native SDK features such
 * as user and config data, permissions, image save, pick and upload, sharing, local storage and
 * navigation. The page calls request with an action name and a JSON string, which is parsed into a
 * JsRequestDataWrapper and handed to dispatchAction on a shared five-thread pool. Each handler
 * fills the wrapper's response data and calls sendResponse, which serializes the wrapper and
 * invokes nativeOnResponse in the page. Some handlers answer later from permission, download,
 * upload or share callbacks, and some never answer. Image picking keeps state across calls:
 * chooseImage stores the request and starts a picker, and onActivityResult with request code 8888
 * completes it through handleImagePicked.
 */
package com.ixriza.sdk.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixriza.sdk.SdkResources;
import com.ixriza.sdk.UrlRouter;
import com.ixriza.sdk.aid.AidManager;
import com.ixriza.sdk.appuser.AppUserManager;
import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.base.config.BuildEnvironment;
import com.ixriza.sdk.base.config.SdkVersion;
import com.ixriza.sdk.base.event.EventAction;
import com.ixriza.sdk.base.module.DataBridge;
import com.ixriza.sdk.base.module.UserBridge;
import com.ixriza.sdk.base.permission.PermissionDialogs;
import com.ixriza.sdk.base.syssettings.SysSettingsManager;
import com.ixriza.sdk.base.thread.ReactiveUtils;
import com.ixriza.sdk.base.util.BitmapUtils;
import com.ixriza.sdk.base.util.DeviceInfo;
import com.ixriza.sdk.base.util.JsonUtils;
import com.ixriza.sdk.base.util.LogUtils;
import com.ixriza.sdk.base.util.ThreadPools;
import com.ixriza.sdk.common.media.MediaUtils;
import com.ixriza.sdk.device.DeviceInfoCollector;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.http.HttpResponse;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.callback.HttpResultSubscriber;
import com.ixriza.sdk.identifier.IxriZaIdentifier;
import com.ixriza.sdk.jsbridge.JsBridgeManager;
import com.ixriza.sdk.permission.PermissionCallback;
import com.ixriza.sdk.gameconfig.UpdateChecker;
import com.ixriza.sdk.user.base.share.ShareCallback;
import com.ixriza.sdk.user.base.share.ShareLauncher;
import com.ixriza.sdk.user.base.share.ShareManager;
import com.ixriza.sdk.user.base.share.model.ShareInfo;
import com.ixriza.sdk.user.base.util.ImageDownloader;
import com.ixriza.sdk.util.AppUtils;
import com.ixriza.sdk.util.BitmapDecoder;
import com.ixriza.sdk.util.ScreenUtils;
import com.ixriza.sdk.social.web.model.JsRequestDataWrapper;
import com.ixriza.sdk.social.web.upload.WebUploadFileUtil;
import com.ixriza.sdk.util.ToastUtils;
import com.ixriza.sdk.web.model.LinkParams;
import com.ixriza.sdk.web.model.LocalItemParams;
import com.ixriza.sdk.web.model.PackageParams;
import com.ixriza.sdk.web.model.PermissionRequest;
import com.ixriza.sdk.web.model.PickImageRequest;
import com.ixriza.sdk.web.model.SaveImageParams;
import com.ixriza.sdk.web.model.ShareParams;
import com.ixriza.sdk.web.model.UploadImageParams;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public class SocialJsInterface extends BaseSocialWebPlugin {
    /**
     * Name of the page-side JavaScript function that receives every response JSON.
     */
    private static String nativeOnResponseMethod = "nativeOnResponse";
    /**
     * Only the one-argument constructor sets this, and getNativeInfo reports it to the page as
     * isPreload.
     */
    private boolean preload = false;
    /**
     * Static, so every instance shares these five worker threads, and dispatchAction runs on them
     * instead of on the bridge thread. With several threads, responses can reach the page in a
     * different order than the requests were made.
     */
    private static ExecutorService executor = ThreadPools.newFixedExecutor("SocialJsInterface", 5);

    /**
     * Holds the permission messages and MIME type for the one pending image pick, together with
     * pendingPickWrapper; both are set by chooseImage and reset by clearPendingImage.
     */
    private PickImageRequest pickImageRequest;
    private JsRequestDataWrapper pendingPickWrapper;

    public SocialJsInterface() {
    }

    public SocialJsInterface(boolean preload) {
        this.preload = preload;
    }

    /**
     * Nothing is sent while the plugin is detached. A null wrapper still produces a reply, the
     * empty object "{}".
     */
    public void sendResponse(final JsRequestDataWrapper wrapper) {
        if (!isAttached()) {
            return;
        }
        final String json;
        if (wrapper == null) {
            json = "{}";
        } else {
            // Clears the request params before serializing, so the echoed JSON carries the
            // response data but not the caller's input.
            wrapper.setParams(null);
            json = wrapper.toJson();
        }


        // The page callback runs from this subscription and not directly on the calling worker
        // thread; WebView methods must be called on the UI thread.
        ReactiveUtils.createIoToMainObservable()
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   // The WebView can go away between the isAttached check and this
                                   // callback, so it is checked again here.
                                   if (SocialJsInterface.this.webView != null) {
                                       SocialJsInterface.this.webView.invokeJsFunction(nativeOnResponseMethod, new Object[]{json});
                                   }
                               }
                           }, new Consumer() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   onError((Throwable) o);
                               }

                               // Errors are only printed and the page receives nothing for this
                               // request.
                               public void onError(Throwable throwable) throws Exception {
                                   throwable.printStackTrace();
                               }
                           }
                );
    }

    /**
     * Replaces any earlier response data with a single-entry map. For example, putResponse(w,
     * "item", "abc") sends rspData {"item": "abc"}. A null wrapper is ignored.
     */
    public void putResponse(JsRequestDataWrapper wrapper, String key, Object value) {
        if (wrapper == null) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        wrapper.setRspData(map);
        sendResponse(wrapper);
    }

    /**
     * Sends {"result": true} or {"result": false}.
     */
    private void sendBooleanResponse(JsRequestDataWrapper wrapper, boolean isOk) {
        putResponse(wrapper, "result", isOk);
    }

    /**
     * Called by the page. An empty action or params that fail to parse are dropped without any
     * reply. The work is queued on the executor, so this returns at once and the answer arrives
     * later through nativeOnResponse.
     */
    @JavascriptInterface
    public void request(final String action, String jsonParams) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        final JsRequestDataWrapper wrapper = JsRequestDataWrapper.fromJson(jsonParams);
        if (wrapper == null) {
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                dispatchAction(action, wrapper);
            }
        });
    }

    /**
     * Action names the switch does not know get a reply with an "error" entry, not silence.
     * openGooglePlayLink, openLink, closePage, openGameMall, openEventCenter, localStorageSetItem,
     * localStorageRemoveItem and log send no reply.
     */
    protected void dispatchAction(String action, final JsRequestDataWrapper wrapper) {
        switch (action) {
            case "getUser":
                replyUserInfo(wrapper);
                break;
            case "getConfig":
                replyConfig(wrapper);
                break;
            case "getSysSettings":
                replySysSettings(wrapper);
                break;
            case "openGooglePlayLink":
                openGooglePlayLink(wrapper);
                break;
            case "isPackageInstalled":
                replyPackageInstalled(wrapper);
                break;
            case "getGameInfos":
                replyGameInfos(wrapper);
                break;
            case "getGameSettings":
                replyGameSettings(wrapper);
                break;

            case "requestPermission":
                requestPermission(wrapper);
                break;
            case "requestSDCardPermission":
                requestSdCardPermission(wrapper);
                break;
            case "requestSharePhotoPermission":
                requestSharePhotoPermission(wrapper);
                break;
            case "requestSendPhotoPermission":
                requestSendPhotoPermission(wrapper);
                break;

            case "saveImage":
                saveImage(wrapper);
                break;
            case "openLink":
                openLink(wrapper);
                break;
            case "chooseImage":
                chooseImage(wrapper);
                break;
            case "closePage":
                closePage();
                break;
            case "uploadImage":
                uploadImage(wrapper);
                break;

            case "getGamePlayer":
                getGamePlayer(wrapper);
                break;
            case "isShowAid":
                replyShowAid(wrapper);
                break;
            case "share":
                share(wrapper);
                break;
            case "getDevice":
                getDevice(wrapper);
                break;
            case "openGameMall":
                openGameMall();
                break;
            case "openEventCenter":
                openEventCenter();
                break;
            case "localStorageSetItem":
                setLocalItem(wrapper);
                break;
            case "localStorageGetItem":
                getLocalItem(wrapper);
                break;
            case "localStorageRemoveItem":
                removeLocalItem(wrapper);
                break;

            case "log":
                showDebugLog(wrapper);
                break;

            case "getNativeInfo":
                replyNativeInfo(wrapper);
                break;

            default:
                replyNotExist(wrapper);
                break;
        }
    }

    private void replyUserInfo(JsRequestDataWrapper wrapper) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserBridge.getUserId());
        map.put("sessionId", UserBridge.getSessionId());
        wrapper.setRspData(map);
        sendResponse(wrapper);
    }

    /**
     * Each value is read synchronously. This is acceptable here because dispatch runs on a pool
     * thread. originalId and sdid both come from getSdIdSync.
     */
    private void replyConfig(JsRequestDataWrapper wrapper) {
        Map<String, Object> map = new HashMap<>();

        map.put("clientVersion", SdkVersion.getVersion());
        map.put("originalId", IxriZaIdentifier.getInstance(SdkContext.getContext()).getSdIdSync());
        map.put("deviceId", IxriZaIdentifier.getInstance(SdkContext.getContext()).getDeviceIdSync());
        map.put("sdid", IxriZaIdentifier.getInstance(SdkContext.getContext()).getSdIdSync());
        map.put("gameVersion", GameConfig.gameVersion);
        map.put("appId", GameConfig.appId);
        map.put("appKey", GameConfig.appKey);
        map.put("platform", "android");

        map.put("deviceLang", DeviceInfo.getLanguageCode());
        map.put("appLang", SdkContext.getLanguageCode());
        map.put("appName", ScreenUtils.getAppName(SdkContext.getContext()));
        map.put("packageName", SdkContext.getContext().getPackageName());

        map.put("channel", GameConfig.channel);

        wrapper.setRspData(map);
        sendResponse(wrapper);
    }

    private void replySysSettings(JsRequestDataWrapper wrapper) {
        // Serializes the settings object to JSON and parses it back into a map, so the serialized
        // field names become the response keys.
        wrapper.setRspData(JsonUtils.jsonToMap(JsonUtils.toJson(SysSettingsManager.getInstance().getSysSettings())));
        sendResponse(wrapper);
    }

    /**
     * Opens the store link and sends no reply, even when the params are missing or invalid.
     */
    private void openGooglePlayLink(JsRequestDataWrapper wrapper) {
        if (wrapper == null || TextUtils.isEmpty(wrapper.getParams())) {
            return;
        }

        LinkParams linkParams = JsonUtils.fromJson(wrapper.getParams(), LinkParams.class);
        if (linkParams == null || TextUtils.isEmpty(linkParams.getLink())) {
            return;
        }
        AppUtils.openGooglePlay(activity, linkParams.getLink());
    }

    private void replyPackageInstalled(JsRequestDataWrapper wrapper) {
        PackageParams params = JsonUtils.fromJson(wrapper.getParams(), PackageParams.class);
        boolean installed;
        // A missing or empty package name is answered with result false, not with an error.
        if (params == null || TextUtils.isEmpty(params.getPackageName())) {
            installed = false;
        } else {
            installed = AppUtils.isPackageInstalled(activity, params.getPackageName());
        }
        sendBooleanResponse(wrapper, installed);
    }

    private void replyGameInfos(JsRequestDataWrapper wrapper) {
        wrapper.setRspData(JsonUtils.jsonToMap(JsonUtils.toJson(UpdateChecker.getGameInfoJson())));
        sendResponse(wrapper);
    }

    private void replyGameSettings(JsRequestDataWrapper wrapper) {
        Map<String, Object> map;
        String json = JsonUtils.toJson(UpdateChecker.getSettingsJson());
        try {
            // Only the nested "settings" object is returned. If it is absent or not an object, the
            // exception is caught and the response is sent with null data.
            JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
            JsonObject settingsObj = jsonObject.get("settings").getAsJsonObject();
            map = JsonUtils.jsonObjectToMap(settingsObj);
        } catch (Exception e) {
            e.printStackTrace();
            map = null;
        }
        wrapper.setRspData(map);
        sendResponse(wrapper);
    }

    /**
     * Invalid params have already been answered with false by parsePermissionRequest. An empty
     * permission list gets false without any dialog. Otherwise PermissionResultCallback answers
     * true or false once the user decides.
     */
    private void requestPermission(JsRequestDataWrapper wrapper) {
        PermissionRequest permissionRequest = parsePermissionRequest(wrapper);
        if (permissionRequest == null) {
            return;
        }

        if (permissionRequest.isPermissionsEmpty()) {
            sendBooleanResponse(wrapper, false);
            return;
        }

        PermissionDialogs.requestPermissionsWithMessages(activity
                , permissionRequest.getRequestMsg()
                , permissionRequest.getDeniedMsg()
                , new PermissionResultCallback(wrapper)
                , permissionRequest.getPermissions());
    }

    /**
     * Sends result false itself when parsing fails, so callers only return on null.
     */
    private PermissionRequest parsePermissionRequest(JsRequestDataWrapper wrapper) {
        PermissionRequest permissionRequest = JsonUtils.fromJson(wrapper.getParams(), PermissionRequest.class);
        if (permissionRequest == null) {
            sendBooleanResponse(wrapper, false);
            return null;
        }
        return permissionRequest;
    }

    /**
     * Reads only the two dialog messages from the params; the permissions requested come from
     * PermissionDialogs.
     */
    private void requestSdCardPermission(JsRequestDataWrapper wrapper) {
        PermissionRequest permissionRequest = parsePermissionRequest(wrapper);
        if (permissionRequest == null) {
            return;
        }

        PermissionDialogs.requestSdcardPermissionWithMessages(activity
                , permissionRequest.getRequestMsg()
                , permissionRequest.getDeniedMsg()
                , new PermissionResultCallback(wrapper)
        );
    }

    /**
     * Both photo permission requests ignore the params and reply through PermissionResultCallback.
     */
    private void requestSharePhotoPermission(final JsRequestDataWrapper wrapper) {
        PermissionDialogs.requestSharePhotoPermission(activity, new PermissionResultCallback(wrapper));
    }

    private void requestSendPhotoPermission(final JsRequestDataWrapper wrapper) {
        PermissionDialogs.requestPhotoPermission(activity, new PermissionResultCallback(wrapper));
    }

    private Map<String, Object> buildImageResult(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("path", path);
        map.put("contentPath", "social-web-image://" + path);
        return map;
    }

    /**
     * Replies false right away when the uri is missing. Otherwise it asks for the save-photo
     * permission, downloads the image into WebConstants.IMAGE_DIR, and replies with path,
     * contentPath and result true. Denial or a download error replies false.
     */
    private void saveImage(final JsRequestDataWrapper wrapper) {
        final SaveImageParams saveParams = JsonUtils.fromJson(wrapper.getParams(), SaveImageParams.class);

        if (saveParams == null || TextUtils.isEmpty(saveParams.getUri())) {
            sendBooleanResponse(wrapper, false);
            return;
        }

        final Context context = SdkContext.getContext();
        PermissionDialogs.requestSavePhotoPermission(context, new PermissionCallback() {
            @Override
            public void onGranted() {
                // The current time in milliseconds is used as the file name.
                String filename = "" + System.currentTimeMillis();
                ImageDownloader.cacheImage(context, saveParams.getUri(), WebConstants.IMAGE_DIR, filename)
                        .subscribe(new Consumer() {
                                       @Override
                                       public void accept(Object o) throws Exception {
                                           onImageCached((String) o);
                                       }

                                       public void onImageCached(String path) throws Exception {
                                           Map<String, Object> result = buildImageResult(path);
                                           if (result == null) {
                                               sendBooleanResponse(wrapper, false);
                                               return;
                                           }
                                           result.put("result", true);
                                           wrapper.setRspData(result);
                                           sendResponse(wrapper);

                                           // The gallery is notified only after the page has been
                                           // answered, and only for a non-empty path.
                                           MediaUtils.notifyGallery(context, path);
                                       }
                                   }, new Consumer() {
                                       @Override
                                       public void accept(Object o) throws Exception {
                                           onCacheError((Throwable) o);
                                       }

                                       public void onCacheError(Throwable throwable) throws Exception {
                                           sendBooleanResponse(wrapper, false);
                                       }
                                   }
                        );
            }

            @Override
            public void onDenied(List<String> deniedList) {
                sendBooleanResponse(wrapper, false);
            }
        });
    }

    /**
     * Hands the link to UrlRouter and sends no reply. Missing or empty params are ignored.
     */
    private void openLink(JsRequestDataWrapper wrapper) {
        if (TextUtils.isEmpty(wrapper.getParams())) {
            return;
        }
        LinkParams linkParams = JsonUtils.fromJson(wrapper.getParams(), LinkParams.class);
        if (linkParams == null || TextUtils.isEmpty(linkParams.getLink())) {
            return;
        }

        UrlRouter.routeUrl(linkParams.getLink());
    }

    private void clearPendingImage() {
        pendingPickWrapper = null;
        pickImageRequest = null;
    }

    /**
     * Only one pick can be pending. A later call replaces the stored wrapper, so only the most
     * recent request can be answered.
     */
    private void chooseImage(JsRequestDataWrapper wrapper) {
        pendingPickWrapper = wrapper;
        pickImageRequest = new PickImageRequest();
        pickImageRequest.setType("image/*");
        pickImageRequest.setRequestMsg(activity.getString(SdkResources.string.sdk_permission_sdcard_photo_tooltip));
        pickImageRequest.setDeniedMsg(activity.getString(SdkResources.string.sdk_permission_sdcard_denied_photo_tooltip));

        startImagePicker(pickImageRequest.getType());
    }

    private void startImagePicker(String type) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(TextUtils.isEmpty(type)? "*/*" : type);
        // 8888: request code of the image picker, handled in onActivityResult
        activity.startActivityForResult(intent, 8888);
    }

    /**
     * Needs both the pending state from chooseImage and a result Intent with data. Storage
     * permission is asked only after the user has picked. If access is denied, the pending state
     * is cleared and the page gets no reply. If the URI cannot be resolved to a path, the page
     * gets false.
     */
    private void handleImagePicked(final Intent data) {
        if (pendingPickWrapper == null || pickImageRequest == null
                || data == null || data.getData() == null) {
            return;
        }

        PermissionDialogs.requestSdcardPermissionWithMessages(SdkContext.getContext()
                , pickImageRequest.getRequestMsg()
                , pickImageRequest.getDeniedMsg()
                , new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        Uri uri = data.getData();
                        String selectedPath = BitmapDecoder.getPathFromUri(SocialJsInterface.this.activity, uri);

                        Map<String, Object> result = buildImageResult(selectedPath);
                        if (result == null) {
                            // The pending wrapper must be used before clearPendingImage runs,
                            // because that call sets it to null.
                            sendBooleanResponse(pendingPickWrapper, false);
                            clearPendingImage();
                            return;
                        }

                        pendingPickWrapper.setRspData(result);
                        sendResponse(pendingPickWrapper);

                        clearPendingImage();
                    }

                    @Override
                    public void onDenied(List<String> deniedList) {
                        clearPendingImage();
                    }
                });
    }

    /**
     * Finishes the hosting activity, if there is one, and sends no reply.
     */
    private void closePage() {
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Needs a non-empty url and path, otherwise it replies false. The file is compressed
     * synchronously on the pool thread and then posted through RequestManager.
     */
    private void uploadImage(final JsRequestDataWrapper wrapper) {
        final UploadImageParams uploadParams = JsonUtils.fromJson(wrapper.getParams(), UploadImageParams.class);
        if (uploadParams == null || TextUtils.isEmpty(uploadParams.getUrl())
                || TextUtils.isEmpty(uploadParams.getPath())) {
            sendBooleanResponse(wrapper, false);
            return;
        }

        int maxWidth = uploadParams.getWidth();
        int maxHeight = uploadParams.getHeight();
        // If either bound is zero, both are reset to 1280. For example, width 800 with height 0
        // becomes 1280 by 1280.
        if (maxWidth == 0 || maxHeight == 0) {
            maxWidth = 1280;
            maxHeight = 1280;
        }

        // The fourth argument, 300 * 1024, evaluates to 307200. A null result (compression failed)
        // is answered with false and no upload is made.
        byte[] data = BitmapUtils.compressFileToBytes(uploadParams.getPath()
                , maxWidth
                , maxHeight
                , 300 * 1024);
        if (data == null) {
            sendBooleanResponse(wrapper, false);
            return;
        }

        Observable<HttpResponse> httpResponseObservable =
                WebUploadFileUtil.uploadFile(uploadParams.getUrl(), uploadParams.getParams(), data).cast(HttpResponse.class);

        RequestManager.getInstance().request(httpResponseObservable
                , new HttpResultSubscriber() {
                    @Override
                    public void onSuccess(String result) {
                        // The server's response body is parsed into a map and sent under "data",
                        // next to result true.
                        Map<String, Object> rspData = new HashMap<String, Object>();
                        rspData.put("result", true);
                        rspData.put("data", JsonUtils.jsonToMap(result));
                        wrapper.setRspData(rspData);
                        sendResponse(wrapper);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Lets the base subscriber handle the failure first, then answers false.
                        super.onFailure(e);
                        sendBooleanResponse(wrapper, false);
                    }
                });
    }

    private void getGamePlayer(JsRequestDataWrapper wrapper) {
        Map<String, Object> map = new HashMap<>();
        map.put("playerId", DataBridge.getGameUserId());
        map.put("serverId", DataBridge.getServerId());

        String role = AppUserManager.getRole();
        // A non-empty role from AppUserManager takes precedence over the game player name from
        // DataBridge.
        map.put("playerName", TextUtils.isEmpty(role)? DataBridge.getGamePlayerName() : role);
        wrapper.setRspData(map);
        sendResponse(wrapper);
    }

    private void replyShowAid(JsRequestDataWrapper wrapper) {
        putResponse(wrapper, "isShowAid", AidManager.getInstance().isShowAid());
    }

    /**
     * Missing params, an empty url or an unknown share type ends the request with no reply. Only
     * success answers the page, with true. Failure shows a toast, and cancel does nothing.
     */
    private void share(final JsRequestDataWrapper wrapper) {
        final ShareParams shareParams = JsonUtils.fromJson(wrapper.getParams(), ShareParams.class);
        if (shareParams == null || TextUtils.isEmpty(shareParams.getUrl())) {
            return;
        }

        final String platformName = ShareLauncher.getPlatformName(shareParams.getType());
        if (platformName == null) {
            LogUtils.logDebug("IxriZaShare:SharePlatform could not be null!");
            return;
        }

        // ShareManager is called from this subscription and not directly on the pool thread,
        // because it works with the activity.
        ReactiveUtils.createIoToMainObservable()
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object integer) throws Exception {
                        ShareManager.getInstance().share(activity
                                , platformName
                                , shareParams.toShareInfo()
                                , new ShareCallback() {
                                    @Override
                                    public void onPicked(String platform, ShareInfo shareInfo) {

                                    }

                                    @Override
                                    public void onShareSuccess() {
                                        sendBooleanResponse(wrapper, true);
                                        ToastUtils.showShort(activity, SdkResources.string.sdk_share_success_message);
                                    }

                                    @Override
                                    public void onShareCancel() {

                                    }

                                    @Override
                                    public void onShareFailed() {
                                        ToastUtils.showShort(activity, SdkResources.string.sdk_share_failure_message);
                                    }
                                });
                    }
                });
    }

    /**
     * Copies each top-level entry of the collected device JSON into the response. If collection
     * fails partway, the entries copied so far are still sent.
     */
    private void getDevice(JsRequestDataWrapper wrapper) {
        Map<String, Object> extra = new HashMap<>();
        try {
            JSONObject jsonObject = new DeviceInfoCollector().getInfo(activity);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                extra.put(next, jsonObject.get(next));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        wrapper.setRspData(extra);
        sendResponse(wrapper);
    }

    /**
     * Notifies the registered action listener from a subscription. The activity is then finished
     * with SocialWebViewActivity.REQUEST_CODE_PERMISSION as its result, whether or not a listener
     * exists.
     */
    private void openNativeTarget(final EventAction action) {
        if (JsBridgeManager.getInstance().getActionListener() != null) {
            ReactiveUtils.createIoToMainObservable()
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            onTargetReady((Integer) o);
                        }

                        public void onTargetReady(Integer integer)
                                throws Exception {
                            // The listener is fetched again here, not captured from the null check
                            // above.
                            JsBridgeManager.getInstance().getActionListener().action(action);
                        }
                    });
        }

        if (activity != null) {
            activity.setResult(SocialWebViewActivity.REQUEST_CODE_PERMISSION);
            activity.finish();
        }
    }

    private void openGameMall() {
        openNativeTarget(EventAction.OpenGameMall);
    }

    private void openEventCenter() {
        openNativeTarget(EventAction.OpenEventCenter);
    }

    /**
     * Stores nothing and sends no reply when the params, key or item are missing or empty, so an
     * empty string can never be stored. Storage errors are only printed.
     */
    private void setLocalItem(JsRequestDataWrapper wrapper) {
        final String params = wrapper.getParams();
        if (TextUtils.isEmpty(params)) {
            return;
        }
        LocalItemParams itemParams = JsonUtils.fromJson(params, LocalItemParams.class);
        if (itemParams == null) {
            return;
        }
        String key = itemParams.getKey();
        String item = itemParams.getItem();
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(item)) {
            return;
        }

        try {
            LocalStorage.getInstance(SdkContext.getContext()).setItem(key, item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies {"item": value} with whatever LocalStorage returns for the key. Invalid params or an
     * empty key get no reply.
     */
    private void getLocalItem(JsRequestDataWrapper wrapper) {
        final String params = wrapper.getParams();
        if (TextUtils.isEmpty(params)) {
            return;
        }
        LocalItemParams itemParams = JsonUtils.fromJson(params, LocalItemParams.class);
        if (itemParams == null) {
            return;
        }

        String key = itemParams.getKey();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        String item = LocalStorage.getInstance(SdkContext.getContext()).getItem(key);
        putResponse(wrapper, "item", item);
    }

    /**
     * Removes the key silently. Invalid params get no reply, and storage errors are only printed.
     */
    private void removeLocalItem(JsRequestDataWrapper wrapper) {
        final String params = wrapper.getParams();
        if (TextUtils.isEmpty(params)) {
            return;
        }
        LocalItemParams itemParams = JsonUtils.fromJson(params, LocalItemParams.class);
        if (itemParams == null) {
            return;
        }

        String key = itemParams.getKey();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        try {
            LocalStorage.getInstance(SdkContext.getContext()).removeItem(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing in release builds. Otherwise the raw params string is shown in a dialog on the
     * activity; the "" + message concatenation turns a null message into the text "null".
     */
    private void showDebugLog(JsRequestDataWrapper wrapper) {
        if (BuildEnvironment.isRelease() || wrapper == null) {
            return;
        }

        final String message = wrapper.getParams();
        ReactiveUtils.createIoToMainObservable()
                .subscribe(new Consumer() {
                               @Override
                               public void accept(Object integer)
                                       throws Exception {
                                   Activity parentActivity = activity;
                                   if (parentActivity == null) {
                                       return;
                                   }
                                   new AlertDialog.Builder(parentActivity)
                                           .setTitle("Webview调试")
                                           .setMessage("" + message)
                                           .setPositiveButton("Ok",
                                                   new DialogInterface.OnClickListener() {
                                                       @Override
                                                       public void onClick(
                                                               DialogInterface dialog,
                                                               int which) {
                                                           dialog.dismiss();
                                                       }
                                                   })
                                           .create()
                                           .show();
                               }
                           }, new Consumer() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   onError((Throwable) o);
                               }

                               public void onError(Throwable throwable)
                                       throws Exception {
                               }
                           }
                );
    }

    private void replyNativeInfo(JsRequestDataWrapper wrapper) {
        Map<String, Object> map = new HashMap<>();
        map.put("isPreload", preload);
        wrapper.setRspData(map);
        sendResponse(wrapper);
    }

    /**
     * Answers unknown actions with {"error": "interface not exist"}, so the page always gets a
     * reply for them.
     */
    private void replyNotExist(JsRequestDataWrapper wrapper) {
        Map<String, Object> map = new HashMap<>();
        map.put("error", "interface not exist");
        wrapper.setRspData(map);
        sendResponse(wrapper);
    }

    /**
     * This plugin reports "social" as its interface name.
     */
    @Override
    public String getInterfaceName() {
        return "social";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // ShareManager receives every result, including cancelled ones, before the cancel check,
        // so share flows see their own results.
        ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }

        switch (requestCode) {
            // Matches the request code used by startImagePicker. Cancelled picks return above, so
            // they leave the pending pick state in place.
            case 8888:
                handleImagePicked(data);
                break;
            default:
                break;
        }
    }

    /**
     * Turns a permission outcome into a single reply: {"result": true} on grant and {"result":
     * false} on denial.
     */
    private class PermissionResultCallback implements PermissionCallback {
        private JsRequestDataWrapper wrapper;
        private PermissionResultCallback(JsRequestDataWrapper wrapper) {
            this.wrapper = wrapper;
        }

        @Override
        public void onGranted() {
            sendBooleanResponse(wrapper, true);
        }

        @Override
        public void onDenied(List<String> deniedList) {
            sendBooleanResponse(wrapper, false);
        }
    }
}
