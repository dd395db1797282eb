/*
 * Constant strings used as keys and values for voice events: channel join and leave, mic open and
 * close, event type, channel and user identifiers, client role, and success or failure results
 * with their error fields. The class holds only these constants and no state or behavior.
 */
package com.ixriza.sdk.voice.rtvoice.base;

public class RTVoiceKeys {

    public static final String SDK_BASIC = "sdk_basic";          // 基础类型聚合类型

    public static final String VOICE_CHANNEL = "voicechannel";   // 加入退出频道

    public static final String VOICE_RESULT = "voiceresult";     // 语音结果

    public static final String VOICE_MIC = "voicemic";           // 开启关闭麦克风

    public static final String OPEN_MIC = "openmic";             // 开启麦克风

    public static final String CLOSE_MIC = "closemic";           // 关闭麦克风

    public static final String TYPE = "type";                    // 当前事件类型

    public static final String JOIN_CHANNEL = "joinchannel";     // 当前事件类型 加入

    public static final String LEAVE_CHANNEL = "leavechannel";   // 当前事件类型 退出

    public static final String CHANNEL_MODE = "channelmodle";   // 当前频道类型

    /**
     * Has the same value as NORMAL_VALUE, so a plain string comparison cannot tell a normal
     * channel mode from any other field set to the normal value.
     */
    public static final String CHANNEL_MODE_NORMAL = "normal";   // 普通频道

    public static final String COMMAND = "command";              // 命令字段

    public static final String CHANNEL_ID = "channelid";         // 频道id

    public static final String CHANNEL_NAME = "channelname";     // 频道名

    public static final String CLIENT_ROLE = "clientrole";       // 用户角色

    public static final String COMMANDER = "commander";          // 命令

    public static final String NORMAL_VALUE = "normal";          // 普通

    public static final String CHANNEL_UID = "channeluid";       // 用户在频道中id

    public static final String STATE = "state";                  // 状态

    public static final String SUCCESS = "success";              // 成功

    public static final String FAIL = "fail";                    // 失败

    /**
     * FAIL_CODE, CARRIER and ERROR_CODE are three separate keys, so code that reads a failure must
     * use the exact key that was written.
     */
    public static final String FAIL_CODE = "failcode";           // 错误码

    public static final String CARRIER = "carrier";              // 错误码携带字段

    public static final String ERROR_CODE = "errorode";          // 错误码携带内容字段

    public static final String GAME_USER_ID = "game_user_id";    // 游戏内userid

}
