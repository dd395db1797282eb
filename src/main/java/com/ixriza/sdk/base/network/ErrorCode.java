/*
 * Gathers named string codes, one public static final String each, whose value is spelled exactly
 * as its field name, so a code read as text can be compared with these by equals. Every field is a
 * compile-time constant that javac copies into each class reading it, so a changed value reaches
 * another class only after that class is also recompiled. Some codes share a meaning in their
 * notes but not their text, such as BUSINESS_POST_NOT_EXIST and BUSINESS_POST_NOT_FOUND, and
 * equals treats them as two codes.
 */
package com.ixriza.sdk.base.network;

public class ErrorCode {

     /**
      * VISTOR here and VISITOR in BUSINESS_USER_VISITOR_BINDED below make two unequal strings. A
      * check written against one never matches the other, so both must be tested if both can
      * arrive.
      */
     public static final String  BUSINESS_USER_VISTOR_BINDED = "BUSINESS_USER_VISTOR_BINDED";
     public static final String  BUSINESS_USER_NICKNAME_EXISTED = "BUSINESS_USER_NICKNAME_EXISTED";
     public static final String  BUSINESS_PASSWORD_INCORRECT = "BUSINESS_PASSWORD_INCORRECT";
     public static final String  BUSINESS_PASSWORD_REPEAT = "BUSINESS_PASSWORD_REPEAT";
     public static final String  BUSINESS_EMAIL_ISEXIST = "BUSINESS_EMAIL_ISEXIST";
     public static final String  BUSINESS_EMAIL_NOTEXIST = "BUSINESS_EMAIL_NOTEXIST";
     public static final String  BUSINESS_LANGUAGE_NOTSUPPORT = "BUSINESS_LANGUAGE_NOTSUPPORT";
     public static final String  BUSINESS_EMAIL_BINDED = "BUSINESS_EMAIL_BINDED";
     public static final String  BUSINESS_EMAIL_TOO_OFTEN = "BUSINESS_EMAIL_TOO_OFTEN";
     public static final String  BUSINESS_EMAILVC_INCORRECT = "BUSINESS_EMAILVC_INCORRECT";
     public static final String  BUSINESS_EMAILVC_NOTEXIST = "BUSINESS_EMAILVC_NOTEXIST";
     public static final String  BUSINESS_EMAILVC_RTYTOOMANY = "BUSINESS_EMAILVC_RTYTOOMANY";
     /**
      * The two BIND_TOKEN codes are separate values, so code that treats them alike must test
      * each.
      */
     public static final String  BUSINESS_BIND_TOKEN_NOT_BIND = "BUSINESS_BIND_TOKEN_NOT_BIND";
     public static final String  BUSINESS_BIND_TOKEN_INVALID = "BUSINESS_BIND_TOKEN_INVALID";


    public static final String  BUSINESS_SOCIAL_SERVICE_UNAVAILABLE = "BUSINESS_SOCIAL_SERVICE_UNAVAILABLE";

    /**
     * 游客已绑定
     */
    public static final String BUSINESS_USER_VISITOR_BINDED = "BUSINESS_USER_VISITOR_BINDED";

    /**
     * The GG, FB and VISTOR codes end in BOND, not BINDED, so they never equal the BINDED codes
     * above even where the rest of the name matches.
     */
    public static final String BUSINESS_USER_GG_BOND = "BUSINESS_USER_GG_BOND";

    public static final String BUSINESS_USER_FB_BOND = "BUSINESS_USER_FB_BOND";

    public static final String BUSINESS_USER_VISTOR_BOND = "BUSINESS_USER_VISTOR_BOND";

    /**
     * fb连接超时
     */
    public static final String BUSINESS_USER_FB_CONN_TIMEOUT = "BUSINESS_USER_FB_CONN_TIMEOUT";

    /**
     * fb token无效
     */
    public static final String BUSINESS_USER_FB_TOKEN_INVALID = "BUSINESS_USER_FB_TOKEN_INVALID";

    /**
     * 此FB已绑定
     */
    public static final String BUSINESS_FB_BOND = "BUSINESS_FB_BOND";

    /**
     * An endsWith test on _FB_BOND does not match this code, but one on BOND alone does.
     * BUSINESS_FB_BOND above lacks the USER_ segment and is a different code from
     * BUSINESS_USER_FB_BOND.
     */
    public static final String BUSINESS_USER_FB_NOBOND = "BUSINESS_USER_FB_NOBOND";

