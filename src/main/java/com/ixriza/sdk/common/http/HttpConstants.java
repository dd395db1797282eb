/*
 * Picks the base host of each backend service from ConfigConstants.MODE once, when the class is
 * initialised, and lets a system property or useServer replace every host with a path on one
 * server. The public endpoint constants join those hosts with fixed controller/action paths during
 * the same initialisation. Their values therefore reflect only the hosts set before their own
 * declarations run. Callers read the endpoint strings directly, and a later useServer call changes
 * only the BASE_* fields, not the endpoints already built.
 */
package com.ixriza.sdk.common.http;

import com.ixriza.sdk.common.global.ConfigConstants;

public class HttpConstants {
    /**
     * The hosts are mutable statics so that useServer can overwrite them. Most end in a slash so a
     * path can be appended directly, while the voice host has no trailing slash and the form host
     * ends in a question mark so a query string follows it.
     */
    public static String BASE_SOCIAL_URL;
    public static String BASE_UCCENTER_URL;
    public static String BASE_SUPPORT_URL;
    public static String BASE_FORM_URL;
    public static String BASE_REPORT_URL;
    public static String BASE_AD_URL;
    public static String BASE_VOICE_URL;
    public static String BASE_PUSH_URL;

    static {
        // MODE 1 selects the debug hosts and 2 the beta hosts; any other value, zero or negative
        // included, falls through to the release hosts. This block must stay above the endpoint
        // constants, because static initialisers run in source order: placed below them, each
        // endpoint would be built from a null host and begin with the text null.
        if (ConfigConstants.MODE == 1) {
            //debug  host
            BASE_SOCIAL_URL = "https://apicosdkdebug.sdkvendor.example/";
            BASE_UCCENTER_URL = "https://apiucdebug.gameportal.example/";
            BASE_SUPPORT_URL = "https://apicssdkdebug.sdkvendor.example/";
            // Unlike the other hosts, the form host is plain HTTP on an explicit port and ends in
            // a query mark rather than a slash.
            BASE_FORM_URL = "http://203.0.113.10:8880/sd-gamco-forms/form?";
            BASE_REPORT_URL = "https://datareporttest.sdkvendor.example/";
            BASE_AD_URL = "https://addebug.gameportal.example/index.php?s=Report/";
            BASE_VOICE_URL = "https://fileuploaddebug.sdkvendor.example";
            BASE_PUSH_URL = "https://apipushdebug.gameportal.example/";
        } else if (ConfigConstants.MODE == 2) {
            //beta  host
            BASE_SOCIAL_URL = "https://apicosdkbeta.sdkvendor.example/";
            BASE_UCCENTER_URL = "https://apiucbeta.gameportal.example/";
            BASE_SUPPORT_URL = "https://apicssdkbeta.sdkvendor.example/";
            BASE_FORM_URL = "http://203.0.113.11:8880/sd-gamco-forms/form?";
            // Beta shares its report and ad hosts with debug; only the social, user-centre,
            // support, form, voice and push hosts differ between these two modes.
            BASE_REPORT_URL = "https://datareporttest.sdkvendor.example/";
            BASE_AD_URL = "https://addebug.gameportal.example/index.php?s=Report/";
            BASE_VOICE_URL = "https://fileuploadbeta.sdkvendor.example";
            BASE_PUSH_URL = "https://apipushbeta.gameportal.example/";
        } else {
            //release host
            BASE_SOCIAL_URL = "https://apicosdk.sdkvendor.example/";
            BASE_UCCENTER_URL = "https://apiuc.gameportal.example/";
            // Only the release support host carries a version segment, so in release mode every
            // support endpoint gains it; for example, SUPPORT_SUBMIT becomes the support host
            // followed by v2/support/submit.
            BASE_SUPPORT_URL = "https://apicssdk.sdkvendor.example/v2/";
            BASE_FORM_URL = "http://forms.sdkvendor-forms.example/form?";
            BASE_REPORT_URL = "https://datareport.sdkvendor.example/";
            BASE_AD_URL = "https://ad.gameportal.example/index.php?s=Report/";
            BASE_VOICE_URL = "https://fileupload.sdkvendor.example";
            BASE_PUSH_URL = "https://api.push.gameportal.example/";
        }
        // Setting -Dixriza.server=<base url> points every host at that one server.
        String server = System.getProperty("ixriza.server");
        // Only an unset property is skipped; an empty value still passes this check and turns
        // every host into a relative path such as cos/.
        if (server != null) {
            useServer(server);
        }
    }

