/*
 * Connects Lua to a real-time voice chat SDK. init stores the activity, creates the voice engine
 * with volume reports every 500 ms and registers a listener. Most listener events are forwarded
 * through call2Lua as JSON to a single Lua global on the GL thread. Commands from Lua are posted
 * to the UI thread before they reach OneMTRTVoice, while the getters return the init and
 * microphone permission flags directly. init has to run before any other method, because each one
 * reads the static instance.
 */
package org.cocos2dx.lua;

import android.widget.Toast;

import com.ixriza.sdk.component.permission.OnPermissionResultListener;
import com.ixriza.sdk.core.IxriZaPermission;
import com.ixriza.sdk.voice.rtvoice.agora.AgoraRTVoiceInstance;
import com.ixriza.sdk.voice.rtvoice.base.OnRTVoiceEventListener;
import com.ixriza.sdk.voice.rtvoice.base.OneMTRTVoice;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class VoiceChatSDKManager {

    public static Cocos2dxActivity instance;

    public static final String TAG = "VoiceChatSDKManager";
    /**
     * Set only by the permission callbacks, so it stays false until request4Permission gets an
     * answer.
     */
    public static boolean isPermissionAllow = false;
    public static boolean isInitSuccess = false;

    //对lua的回调接口函数
    public static void call2Lua(String methodName,String ... jsonArgs){

        JSONObject jsonExtra = new JSONObject();
        try {
            jsonExtra.put("method", methodName);
            for (int i=0;i<jsonArgs.length;i++)
                jsonExtra.put("arg"+i, jsonArgs[i]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON is turned into a string before the post, so the GL-thread task sends a fixed
        // copy of it.
        final  String  data = jsonExtra.toString();
        instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("VoiceChatSDKManager_Common_Callback", data);
            }
        });
    }

    //封装Toast的方法
    public static void toastOnUIThread(final String msg) {
        // Toasts only appear in beta builds; otherwise the call does nothing.
        if (TargetConfigure.isBeta()) {
            instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void init(Cocos2dxActivity context){
        instance = context;
        AgoraRTVoiceInstance voiceInstance = AgoraRTVoiceInstance.createInstance();
        voiceInstance.setAudioVolumeIndicationInterval(500);
        // Each event listed here shows a debug toast and then forwards its arguments to Lua; the
        // RTMP and audio mixing events are not forwarded.
        OneMTRTVoice.init(voiceInstance, new OnRTVoiceEventListener() {
            @Override
            public void onJoinChannelSuccess(String channel, String uid) {
                toastOnUIThread("加入房间成功！");
                call2Lua("onJoinChannelSuccess",channel,uid);
            }

            @Override
            public void onLeaveChannel() {
                toastOnUIThread("退出房间成功！");
                call2Lua("onLeaveChannel");
            }

            @Override
            public void onRejoinChannelSuccess(String channel, String uid) {
                toastOnUIThread("重新加入房间成功！");
                call2Lua("onRejoinChannelSuccess",channel,uid);
            }

            @Override
            public void onError(String errorCode) {
                toastOnUIThread("发生错误！\n"+errorCode);
                call2Lua("onError",errorCode);
            }

            @Override
            public void onUserOffline(String uid) {
                toastOnUIThread(uid+"用户离开房间！");
                call2Lua("onUserOffline",uid);
            }


            @Override
            public void onUserJoined(String uid) {
                toastOnUIThread(uid+" 用户加入房间！");
                call2Lua("onUserJoined",uid);
            }

            @Override
            public void onActiveSpeaker(String[] uids,int[] volumes) {
                JSONObject jsonExtra = new JSONObject();
                // Pairs uid and volume by position: uids ["7","9"] with volumes [120,30] give
                // {"7":120,"9":30}. A repeated uid keeps its last volume, and volumes must be at
                // least as long as uids.
                for (int i=0;i<uids.length;i++) {
                    try {
                        jsonExtra.put( uids[i],volumes[i]);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                toastOnUIThread("用户正在讲话！");
                call2Lua("onActiveSpeaker",jsonExtra.toString());
            }

            @Override
            public void onInitializeError() {
                toastOnUIThread("初始化失败！");
                // Clears the flag so that getIsInitSuccess reports the failure.
                isInitSuccess = false;
                call2Lua("onInitializeError");
            }

            @Override
            public void onRtmpStreamingStateChanged(int state, int errorCode) {

            }

            @Override
            public void onAudioMixingStateChanged(int state, int errorCode) {

            }
        });
        // Set once OneMTRTVoice.init returns; a later onInitializeError sets it back to false.
        isInitSuccess = true;
    }


    //加入房间
    public static void joinChannel(final String channel,final String uid) {
        // The SDK call runs on the UI thread, and the result reaches Lua through the join
        // callbacks above.
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OneMTRTVoice.joinChannel(channel, uid);
            }
        });
    }

    //离开房间
    public static void leaveChannel(final String channel) {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OneMTRTVoice.leaveChannel(channel);
            }
        });
    }
    //请求麦克风使用权限
    public static void request4Permission() {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The answer comes back asynchronously: the flag is updated and Lua gets "true" or
                // "false" as arg0.
                IxriZaPermission.requestRecordAudioPermission(instance, new OnPermissionResultListener() {
                    @Override
                    public void onGranted() {
                        toastOnUIThread("授权成功！");
                        isPermissionAllow = true;
                        call2Lua("request4Permission","true");
                    }

                    @Override
                    public void onDenied(List<String> deniedList) {
                        toastOnUIThread("授权失败！");
                        isPermissionAllow = false;
                        call2Lua("request4Permission","false");
                    }
                });
            }
        });
    }

    //打开麦克风
    public static void openMic() {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OneMTRTVoice.openMic();
            }
        });
    }


    //关闭麦克风
    public static void closeMic() {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OneMTRTVoice.closeMic();
            }
        });
    }

    //开启扬声器
    public static void openSpeakerphone() {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OneMTRTVoice.openSpeakerphone();
            }
        });
    }


    //关闭扬声器
    public static void closeSpeakerphone() {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OneMTRTVoice.closeSpeakerphone();
            }
        });
    }


    //停止接收远端用户音频流（uid为空时针对所有用户）
    public static void mute(final String uid) {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty uid applies the change to every remote user; a null uid throws on the
                // UI thread.
                if (uid.equals(""))
                    OneMTRTVoice.mute();
                else
                    OneMTRTVoice.mute(uid);
            }
        });
    }
    //恢复接收远端用户音频流（uid为空时针对所有用户）
    public static void unmute(final String uid) {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (uid.equals(""))
                    OneMTRTVoice.unmute();
                else
                    OneMTRTVoice.unmute(uid);
            }
        });
    }

    //关闭音频
    public static void disableAudio() {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OneMTRTVoice.disableAudio();
            }
        });
    }
    //打开音频
    public static void enableAudio() {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OneMTRTVoice.enableAudio();
            }
        });
    }
    //扬声器是否开启？ （true 开启）（false 關閉）
    public static boolean isSpeakerphoneEnabled() {
        // Unlike the commands above, this is read on the calling thread without being posted to
        // the UI thread.
        return OneMTRTVoice.isSpeakerphoneEnabled();
    }

    public static boolean getIsInitSuccess(){
        return isInitSuccess;
    }

    public static boolean getIsPermissionAllow(){
        return isPermissionAllow;
    }

}
