/*
 * Push message model built from a JSON string or a Bundle, with custom routing data parsed lazily.
 * from(String) and from(Bundle) both read the "u" value and hand it to fromU, which fills custom,
 * pushImage and msgInfo from a JSON object. getCustomInfo parses custom as a DeepLink and keeps
 * its action and data parameters. CustomInfo.getSupportInfo in turn decodes data as JSON for the
 * three support and question actions.
 */
package com.ixriza.sdk.push.bean;

import android.os.Bundle;

import com.google.gson.Gson;
import com.ixriza.sdk.component.annotation.Keep;
import com.ixriza.sdk.util.StringUtils;

import java.util.Map;

import org.json.JSONObject;

@Keep
public class PushMessage {
  private String pushImage;
  private String msgInfo;
  private String custom;
  private CustomInfo customInfo;

  public String getMsgInfo() {
    return msgInfo;
  }

  public String getPushImage() {
    return pushImage;
  }

  public String getCustom() {
    return custom;
  }

  public void setCustom(String custom) {
    this.custom = custom;
  }

  public void setMsgInfo(String msgInfo) {
    this.msgInfo = msgInfo;
  }

  public void setPushImage(String pushImage) {
    this.pushImage = pushImage;
  }

  public CustomInfo getCustomInfo() {
    // The result is parsed once and cached. If custom is empty or yields no params, null is
    // returned and parsing is retried on the next call.
    if(customInfo == null && !StringUtils.isEmpty(custom)) {
      DeepLink deepLink = DeepLink.parse(custom);
      if(deepLink == null || deepLink.getParams() == null) {
        return customInfo;
      }
      Map<String, String> map = deepLink.getParams();
      customInfo = new CustomInfo();
      customInfo.setAction(map.get("action"));
      customInfo.setData(map.get("data"));
    }
    return customInfo;
  }

  public static PushMessage fromU(String text) {
    if(StringUtils.isEmpty(text)) {
      return null;
    }
    PushMessage message = new PushMessage();
    try {
      JSONObject json = new JSONObject(text);
      // custom is required: when it is missing, getString throws and a message with every field
      // null is returned instead of null.
      message.setCustom(json.getString("custom"));
      if(json.has("pushImage")) {
        message.setPushImage(json.getString("pushImage"));
      }
      if(json.has("msginfo")) {
        // msginfo must be a JSON object. It is kept as serialized text, which PushCore reports
        // when the message is opened.
        message.setMsgInfo(json.getJSONObject("msginfo").toString());
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return message;
  }

  public static PushMessage from(String text) {
    PushMessage message = null;
    try {
      JSONObject json = new JSONObject(text);
      // Any failure, such as malformed text or a missing "u" value, is printed and yields null.
      message = PushMessage.fromU(json.getString("u"));
    } catch (Exception e) {
      e.printStackTrace();
    }
    return message;
  }

  public static PushMessage from(Bundle bundle) {
    if(bundle != null && bundle.containsKey("u")) {
      return PushMessage.fromU(bundle.getString("u"));
    }
    return null;
  }

  /**
   * Action names compared against CustomInfo.action.
   */
  public static String ACTION_QUESTION_PENDING_DETAIL = "QuestionPendingDetail";
  public static String ACTION_QUESTION_ISSUE_DETAIL = "QuestionIssueDetail";
  public static String ACTION_SUPPORT_POST_DETAIL = "SupportPostDetail";
  public static String ACTION_GAME_EVENT_CENTER = "GameEventCenter";
  public static String ACTION_GAME_MALL = "GameMall";
  public static String ACTION_GAME_MAIL_LIST = "GameMailList";
  public static String ACTION_GAME_INFO_CENTER = "GameInfoCenter";


  @Keep
  public class SupportInfo {
    private int id;
    private String msgId;

    public int getId() {
      return id;
    }

    public void setId(int id) {
      this.id = id;
    }

    public String getMsgId() {
      return msgId;
    }

    public void setMsgId(String msgId) {
      this.msgId = msgId;
    }
  }

  @Keep
  public class CustomInfo {
    private String action;
    private String data;
    private SupportInfo supportInfo;
    public String getAction() {
      return action;
    }

    public void setAction(String action) {
      this.action = action;
    }

    public String getData() {
      return data;
    }

    public void setData(String data) {
      this.data = data;
    }

    public SupportInfo getSupportInfo() {
      // Only the three support and question actions carry SupportInfo JSON in data. A failed parse
      // leaves null and is retried on the next call.
      if(supportInfo == null && !StringUtils.isEmpty(data) && (StringUtils.equals(ACTION_SUPPORT_POST_DETAIL, action) || StringUtils.equals(ACTION_QUESTION_ISSUE_DETAIL, action)
        || StringUtils.equals(ACTION_QUESTION_PENDING_DETAIL, action))) {
        try {
          supportInfo = new Gson().fromJson(data, SupportInfo.class);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      return supportInfo;
    }
  }
}
