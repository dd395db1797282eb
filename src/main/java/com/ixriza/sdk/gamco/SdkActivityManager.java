/*
 * Starts the SDK's screens. Each static method builds an explicit Intent for one activity class,
 * attaches its arguments as extras under the shared KEY_ constants, and launches it from the given
 * context. The target activities read those same keys back, so each key string must match its
 * reader. The board-post and all-boards screens start for a result with request code 3, so the
 * caller's onActivityResult receives their answer. openFeedbackFlow and
 * openOriginalPictureActivity decide at call time whether, or where, to go.
 */
package com.ixriza.sdk.gamco;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixriza.sdk.gamco.account.facebook.FacebookShareActivity;
import com.ixriza.sdk.gamco.account.facebook.FacebookShareInfo;
import com.ixriza.sdk.gamco.common.activity.WebViewActivity;
import com.ixriza.sdk.gamco.common.post.WritePostActivity;
import com.ixriza.sdk.gamco.common.post.WritePostStrategy;
import com.ixriza.sdk.gamco.common.vieworiginal.EventParameter;
import com.ixriza.sdk.gamco.common.vieworiginal.OriginalParamter;
import com.ixriza.sdk.gamco.common.vieworiginal.OriginalPictureActivity;
import com.ixriza.sdk.gamco.event.EventManager;
import com.ixriza.sdk.gamco.social.SocialActivity;
import com.ixriza.sdk.gamco.social.board.AllBoardsActivity;
import com.ixriza.sdk.gamco.social.board.BoardPostActivity;
import com.ixriza.sdk.gamco.social.message.MessageActivity;
import com.ixriza.sdk.gamco.social.post.PostDetailActivity;
import com.ixriza.sdk.gamco.support.cspost.CsCategoryActivity;
import com.ixriza.sdk.gamco.support.cspost.CsPostHelper;
import com.ixriza.sdk.gamco.support.cspost.strategy.SupportPostStrategy;
import com.ixriza.sdk.gamco.support.faq.FaqQuestionActivity;
import com.ixriza.sdk.gamco.support.faq.FaqSearchActivity;
import com.ixriza.sdk.gamco.support.faq.FaqSectionActivity;
import com.ixriza.sdk.gamco.support.faq.dao.FaqSectionInfo;
import com.ixriza.sdk.gamco.support.myissues.MyIssuesActivity;
import com.ixriza.sdk.gamco.support.session.SessionActivity;
import com.ixriza.sdk.gamco.video.PlayOnlineActivity;

import java.io.File;
import java.io.Serializable;

public class SdkActivityManager {
    /**
     * Extra keys are plain strings read back by the receiving activities. If a value here changes
     * without its reader, the hand-off breaks silently, because a missing extra just reads as null
     * or the reader's default.
     */
    public static final String KEY_NEED_REFRESH = "NeedRefresh";
    /**
     * Holds 3, the same number passed literally as the request code to startActivityForResult
     * below.
     */
    public static final int RESULT_GET_FOLLOW = 3;
    public static final String KEY_FACEBOOK_SHARE_INFO = "FacebookShareInfo";
    public static final String KEY_EVENT_SOURCE = "EventSource";
    public static final String KEY_STRATEGY = "Strategy";
    public static final String KEY_IMAGE_PARAMETER = "ImageParameter";
    public static final String KEY_IMAGE_EVENT = "ImageEvent";
    public static final String KEY_QUESTION_CODE = "QuestionCode";
    public static final String KEY_QUESTION_ID = "QuestionId";
    public static final String KEY_SECTION_CODE = "SectionCode";
    public static final String KEY_SECTION_INFO = "SectionInfo";
    public static final String KEY_NEED_SHOW_FEEDBACK = "NeedFeedBack";
    public static final String KEY_POST_ID = "PostId";
    public static final String KEY_POST_SOURCE = "PostSource";
    public static final String KEY_SHOW_KEYBOARD = "ShowKeyBoard";
    public static final String KEY_ENTRY = "Entry";
    public static final String KEY_BOARD_NAME = "BoardName";
    public static final String KEY_BOARD_ID = "BoardId";
    public static final String KEY_VIDEO_ID = "VideoId";
    public static final String KEY_VIDEO_URL = "VideoUrl";
    public static final String KEY_SUPPORT_ID = "SupportId";
    public static final String KEY_URL = "Url";
    public static final String KEY_JS_NAME = "JsName";
    public static final String KEY_JS_OBJECT = "JsObject";
    public static final String KEY_SHOW_FAQ = "ShowFaq";
    public static final String KEY_SHOW_BUOY = "ShowBuoy";