    /**
     * 未传入gameId
     */
    public static final String BUSINESS_GAMEID_BLANK = "BUSINESS_GAMEID_BLANK";

    /**
     * 未传入gameRole
     */
    public static final String BUSINESS_GAMEROLE_BLANK = "BUSINESS_GAMEROLE_BLANK";

    /**
     * 没有传入boardType
     */
    public static final String BUSINESS_BOARDTYPE_BLANK = "BUSINESS_BOARDTYPE_BLANK";

    /**
     * 成功
     */
    public static final String SUCCESS = "SUCCESS";

    /**
     * 无效的boardType
     */
    public static final String BUSINESS_BOARDTYPE_INVALID = "BUSINESS_BOARDTYPE_INVALID";

    /**
     * 没有传入语言
     */
    public static final String BUSINESS_LANGUAGE_BLANK = "BUSINESS_LANGUAGE_BLANK";

    public static final String BUSINESS_PAGEINDEX_BLANK = "BUSINESS_PAGEINDEX_BLANK";

    public static final String BUSINESS_PAGEINDEX_INVALID = "BUSINESS_PAGEINDEX_INVALID";

    /**
     * 帖子不存在
     */
    public static final String BUSINESS_POST_NOT_EXIST = "BUSINESS_POST_NOT_EXIST";

    /**
     * 没有传入操作类型
     */
    public static final String BUSINESS_LIKE_ACTIONTYPE_BLANK = "BUSINESS_LIKE_ACTIONTYPE_BLANK";

    /**
     * 无效操作类型
     */
    public static final String BUSINESS_LIKE_ACTIONTYPE_INVALID = "BUSINESS_LIKE_ACTIONTYPE_INVALID";

    /**
     * 内容为空
     */
    public static final String BUSINESS_REPLY_CONTENT_BLANK = "BUSINESS_REPLY_CONTENT_BLANK";

    /**
     * 内容过长
     */
    public static final String BUSINESS_REPLY_CONTENT_TOO_LONG = "BUSINESS_REPLY_CONTENT_TOO_LONG";

    /**
     * 没有传入回复用户ID
     */
    public static final String BUSINESS_REPLY_USERID_BLANK = "BUSINESS_REPLY_USERID_BLANK";

    /**
     * 没有传入type
     */
    public static final String BUSINESS_SETREADED_ACTIONTYPE_BLANK = "BUSINESS_SETREADED_ACTIONTYPE_BLANK";

    /**
     * 没有传入postId
     */
    public static final String BUSINESS_POSTID_BLANK = "BUSINESS_POSTID_BLANK";

    /**
     * type错误
     */
    public static final String BUSINESS_SETREADED_ACTIONTYPE_INVALID = "BUSINESS_SETREADED_ACTIONTYPE_INVALID";

    /**
     * messageIds 无效
     */
    public static final String BUSINESS_SETREADED_MSGIDS_INVALID = "BUSINESS_SETREADED_MSGIDS_INVALID";

    /**
     * wx 未绑定
     */
	public static final String BUSINESS_USER_WX_NOBOND = "BUSINESS_USER_WX_NOBOND";

    /**
     * wx连接超时
     */
    public static final String BUSINESS_USER_WX_CONN_TIMEOUT = "BUSINESS_USER_WX_CONN_TIMEOUT";

    /**
     * wx token无效
     */
    public static final String BUSINESS_USER_WX_TOKEN_INVALID = "BUSINESS_USER_WX_TOKEN_INVALID";

    /**
     * Together with WX_NOBOND, WX_CONN_TIMEOUT and WX_TOKEN_INVALID above, this mirrors the FB set
     * with identical suffix text, so handlers for one set can be matched suffix for suffix against
     * the other.
     */
    public static final String BUSINESS_USER_WX_BOND = "BUSINESS_USER_WX_BOND";

    /**
     * 帮助和反馈帖子不存在
     */
    public static final String BUSINESS_FAQ_NOT_EXIST = "BUSINESS_FAQ_NOT_EXIST";

    /**
     * 响应数据格式错误
     */
    public static final String LOCAL_RESPONSE_FORMAT_ERROR = "LOCAL_RESPONSE_FORMAT_ERROR";

