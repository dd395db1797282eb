/*
 * Forwards Unity's avatar requests to the avatar SDK and sends the results back through the Unity
 * bridge's nativeCallbackUnity. Each outcome has its own numeric ID, and the payload is a map.
 * Only u3d_getAvatarURLWithPath answers synchronously, with a string. Every other method returns
 * null at once and replies later from an SDK callback. Capture, pick and upload all run against
 * the bridge's shared static activity. Capture and pick build their payloads with two private
 * helpers: success sends the response flattened into a map, and failure sends a single "errorCode"
 * entry.
 */
package com.ixriza.sdk.unity.bridge;

import android.util.Log;

import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.core.util.GsonUtil;
import com.ixriza.sdk.portrait.IxriZaAvatar;
import com.ixriza.sdk.portrait.callback.GetLatestAvatarInfoCallback;
import com.ixriza.sdk.portrait.callback.OnReportAvatarCallback;
import com.ixriza.sdk.portrait.callback.OnSubmitAvatarCallback;
import com.ixriza.sdk.portrait.entity.GetLatestAvatarInfoResp;
import com.ixriza.sdk.portrait.entity.SubmitAvatarResp;

import java.util.HashMap;

import org.json.JSONObject;

public class IxriZaAvatarBridge {
    // 初始化头像上传功能
    Object u3d_initAvatar(JSONObject params) {
        try {
            // getInt throws JSONException when "cropSize" is missing or not numeric. The catch
            // only logs at debug level, so init is never called and Unity gets no reply.
            int cropSize = params.getInt("cropSize");
            IxriZaAvatar.init(cropSize);
        } catch (Exception e) {
            LogUtil.d(e.getMessage());
        }
        return null;
    }

    // 打开系统拍照，将拍得的照片上传到资源服务器
    Object u3d_captureAvatar() {
        // Capture and pick share uploading ID 1420 but use their own result IDs, 1407/1408 here
        // and 1409/1410 for pick, so Unity can tell which flow finished.
        IxriZaAvatar.captureAvatar(OneMTSDKUnityBridge.activity, new OnSubmitAvatarCallback() {

            @Override
            public void onUploading() {
                OneMTSDKUnityBridge.nativeCallbackUnity(1420, null);
            }

            @Override
            public void onSuccess(SubmitAvatarResp resp) {
                onSuccessHandler(1407,resp);
            }

            @Override
            public void onError(int errorCode) {
                onErrorHandler(1408,errorCode);
            }
        });
        return null;
    }

    Object u3d_pickAvatar() {
        IxriZaAvatar.pickAvatar(OneMTSDKUnityBridge.activity, new OnSubmitAvatarCallback() {
            @Override
            public void onUploading() {
                OneMTSDKUnityBridge.nativeCallbackUnity(1420, null);
            }

            @Override
            public void onSuccess(SubmitAvatarResp resp) {
                onSuccessHandler(1409,resp);
            }

            @Override
            public void onError(int errorCode) {
                onErrorHandler(1410,errorCode);
            }
        });
        return null;
    }

    // 立即向游戏服务器上报上传者自定义头像 URL
    Object u3d_reportAvatarWithURL(JSONObject params) {
        try {
            String url = params.getString("url");
            // Both outcomes reply on ID 1401 and differ only in "resCode": {"resCode": 0} on
            // success, or the SDK's error code on failure.
            IxriZaAvatar.reportAvatar(url, new OnReportAvatarCallback() {
                @Override
                public void onSuccess() {
                    HashMap<String,Integer> map = new HashMap<String,Integer>(1);
                    map.put("resCode", 0);
                    OneMTSDKUnityBridge.nativeCallbackUnity(1401,map);
                }

                @Override
                public void onError(int errorCode) {
                    HashMap<String,Integer> map = new HashMap<String,Integer>(1);
                    map.put("resCode", errorCode);
                    OneMTSDKUnityBridge.nativeCallbackUnity(1401,map);

                }
            });
        } catch (Throwable e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
        return null;
    }

    // 获取用户最新上传的头像信息
    Object u3d_getLastestAvatarInfo() {
        IxriZaAvatar.getLatestAvatarInfo(new GetLatestAvatarInfoCallback() {
            @Override
            public void onSuccess(GetLatestAvatarInfoResp resp) {
                // On success the response object is flattened into a map by GsonUtil. Errors go to
                // a separate ID, 1412, under the key "errorCode".
                OneMTSDKUnityBridge.nativeCallbackUnity(1411,GsonUtil.parseToMap(resp));
            }

            @Override
            public void onError(int errorCode) {
                HashMap<String,Integer> map = new HashMap<String,Integer>(1);
                map.put("errorCode", errorCode);
                OneMTSDKUnityBridge.nativeCallbackUnity(1412,map);
            }
        });
        return null;
    }

    // 根据路径返回图片完整地址，出错时返回空串
    Object u3d_getAvatarURLWithPath(JSONObject params) {
        // Because path starts as "", Unity gets an empty string rather than null when "url" is
        // missing or the lookup throws.
        String path = "";
        try {
            String url = params.getString("url");
            path = IxriZaAvatar.getAvatarUrl(url);
        } catch (Throwable e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
        return path;
    }


    Object u3d_upload(JSONObject params) {
        try {
            String path = params.getString("sandboxPath");
            // An empty sandbox path returns early, without calling the SDK or sending any
            // callback.
            if (path.isEmpty()) {
                return null;
            }

            IxriZaAvatar.uploadAvatar(OneMTSDKUnityBridge.activity, path, new OnSubmitAvatarCallback() {
                @Override
                public void onSuccess(SubmitAvatarResp resp) {
                    OneMTSDKUnityBridge.nativeCallbackUnity(1403,GsonUtil.parseToMap(resp));

                }

                @Override
                public void onError(int errorCode) {
                    HashMap<String, Integer> errorRes = new HashMap<String, Integer>(1);
                    errorRes.put("errorCode", errorCode);
                    OneMTSDKUnityBridge.nativeCallbackUnity(1404,errorRes);
                }

                // Unlike capture and pick, a direct upload sends no 1420 notice; only 1403 or 1404
                // reaches Unity.
                @Override
                public void onUploading() {

                }
            });
        } catch (Throwable e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Used by capture and pick: the response is serialized by GsonUtil into a map and sent under
     * the caller's ID.
     */
    private void onSuccessHandler(int ID ,SubmitAvatarResp resp) {
        OneMTSDKUnityBridge.nativeCallbackUnity(ID, GsonUtil.parseToMap(resp));
    }

    /**
     * The error payload always has exactly one key, so error code 5 with ID 1408 is sent as
     * {"errorCode": 5}.
     */
    private void onErrorHandler(int ID ,int errorCode) {
        HashMap<String, Integer> errorRes = new HashMap<String, Integer>(1);
        errorRes.put("errorCode", errorCode);
        OneMTSDKUnityBridge.nativeCallbackUnity(ID,errorRes);
    }

}