    /**
     * Takes an Activity rather than a Context because it starts for a result. The board title, id
     * and event source travel as extras, and the answer comes back to this activity's
     * onActivityResult under request code 3.
     */
    public static void openBoardPostActivity(Activity context, String boardTitle, long boardId, String source) {
        Intent intent = new Intent(context, BoardPostActivity.class);
        intent.putExtra(KEY_BOARD_NAME, boardTitle);
        intent.putExtra(KEY_BOARD_ID, boardId);
        intent.putExtra(KEY_EVENT_SOURCE, source);
        context.startActivityForResult(intent, 3);
    }

    /**
     * Opens the same player as openPlayWebActivityByUrl, but only KEY_VIDEO_ID is set, so the
     * player sees no KEY_VIDEO_URL extra.
     */
    public static void openPlayWebActivity(Context context, String videoid) {
        Intent intent = new Intent(context, PlayOnlineActivity.class);
        intent.putExtra(KEY_VIDEO_ID, videoid);
        context.startActivity(intent);
    }

    /**
     * Sets only KEY_VIDEO_URL, the counterpart of the id-based overload above.
     */
    public static void openPlayWebActivityByUrl(Context context, String url) {
        Intent intent = new Intent(context, PlayOnlineActivity.class);
        intent.putExtra(KEY_VIDEO_URL, url);
        context.startActivity(intent);
    }

    /**
     * Opens the full-size picture viewer with the image parameters and event data. When a
     * thumbnail URL is set, the viewer opens only if ImageLoader's disk cache already holds an
     * existing file for that URL; otherwise the call returns and nothing is shown. A null or empty
     * thumbnail URL skips the cache check and opens directly.
     */
    public static void openOriginalPictureActivity(Context context, OriginalParamter param, EventParameter event) {
        if (!TextUtils.isEmpty(param.getThumbUrl())) {
            File thumbnailImgFile = ImageLoader.getInstance().getDiskCache().get(param.getThumbUrl());
            if (TextUtils.isEmpty(param.getThumbUrl()) || thumbnailImgFile == null || !thumbnailImgFile.exists()) {
                return;
            }
        }
        Intent intent = new Intent(context, OriginalPictureActivity.class);
        intent.putExtra(KEY_IMAGE_PARAMETER, param);
        intent.putExtra(KEY_IMAGE_EVENT, event);
        // The 0, 0 transition turns off the open animation. The cast requires context to be an
        // Activity.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    /**
     * Same cache check and launch as the overload above, but no KEY_IMAGE_EVENT extra is put, so
     * the viewer gets none.
     */
    public static void openOriginalPictureActivity(Context context, OriginalParamter param) {
        if (!TextUtils.isEmpty(param.getThumbUrl())) {
            File thumbnailImgFile = ImageLoader.getInstance().getDiskCache().get(param.getThumbUrl());
            if (TextUtils.isEmpty(param.getThumbUrl()) || thumbnailImgFile == null || !thumbnailImgFile.exists()) {
                return;
            }
        }
        Intent intent = new Intent(context, OriginalPictureActivity.class);
        intent.putExtra(KEY_IMAGE_PARAMETER, param);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    /**
     * The entry string is passed through untouched under KEY_ENTRY for MyIssuesActivity to read.
     */
    public static void openMyIssuesActivity(Context context, String entry) {
        Intent intent = new Intent(context, MyIssuesActivity.class);
        intent.putExtra(KEY_ENTRY, entry);
        context.startActivity(intent);
    }

    /**
     * Only the URL is set; the JS name and object extras stay absent, unlike the four-argument
     * overload.
     */
    public static void openWebViewActivity(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(KEY_URL, url);
        context.startActivity(intent);
    }

    /**
     * Also passes a name and a Serializable object under the JS keys for WebViewActivity to read.
     * putExtra stores the object as a Serializable extra.
     */
    public static void openWebViewActivity(Context context, String url, String jsName, Serializable jsObject) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_JS_NAME, jsName);
        intent.putExtra(KEY_JS_OBJECT, jsObject);
        context.startActivity(intent);
    }

    /**
     * The support id goes in as an int extra, so the reader must fetch it with getIntExtra.
     */
    public static void openChatCSActivity(Context context, int supportid) {
        Intent intent = new Intent(context, SessionActivity.class);
        intent.putExtra(KEY_SUPPORT_ID, supportid);
        context.startActivity(intent);
    }

    /**
     * postId is a long and showKeyBoard a boolean extra; the event source goes under
     * KEY_POST_SOURCE, not KEY_EVENT_SOURCE.
     */
    public static void openPostDetailsActivity(Context context, long postId, boolean showKeyBoard, String source) {
        Intent intent = new Intent(context, PostDetailActivity.class);
        intent.putExtra(KEY_POST_ID, postId);
        intent.putExtra(KEY_SHOW_KEYBOARD, showKeyBoard);
        intent.putExtra(KEY_POST_SOURCE, source);
        context.startActivity(intent);
    }