    /**
     * Points each host at a path of one server (base ends in "/"), as base.config.ServerUrls does.
     * The endpoint constants below are built from the hosts at class init, so only a setting read
     * in the static block reaches them.
     */
    public static void useServer(String base) {
        // Each host is the base plus a fixed path, so the base must already end in a slash: a base
        // X/ gives the social host X/cos/ and, when set from the static block, POST_SUBMIT
        // X/cos/post/submit, but a base X without the slash gives Xcos/.
        BASE_SOCIAL_URL = base + "cos/";
        BASE_UCCENTER_URL = base + "uc/";
        BASE_SUPPORT_URL = base + "css/";
        // The form path keeps the trailing query mark of the mode-specific form hosts, and the
        // voice path keeps their lack of a trailing slash, so code that appends to these hosts
        // behaves the same in either setup.
        BASE_FORM_URL = base + "form/form?";
        BASE_REPORT_URL = base + "report/";
        // The ad path repeats the index.php?s=Report/ prefix of the mode hosts, so ad endpoints
        // such as ACTIVE_URL still end with the action name appended after that query.
        BASE_AD_URL = base + "ad/index.php?s=Report/";
        BASE_VOICE_URL = base + "voice";
        BASE_PUSH_URL = base + "push/";
    }

    /**
     * 本地的获取证书接口
     */
    public static final String LOCAL_GET_CERTIFICATE = BASE_SOCIAL_URL + "game/getconfig";
    /**
     * Endpoints without their own doc comment follow the same pattern as the rest: a controller
     * name, a slash and an action name appended to the service host.
     */
    public static final String POST_SUBMIT = BASE_SOCIAL_URL + "post/submit";
    public static final String MAIN_GETINDEX = BASE_SOCIAL_URL + "main/getIndex";
    public static final String USER_SAVEGAMEROLE = BASE_SOCIAL_URL + "user/savegamerole";
    public static final String POST_REPLY = BASE_SOCIAL_URL + "post/reply";
    public static final String POST_LIKE = BASE_SOCIAL_URL + "post/like";
    public static final String BOARD_GET_ALL_LIST = BASE_SOCIAL_URL + "board/getAllBoardList";
    public static final String MESSAGE_GET_LIST = BASE_SOCIAL_URL + "message/getMsgList";
    public static final String MESSAGE_MARK_AS_READ = BASE_SOCIAL_URL + "message/markAsRead";
    /**
     * Unlike the other message endpoints, the unread count is served by the main controller rather
     * than the message controller.
     */
    public static final String GET_UNREAD_MESSAGE_COUNT = BASE_SOCIAL_URL + "main/getUnreadMsgCount";

    /**
     * 得到该论坛板块的个人信息
     */
    public static final String BOARD_GET_DETAIL = BASE_SOCIAL_URL + "board/getDetail";

    /**
     * 关注某个板块
     */
    public static final String BOARD_FOLLOW = BASE_SOCIAL_URL + "board/follow";

    /**
     * 取消关注某个板块
     */
    public static final String BOARD_CANCEL_FOLLOW = BASE_SOCIAL_URL + "board/cancelFollow";

    /**
     * 取得某个板块的所有帖子信息
     */
    public static final String POST_GET_LIST_BY_BOARD = BASE_SOCIAL_URL + "post/getListByBoard";

    /**
     * 获得评论列表
     */
    public static final String POST_GET_COMMENTLIST = BASE_SOCIAL_URL + "post/getCommentList";

    /**
     * 添加帖子
     */
    public static final String POST_ADD = BASE_SOCIAL_URL + "post/add";

    /**
     * 取消点赞
     */
    public static final String POST_CANCEL_LIKE = BASE_SOCIAL_URL + "post/cancelLike";

    /**
     * 举报帖子
     */
    public static final String POST_REPORT = BASE_SOCIAL_URL + "post/reportPost";

    /**
     * 举报帖子评论
     */
    public static final String POST_REPORT_COMMENT = BASE_SOCIAL_URL + "post/reportComment";

    /**
     * 分享图片
     */
    public static final String FILE_UPLOAD = BASE_SOCIAL_URL + "file/upload";

    /**
     * 获取 GamCo 游戏配置
     */
    public static final String APP_GET_GAME_CONFIG = BASE_SOCIAL_URL + "app/getGameConfig";

    /**
     * 获取 GamCo 游戏设置
     */
    public static final String APP_GET_GAME_SETTINGS = BASE_SOCIAL_URL + "app/getGameSettings";

