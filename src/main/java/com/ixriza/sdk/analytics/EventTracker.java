/*
 * Reports analytics events through DataBridge.reportEvent. Each public track method starts from a
 * fresh map of common fields and adds its own fields. It then passes the map and a fixed event
 * name to sendEvent. The common fields come from baseParams, or, for errors and launches, from
 * deviceParams, which adds a DeviceInfo snapshot. Keys a track method adds afterwards replace
 * common ones of the same name, which is how explicit lang and serverId arguments take effect. The
 * private constants are event names, and the public ones are values callers pass as source or type
 * arguments.
 */
package com.ixriza.sdk.analytics;

import com.ixriza.sdk.appuser.AppUserManager;
import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.base.module.DataBridge;
import com.ixriza.sdk.base.module.UserBridge;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytic events report
 */
public class EventTracker {
    /**
     * Public strings like this one are argument values for callers. The class passes them through
     * and never reads them itself.
     */
    public static final String GAME = "game";
    /**
     * Written once, under the class lock in getInstance. Because the field is volatile, threads
     * reading it outside the lock see the fully built instance.
     */
    private static volatile EventTracker INSTANCE;

    /**
     * An error occurred.
     * Parameter errorType is the type of error, parameter errorMsg is the error message.
     */
    private static final String ERROR = "error";
    /**
     * Support page launched.
     * Parameter source is the source launched for the page.
     */
    private static final String LAUNCH = "launch";
    /**
     * Discuss tab clicked.
     */
    private static final String DISCUSS_TAB_CLICK = "discussTabClick";
    /**
     * Support tab clicked.
     */
    private static final String SUPPORT_TAB_CLICK = "supportTabClick";
    /**
     * Messages tab clicked.
     */
    private static final String MESSAGES_TAB_CLICK = "messagesTabClick";
    /**
     * Boards tab clicked.
     */
    private static final String BOARDS_TAB_CLICK = "boardsTabClick";
    /**
     * Post detail previewed.
     */
    private static final String POST_DETAIL_PREVIEW = "postDetailPreview";
    /**
     * Click an image in a post.
     */
    private static final String POST_PHOTO_CLICK = "postPhotoClick";
    /**
     * Save an image in a post.
     */
    private static final String POST_PHOTO_SAVE = "postPhotoSave";
    /**
     * New post button clicked.
     */
    private static final String POST_NEW_CLICK = "postNewClick";
    /**
     * Photo post finished.
     */
    private static final String POST_PHOTO_FINISH = "postPhotoFinish";
    /**
     * Post finished.
     */
    private static final String POST_FINISH = "postFinish";

    public static final String HOME_PAGE = "home";
    public static final String BOARD_POPULAR = "boardPopular";
    public static final String BOARD_LATEST = "boardLatest";

    /**
     * Download button clicked.
     * Parameter source is the source of the download button.
     */
    private static final String APP_DOWNLOAD_CLICK = "appDownloadClick";
    /**
     * Open button clicked.
     * Parameter source is the source of the open button.
     */
    private static final String APP_OPEN_CLICK = "appOpenClick";
    /***
     * FAQ keywords search
     */
    private static final String FAQ_SEARCH = "faqSearch";
    /**
     * Section opened.
     */
    private static final String OPEN_SECTION = "openSection";
    /**
     * FAQ opened.
     */
    private static final String OPEN_FAQ = "openFaq";
    /**
     * Still need help tapped
     */
    private static final String OPEN_MORE_HELP = "openMoreHelp";
    /**
     * Question closed.
     */
    private static final String QUESTION_CLOSE = "questionClose";
    /**
     * Contact select page viewed.
     */
    private static final String CONTACT_SELECT_PAGE_VIEW = "contactSelectPageView";
    /**
     * Moderation team contact tapped
     */
    private static final String MOD_CONTACT = "modContact";
    /**
     * Developer contact tapped
     */
    private static final String GM_CONTACT = "gmContact";

    /**
     * Veteran FAQ opened.
     */
    private static final String USE_VETERAN_FAQ_SEARCH = "openVeteranFaq";
    /**
     * Event source: sdk
     */
    public static final String SOURCE_SDK = "sdk";
    public static final String COPY = "copy";
    public static final String PENDING_LIST = "pendingList";
    public static final String QUESTION_DETAIL = "questionDetail";
    public static final String CONTACT_SELECT_PAGE = "contactSelectPage";

    public static final String MESSAGES = "messages";
    public static final String TEXT = "text";
    public static final String PHOTO = "photo";
    public static final String STICKER = "sticker";
    public static final String BUOY = "buoy";
    public static final String DIRECT = "direct";

    // for board page
    public static final String BOARD_DETAIL = "boardDetail";
    public static final String ALL_BOARDS = "allBoards";