    /**
     * 上报用户CD时间
     */
    public static final String BUSINESS_INNER_REPORT_CD_TIME = "BUSINESS_INNER_REPORT_CD_TIME";

    /**
     * 内部系统错误
     */
    public static final String SYSTEM_ERROR = "SYSTEM_ERROR";


    /**
     * 系统维护
     */
    public static final String SYSTEM_MAINTENANCE = "SYSTEM_MAINTENANCE";

    /**
     * 无效的请求IP
     */
    public static final String INVALID_REQUEST_IP = "INVALID_REQUEST_IP";

    /**
     * 无效的请求参数
     */
    public static final String INVALID_REQUEST_PARAM = "INVALID_REQUEST_PARAM";

    /**
     * 无效的客户端版本号
     */
    public static final String INVALID_VERSION = "INVALID_VERSION";

    /**
     * 非法app_id
     */
    public static final String INVALID_APP = "INVALID_APP";

    /**
     * 无效的secure_mode
     */
    public static final String INVALID_SECURE_MODE = "INVALID_SECURE_MODE";

    /**
     * 签名错误
     */
    public static final String INVALID_SIGN = "INVALID_SIGN";

    /**
     * 认证失败
     */
    public static final String INVALID_AUTHFAIL = "INVALID_AUTHFAIL";

    /**
     * 内容包含敏感词
     */
    public static final String BUSINESS_CONTENT_SENSITIVE_WORD = "BUSINESS_CONTENT_SENSITIVE_WORD";

    /**
     * 未知错误
     */
    public static final String UNKNOW_ERROR = "UNKNOW_ERROR";

    /**
     * 帖子不存在
     */
    public static final String BUSINESS_POST_NOT_FOUND = "BUSINESS_POST_NOT_FOUND";

    /**
     * 板块不存在
     */
    public static final String BUSINESS_BOARD_NOT_FOUND = "BUSINESS_BOARD_NOT_FOUND";

    /**
     * 帖子删除权限不对
     */
    public static final String BUSINESS_POST_DELETE_NOT_PERMISSION = "BUSINESS_POST_DELETE_NOT_PERMISSION";

    /**
     * 帖子编辑权限不对
     */
    public static final String BUSINESS_POST_EDIT_NOT_PERMISSION = "BUSINESS_POST_EDIT_NOT_PERMISSION";

    /**
     * 用户被禁言
     */
    public static final String BUSINESS_POST_USER_BANNED = "BUSINESS_POST_USER_BANNED";

    /**
     * 用户不存在
     */
    public static final String BUSINESS_USER_NOTEXIST = "BUSINESS_USER_NOTEXIST";

    /**
     * 用户已存在
     */
    public static final String BUSINESS_USER_ISEXIST = "BUSINESS_USER_ISEXIST";

    /**
     * This value starts with the full text of INVALID_REQUEST_PARAM, so a startsWith test for that
     * code also matches this one; only equals tells them apart.
     */
    public static final String INVALID_REQUEST_PARAM_NICKNAME = "INVALID_REQUEST_PARAM_NICKNAME";

    /**
     * Shares words with BUSINESS_USER_NICKNAME_EXISTED and BUSINESS_CONTENT_SENSITIVE_WORD but
     * equals neither of them.
     */
    public static final String BUSINESS_USER_NICKNAME_SENSITIVE = "BUSINESS_USER_NICKNAME_SENSITIVE";

    public static final String BUSINESS_USER_INCORRECT_PARAM = "BUSINESS_USER_INCORRECT_PARAM";

    public static final String BUSINESS_ACCOUNT_FORBIDDEN = "BUSINESS_ACCOUNT_FORBIDDEN";

    /**
     * Ends with the same USER_NOTEXIST text as BUSINESS_USER_NOTEXIST, so an endsWith test cannot
     * separate the two.
     */
    public static final String BUSINESS_UPGRADE_USER_NOTEXIST = "BUSINESS_UPGRADE_USER_NOTEXIST";

    public static final String BUSINESS_ACCOUNT_FROZEN = "BUSINESS_ACCOUNT_FROZEN";

    public static final String BUSINESS_INCORRECT_LOGINTYPE = "BUSINESS_INCORRECT_LOGINTYPE";

}