    /**
     * 获取游戏信息
     */
    public static final String APP_GET_GAME_INFO = BASE_SOCIAL_URL + "app/getGameInfo";

    /**
     * 更新语音信息
     */
    public static final String USER_UPDATE_GAME_USER = BASE_SOCIAL_URL + "appuser/updateGameUser";

    /**
     * 获取论坛具体帖子内容
     */
    public static final String POST_GET_DETAIL = BASE_SOCIAL_URL + "post/getDetail";

    /**
     * 删除帖子或者回复
     */
    public static final String POST_DELETE = BASE_SOCIAL_URL + "post/delete";

    /**
     * 编辑帖子或者回复
     */
    public static final String POST_EDIT = BASE_SOCIAL_URL + "post/edit";


    /**
     * 游客注册
     */
    public static final String VISITOR_REG = BASE_UCCENTER_URL + "visitor/reg";

    /**
     * 游客登录
     */
    public static final String VISITOR_LOGIN = BASE_UCCENTER_URL + "visitor/login";

    /**
     * 游客绑定
     */
    public static final String VISITOR_BIND = BASE_UCCENTER_URL + "visitor/bind";

    /**
     * 用户登录
     */
    public static final String USER_LOGIN = BASE_UCCENTER_URL + "user/login";

    /**
     * 用户注册
     */
    public static final String USER_REG = BASE_UCCENTER_URL + "user/reg";

    /**
     * 取得选中角色的个人信息配置
     */
    public static final String USER_GETINFO = BASE_UCCENTER_URL + "user/getInfo";

    /**
     * 获取最近登录用户
     */
    public static final String USER_GETLATESTLOGIN = BASE_UCCENTER_URL + "user/getLatestLogin";

    /**
     * 更新用户密码
     */
    public static final String USER_CHANGEPASSWORD = BASE_UCCENTER_URL + "user/modifyPassword";

    /**
     * 用户绑定邮箱
     */
    public static final String USER_BINDEMAIL = BASE_UCCENTER_URL + "user/emailBind";

    /**
     * 邮箱验证码获取
     */
    public static final String USER_GETEMAILVC = BASE_UCCENTER_URL + "user/getEmailVc";

    /**
     * 重置密码
     */
    public static final String USER_RESETPASSWORD = BASE_UCCENTER_URL + "user/resetPassword";


    /**
     * Facebook游客 绑定Facebook账号的接口
     */
    public static final String FACEBOOK_GUEST_BIND = BASE_UCCENTER_URL + "visitor/bindFB";

    /**
     * 用户使用 Facebook 账号注册的接口
     */
    public static final String FACEBOOK_REGISTER = BASE_UCCENTER_URL + "user/regFB";

    /**
     * 用户使用 Facebook 账号登录的接口
     */
    public static final String FACEBOOK_LOGIN = BASE_UCCENTER_URL + "user/loginFB";

    /**
     * Instagram游客 绑定Instagram账号的接口
     */
    public static final String INTAGRAM_BIND = BASE_UCCENTER_URL + "visitor/bindIG";

    /**
     * 用户使用 Instagram 账号注册的接口
     */
    public static final String INTAGRAM_REG = BASE_UCCENTER_URL + "user/regIG";

    /**
     * 用户使用 Instagram 账号登录的接口
     */
    public static final String INTAGRAM_LOGIN = BASE_UCCENTER_URL + "user/loginIG";


    /**
     * 设备激活
     */
    public static final String USERCENTER_ACTIVATE = BASE_UCCENTER_URL + "ad/activate";

    /**
     * 游客绑定Google账号
     */
    public static final String GOOGLE_PLUS_BIND = BASE_UCCENTER_URL + "visitor/bindGG";

    /**
     * 用户使用Google账号登录
     */
    public static final String GOOGLE_PLUS_LOGIN = BASE_UCCENTER_URL + "user/loginGG";

    /**
     * 用户使用Google账号注册
     */
    public static final String GOOGLE_PLUS_REGISTER = BASE_UCCENTER_URL + "user/regGG";

    /**
     * 用户使用Google账号注册或者绑定
     */
    public static final String GOOGLE_PLUS_REG_OR_BIND = BASE_UCCENTER_URL + "user/regGGOrBind";

    /**
     * 用户移除最近记录
     */
    public static final String REMOVE_LATEST_LOGIN = BASE_UCCENTER_URL + "user/removeLatestLogin";

    /**
     * 返回用户使用FB玩同一个游戏的朋友列表
     */
    public static final String GET_FB_APP_FRIENDS = BASE_UCCENTER_URL + "user/getFBAppFriends";