    public static final String REWARDS = "rewards";
    public static final String GUIDE = "guide";
    public static final String ISSUE = "issue";
    public static final String EVENT = "event";
    public static final String GIFT = "gift";
    public static final String COMMUNITY = "community";
    public static final String SUPPORT = "support";
    public static final String SECTION = "section";
    public static final String POST_DETAILS = "postDetails";
    public static final String FACEBOOK = "facebook";
    public static final String INSTAGRAM = "instagram";
    public static final String TWITTER = "twitter";
    public static final String WHATSAPP = "whatsapp";
    public static final String WX_SESSION = "wxsession";
    public static final String WX_TIMELINE = "wxtimeline";


    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private EventTracker() {
    }

    /**
     * Uses double-checked locking. The unlocked check skips the lock once the instance exists. The
     * second check inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static EventTracker getInstance() {
        if (INSTANCE == null) {
            synchronized (EventTracker.class) {
                if (INSTANCE == null) {
                    INSTANCE = new EventTracker();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Builds the common fields for most events. appUserId is the cached number when it is positive
     * and an empty string otherwise. An ID of 0 or below is therefore sent as "", and the value
     * type varies between Long and String.
     */
    private Map<String, Object> baseParams() {
        Map<String, Object> eventMap = new HashMap<>();
        long appUserId = AppUserManager.getCachedAppUserId();
        if (appUserId > 0) {
            eventMap.put("appUserId", appUserId);
        } else {
            eventMap.put("appUserId", "");
        }
        // Stores seconds rather than milliseconds, cast to int; for example, 1,700,000,123,456 ms
        // becomes 1,700,000,123.
        eventMap.put("createTime", (int) (System.currentTimeMillis() / 1000));
        eventMap.put("platform", "android");
        // The user ID is stored exactly as UserBridge returns it, with no empty-string substitute
        // as in ActionAuditor.trackAction.
        eventMap.put("userId", UserBridge.getUserId());
        eventMap.put("serverId", DataBridge.getServerId());
        eventMap.put("lang", SdkContext.getLanguageCode());
        return eventMap;
    }

    /**
     * Holds the same common fields as baseParams plus a device entry. The DeviceInfo object itself
     * is stored after getInfo fills its fields, and the JSONObject that getInfo returns is not
     * used.
     */
    private Map<String, Object> deviceParams() {
        Map<String, Object> eventMap = new HashMap<>();
        long appUserId = AppUserManager.getCachedAppUserId();
        if (appUserId > 0) {
            eventMap.put("appUserId", appUserId);
        } else {
            eventMap.put("appUserId", "");
        }
        DeviceInfo device = new DeviceInfo();
        device.getInfo(SdkContext.getContext());
        eventMap.put("device", device);
        eventMap.put("createTime", (int) (System.currentTimeMillis() / 1000));
        eventMap.put("platform", "android");
        eventMap.put("userId", UserBridge.getUserId());
        eventMap.put("serverId", DataBridge.getServerId());
        eventMap.put("lang", SdkContext.getLanguageCode());
        return eventMap;
    }

    /**
     * trackError and trackLaunch are the only events here that carry the device snapshot.
     */
    public void trackError(String errorType, String errorMsg) {
        Map<String, Object> eventMap = deviceParams();
        eventMap.put("errorType", errorType);
        eventMap.put("errorMsg", errorMsg);
        sendEvent(ERROR, eventMap);
    }

    public void trackLaunch(String source) {
        Map<String, Object> eventMap = deviceParams();
        eventMap.put("source", source);
        sendEvent(LAUNCH, eventMap);
    }

    /**
     * Tab click events send only the common fields, with no event-specific keys.
     */
    public void trackDiscussTabClick() {
        sendEvent(DISCUSS_TAB_CLICK, baseParams());
    }

    public void trackSupportTabClick() {
        sendEvent(SUPPORT_TAB_CLICK, baseParams());
    }

    public void trackMessagesTabClick() {
        sendEvent(MESSAGES_TAB_CLICK, baseParams());
    }

    public void trackBoardsTabClick() {
        sendEvent(BOARDS_TAB_CLICK, baseParams());
    }

    /**
     * The three post events share one shape: postId, source and boardId, with both IDs boxed as
     * Long.
     */
    public void trackPostDetailPreview(long postId, String source, long boardId) {
        Map<String, Object> eventMap = baseParams();
        eventMap.put("postId", postId);
        eventMap.put("source", source);
        eventMap.put("boardId", boardId);
        sendEvent(POST_DETAIL_PREVIEW, eventMap);
    }

    public void trackPostPhotoClick(long postId, String source, long boardId) {
        Map<String, Object> eventMap = baseParams();
        eventMap.put("postId", postId);
        eventMap.put("source", source);
        eventMap.put("boardId", boardId);
        sendEvent(POST_PHOTO_CLICK, eventMap);
    }

    public void trackPostPhotoSave(long postId, String source, long boardId) {
        Map<String, Object> eventMap = baseParams();
        eventMap.put("postId", postId);
        eventMap.put("source", source);
        eventMap.put("boardId", boardId);
        sendEvent(POST_PHOTO_SAVE, eventMap);
    }