    /**
     * The strategy object itself is the only argument handed to WritePostActivity, under
     * KEY_STRATEGY.
     */
    public static void openWritePostActivity(Context context, WritePostStrategy strategy) {
        Intent intent = new Intent(context, WritePostActivity.class);
        intent.putExtra(KEY_STRATEGY, strategy);
        context.startActivity(intent);
    }

    /**
     * Chooses between writing a post directly and first picking a category. For example, if the
     * title maps to no default category and the server reports open, the user goes to
     * CsCategoryActivity; if the title maps to a category, WritePostActivity opens with it preset.
     */
    public static void openFeedbackFlow(Context context, String title, SupportPostStrategy strategy) {
        CsPostHelper helper = new CsPostHelper();
        String defaultCategory = helper.getDefaultCategory(title);
        // The write screen is chosen when a default exists or when the server is not open; in the
        // second case the category set below may be empty.
        if (!TextUtils.isEmpty(defaultCategory) || !helper.isOpenServer()) {
            Intent intent = new Intent(context, WritePostActivity.class);
            // The category is set on the strategy before putExtra, so the extra carries it.
            strategy.setCategory(defaultCategory);
            intent.putExtra(KEY_STRATEGY, strategy);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, CsCategoryActivity.class);
            intent.putExtra(KEY_STRATEGY, strategy);
            context.startActivity(intent);
        }
    }

    /**
     * Only the event source is passed; FaqSearchActivity gets no query.
     */
    public static void openFaqSearchActivity(Context context, String source) {
        Intent intent = new Intent(context, FaqSearchActivity.class);
        intent.putExtra(KEY_EVENT_SOURCE, source);
        context.startActivity(intent);
    }

    /**
     * Passes a section code; the overload below passes a full FaqSectionInfo under a different
     * key, so the activity must check both.
     */
    public static void openFaqSectionActivity(Context context, String sectionCode) {
        Intent intent = new Intent(context, FaqSectionActivity.class);
        intent.putExtra(KEY_SECTION_CODE, sectionCode);
        context.startActivity(intent);
    }

    public static void openFaqSectionActivity(Context context, FaqSectionInfo sectionInfo) {
        Intent intent = new Intent(context, FaqSectionActivity.class);
        intent.putExtra(KEY_SECTION_INFO, sectionInfo);
        context.startActivity(intent);
    }

    /**
     * Lookup by code always requests the feedback section (true). Lookup by id lets the caller
     * choose.
     */
    public static void openFaqQuestionByCode(Context context, String questionCode) {
        Intent intent = new Intent(context, FaqQuestionActivity.class);
        intent.putExtra(KEY_QUESTION_CODE, questionCode);
        intent.putExtra(KEY_NEED_SHOW_FEEDBACK, true);
        context.startActivity(intent);
    }

    public static void openFaqQuestionById(Context context, String questionId, boolean showfeedback) {
        Intent intent = new Intent(context, FaqQuestionActivity.class);
        intent.putExtra(KEY_QUESTION_ID, questionId);
        intent.putExtra(KEY_NEED_SHOW_FEEDBACK, showfeedback);
        context.startActivity(intent);

    }

    /**
     * The needReroad flag is stored under KEY_NEED_REFRESH, and showfaq under KEY_SHOW_FAQ.
     */
    public static void openSocialActivity(Context context, boolean needReroad, boolean showfaq) {
        Intent intent = new Intent(context, SocialActivity.class);
        intent.putExtra(KEY_NEED_REFRESH, needReroad);
        intent.putExtra(KEY_SHOW_FAQ, showfaq);
        context.startActivity(intent);
    }

    /**
     * Uses request code 3, like openBoardPostActivity, so both answers reach onActivityResult
     * under the same code.
     */
    public static void openAllBoardsActivity(Activity activity) {
        Intent intent = new Intent(activity, AllBoardsActivity.class);
        activity.startActivityForResult(intent, 3);
        // The boards-tab event is logged after the launch call, so it is recorded for every call
        // that reaches this line.
        EventManager.getInstance().logBoardsTabClick();
    }

    public static void openMessageActivity(Context context) {
        // Delegates with showBouy false.
        openMessageActivity(context, false);
    }

    /**
     * The flag is stored under KEY_SHOW_BUOY.
     */
    public static void openMessageActivity(Context context, boolean showBouy) {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra(KEY_SHOW_BUOY, showBouy);
        context.startActivity(intent);
    }

    /**
     * The share info object is passed whole under KEY_FACEBOOK_SHARE_INFO.
     */
    public static void openFacebookShareActivity(Context context, FacebookShareInfo shareInfo) {
        Intent intent = new Intent(context, FacebookShareActivity.class);
        intent.putExtra(KEY_FACEBOOK_SHARE_INFO, shareInfo);
        context.startActivity(intent);
    }
}