    /**
     * 获取App配置
     */
    public static final String SUPPORT_GET_CONFIG = BASE_SUPPORT_URL + "sys/getConfig";

    /**
     * 获取客服设置
     */
    public static final String SUPPORT_GET_SETTINGS = BASE_SUPPORT_URL + "sys/getSettings";

    /**
     * 获取更新的FAQ
     */
    public static final String FAQ_GET_UPDATE = BASE_SUPPORT_URL + "faq/getupdate";

    /**
     * 获取FAQ Page(FAQ of FAQs)
     */
    public static final String FAQ_GET_FAQS_BY_CODE = BASE_SUPPORT_URL + "faq/getfaqsbycode";

    /**
     * 获取FAQ Detail(FAQ)
     */
    public static final String FAQ_GET_SECTIONS_BY_CODE = BASE_SUPPORT_URL + "faq/getsectionsbycode";

    /**
     * 获取指定FAQ下的问题列表(Question Page)
     */
    public static final String FAQ_GET_QUESTIONS_BY_CODE = BASE_SUPPORT_URL + "faq/getquestionsbycode";

    /**
     * 获取指定问题的答案(Answer Page)
     */
    public static final String FAQ_GET_SINGLE_QUESTIONS_BY_CODE = BASE_SUPPORT_URL + "faq/getsinglequestionbycode";

    /**
     * FAQ的阅读记录提交
     */
    public static final String FAQ_VISITRECORD = BASE_SUPPORT_URL + "faq/visitrecord";

    /**
     * 获取客服记录列表
     */
    public static final String SUPPORT_GETLIST = BASE_SUPPORT_URL + "support/getlist";

    /**
     * 用户获取支持会话列表未读数量
     */
    public static final String SUPPORT_GETCOUNT = BASE_SUPPORT_URL + "support/getcount";

    /**
     * 一键评价
     */
    public static final String SUPPORT_EVALUATE = BASE_SUPPORT_URL + "support/evaluate";

    /**
     * 举报
     */
    public static final String ACTION_REPORT_URL = BASE_SUPPORT_URL + "user/actionaudit";

    /**
     * 用户提交问题
     */
    public static final String SUPPORT_SUBMIT = BASE_SUPPORT_URL + "support/submit";

    /**
     * 获得问题追问清单
     */
    public static final String SUPPORT_GETSESSION = BASE_SUPPORT_URL + "support/getsession";

    /**
     * 用户追问
     */
    public static final String SUPPORT_REPLY = BASE_SUPPORT_URL + "support/reply";

    /**
     * 客服记录删除的接口
     */
    public static final String SUPPORT_DELETE = BASE_SUPPORT_URL + "support/delete";

    /**
     * 获取未读消息总数
     */
    public static final String SUPPORT_GET_UNREAD_COUNT = BASE_SUPPORT_URL + "message/getsupportunreadcount";

    /**
     * 图片上传
     */
    public static final String SUPPORT_UPLOAD_IMAGE = BASE_SUPPORT_URL + "image/upload.do";

    /**
     * data report
     */
    public static final String DATA_REPORT = BASE_REPORT_URL + "report";


    /**
     * 激活
     */
    public static final String ACTIVE_URL = BASE_AD_URL + "activate";
    /**
     * 登录
     */
    public static final String LOGIN_URL = BASE_AD_URL + "login";
    /**
     * 在线
     */
    public static final String ONLINE_URL = BASE_AD_URL + "online";
    /**
     * 引导
     */
    public static final String GUIDE_URL = BASE_AD_URL + "guide";
    /**
     * 事件
     */
    public static final String EVENT_URL = BASE_AD_URL + "event";
    /**
     * 错误日志
     */
    public static final String ERROR_URL = BASE_AD_URL + "error";
    /**
     * 跳转路径数据
     */
    public static final String SNAPSHOT_URL = BASE_AD_URL + "snapshot";
    /**
     * kochava 激活匹配
     */
    public static final String KOCHAVA_URL = BASE_AD_URL + "channel";

    /**
     * 上报模拟器标志
     */
    public static final String DEVICE_FLAG_URL = BASE_AD_URL + "emulator";

    /**
     * 注册PUSH
     */
    public static final String REGISTER_PUSH_URL = BASE_PUSH_URL + "device/register";

    /**
     * 消息点击
     */
    public static final String MESSAGE_OPEN = BASE_PUSH_URL + "message/open";

}