    /**
     * postId is the fixed value -1, boxed as Integer, whereas trackPostFinish sends the given ID
     * as a Long.
     */
    public void trackPostNewClick(String type, long boardId) {
        Map<String, Object> eventMap = baseParams();
        eventMap.put("type", type);
        eventMap.put("boardId", boardId);
        eventMap.put("postId", -1);
        sendEvent(POST_NEW_CLICK, eventMap);
    }

    /**
     * Sends the same fields as trackPostNewClick, including postId -1.
     */
    public void trackPostPhotoFinish(String type, long boardId) {
        Map<String, Object> eventMap = baseParams();
        eventMap.put("type", type);
        eventMap.put("boardId", boardId);
        eventMap.put("postId", -1);
        sendEvent(POST_PHOTO_FINISH, eventMap);
    }

    public void trackPostFinish(String type, long boardId, long postId) {
        Map<String, Object> eventMap = baseParams();
        eventMap.put("type", type);
        eventMap.put("boardId", boardId);
        eventMap.put("postId", postId);
        sendEvent(POST_FINISH, eventMap);
    }

    public void trackAppDownloadClick(String source) {
        Map<String, Object> eventMap = baseParams();
        eventMap.put("source", source);
        sendEvent(APP_DOWNLOAD_CLICK, eventMap);
    }

    public void trackAppOpenClick(String source) {
        Map<String, Object> eventMap = baseParams();
        eventMap.put("source", source);
        sendEvent(APP_OPEN_CLICK, eventMap);
    }

    /**
     * The lang argument replaces the lang that baseParams took from SdkContext; for example, an
     * SDK language of en with an argument of fr sends fr.
     */
    public void trackFaqSearch(String keywords, String lang, String source) {
        Map<String, Object> eventMap = baseParams();
        eventMap.put("keywords", keywords);
        eventMap.put("lang", lang);
        eventMap.put("source", source);
        sendEvent(FAQ_SEARCH, eventMap);
    }

    /**
     * The lang and serverId arguments both overwrite the values baseParams took from SdkContext
     * and DataBridge.
     */
    public void trackOpenSection(String sectionId, String lang, String serverId, String source) {
        Map<String, Object> eventMap = baseParams();
        eventMap.put("sectionId", sectionId);
        eventMap.put("lang", lang);
        eventMap.put("serverId", serverId);
        eventMap.put("source", source);
        sendEvent(OPEN_SECTION, eventMap);
    }

    /**
     * trackOpenFaq and trackOpenMoreHelp send identical fields and differ only in the event name.
     */
    public void trackOpenFaq(String sectionId, String faqId, String lang, String serverId, String source) {
        Map<String, Object> eventMap = baseParams();
        eventMap.put("sectionId", sectionId);
        eventMap.put("faqId", faqId);
        eventMap.put("lang", lang);
        eventMap.put("serverId", serverId);
        eventMap.put("source", source);
        sendEvent(OPEN_FAQ, eventMap);
    }

    public void trackOpenMoreHelp(String sectionId, String faqId, String lang, String serverId, String source) {
        Map<String, Object> eventMap = baseParams();
        eventMap.put("sectionId", sectionId);
        eventMap.put("faqId", faqId);
        eventMap.put("lang", lang);
        eventMap.put("serverId", serverId);
        eventMap.put("source", source);
        sendEvent(OPEN_MORE_HELP, eventMap);
    }

    /**
     * Adds questionId and source on top of the common fields.
     */
    public void trackQuestionClose(String questionId, String source) {
        Map<String, Object> eventMap = baseParams();
        eventMap.put("questionId", questionId);
        eventMap.put("source", source);
        sendEvent(QUESTION_CLOSE, eventMap);
    }

    /**
     * Sends only the common fields.
     */
    public void trackContactSelectPageView() {
        sendEvent(CONTACT_SELECT_PAGE_VIEW, baseParams());
    }

    /**
     * The moderation and developer contact events each add only a source on top of the common
     * fields.
     */
    public void trackModContact(String source) {
        Map<String, Object> eventMap = baseParams();
        eventMap.put("source", source);
        sendEvent(MOD_CONTACT, eventMap);
    }

    public void trackGmContact(String source) {
        Map<String, Object> eventMap = baseParams();
        eventMap.put("source", source);
        sendEvent(GM_CONTACT, eventMap);
    }

    /**
     * Sends the event name openVeteranFaq held in USE_VETERAN_FAQ_SEARCH. There are no lang or
     * serverId arguments, so those keep the baseParams values, and no source key is sent.
     */
    public void trackOpenVeteranFaq(String sectionId, String faqId) {
        Map<String, Object> eventMap = baseParams();
        eventMap.put("sectionId", sectionId);
        eventMap.put("faqId", faqId);
        sendEvent(USE_VETERAN_FAQ_SEARCH, eventMap);
    }

    /**
     * Every event in this class leaves through this method, and the map is handed to DataBridge as
     * is, with no copy made here.
     */
    private void sendEvent(String eventName, Map<String, Object> eventParams) {
        DataBridge.reportEvent(eventName, eventParams);
    }
}
