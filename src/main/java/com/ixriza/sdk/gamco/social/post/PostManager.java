/*
 * Carries out user actions on social posts: a picker of allowed actions, confirmed deletion,
 * reporting, copying a link, liking and unliking, and a floating like animation. A single shared
 * instance holds a list of OnPostActionListener objects. delete, like and cancelLike call
 * dispatchOnPostAction so that screens showing the same PostInfo can refresh. Server calls go
 * through SocialManager with SdkResponseHandler callbacks. The methods that open dialogs cast
 * their Context to Activity, so callers must pass an Activity.
 */
package com.ixriza.sdk.gamco.social.post;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.ixriza.sdk.R;
import com.ixriza.sdk.common.http.SdkResponseConfig;
import com.ixriza.sdk.common.http.SdkResponseHandler;
import com.ixriza.sdk.common.http.SimpleResponseHandler;
import com.ixriza.sdk.common.utils.ToastUtil;
import com.ixriza.sdk.gamco.SdkActivityManager;
import com.ixriza.sdk.gamco.common.DialogSkipManager;
import com.ixriza.sdk.gamco.common.dialog.TipDialog;
import com.ixriza.sdk.gamco.common.dialog.picker.CommonHandleInfo;
import com.ixriza.sdk.gamco.common.dialog.picker.PickerDialog;
import com.ixriza.sdk.gamco.common.util.ViewUtil;
import com.ixriza.sdk.gamco.social.board.strategy.EditPostStrategy;
import com.ixriza.sdk.gamco.social.manager.SocialManager;
import com.ixriza.sdk.gamco.social.post.model.PostInfo;

import java.util.ArrayList;
import java.util.List;

public class PostManager {

    /**
     * Listeners are kept in the order they were added and called in that order by
     * dispatchOnPostAction; addOnPostActionListener keeps nulls and duplicates out.
     */
    private List<OnPostActionListener> mListeners = new ArrayList<>();

    private static volatile PostManager sInstance = null;

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the second check inside the lock stops two threads from each creating
     * one.
     */
    public static PostManager getInstance() {
        if (sInstance == null) {
            synchronized (PostManager.class) {
                if (sInstance == null) {
                    sInstance = new PostManager();
                }
            }
        }
        return sInstance;
    }

    private PostManager() {

    }

    /**
     * Sends the report for postId and shows a toast on success; whatever the outcome, onFinish
     * dismisses the current dialog through DialogSkipManager.
     */
    public void report(Context context, long postId) {
        SdkResponseConfig config = new SdkResponseConfig(true);
        SocialManager.reportPost(postId, new SdkResponseHandler("举报帖子", config) {
            @Override
            protected void onRealSuccess(String jsonString) {
                ToastUtil.showToastShort(context, R.string.sdk_reported_successfully_message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                DialogSkipManager.getInstance().dismissCurrentDialog();
            }
        });
    }

    /**
     * 显示编辑弹出窗
     *
     * @param context
     * @param post
     */
    public void showHandleDialog(Context context, PostInfo post) {
        // Options follow a fixed order: Delete, Edit and Report when the post's action types allow
        // them, then Copy link and Cancel, which are always added. A post with no action types
        // still gets those last two.
        List<String> actions = post.getActionTypes();
        ArrayList<CommonHandleInfo> handleInfos = new ArrayList<>();
        if (actions.contains(PostInfo.ACTION_TYPE_DELETE)) {
            handleInfos.add(new CommonHandleInfo(context.getString(R.string.sdk_delete_button), R.color.ixriza_handle_font_color_red));
        }
        if (actions.contains(PostInfo.ACTION_TYPE_EDIT)) {
            handleInfos.add(new CommonHandleInfo(context.getString(R.string.sdk_edit_button), R.color.ixriza_handle_font_color_blue));
        }

        if (actions.contains(PostInfo.ACTION_TYPE_REPORT)) {
            handleInfos.add(new CommonHandleInfo(context.getString(R.string.sdk_report_button), R.color.ixriza_handle_font_color_red));
        }
        handleInfos.add(new CommonHandleInfo(context.getString(R.string.sdk_post_copy_link_button), R.color.ixriza_handle_font_color_blue));
        handleInfos.add(new CommonHandleInfo(context.getString(R.string.sdk_cancel_button), R.color.ixriza_handle_font_color_blue));

        // The Context is cast to Activity here, so any other Context type throws
        // ClassCastException.
        DialogSkipManager.getInstance().skipToPickerDialog((Activity) context, handleInfos, new PickerDialog.onItemClickListener<CommonHandleInfo>() {
            @Override
            public void onItemClick(PickerDialog pickerDialog, View view, int position, CommonHandleInfo commonHandleInfo) {
                // The tapped item is matched by comparing its label with the same string resources
                // used to build the list, so each action needs a distinct label; Cancel matches no
                // branch and runs nothing.
                String text = commonHandleInfo.getText();
                if (!TextUtils.isEmpty(text)) {
                    if (text.equals(context.getString(R.string.sdk_delete_button))) {
                        delete(context, post);
                    } else if (text.equals(context.getString(R.string.sdk_edit_button))) {
                        SdkActivityManager.openWritePostActivity(context, new EditPostStrategy(post));
                    } else if (text.equals(context.getString(R.string.sdk_post_copy_link_button))) {
                        paste(context, post.getShareUrl(), context.getString(R.string.sdk_post_copy_successfully_message));
                    } else if (text.equals(context.getString(R.string.sdk_report_button))) {
                        report(context, post.getId());
                    }
                }
            }
        });

    }

    /**
     * 删除
     *
     * @param post
     */
    public void delete(final Context context, final PostInfo post) {
        // A null post shows no dialog and does nothing.
        if (post != null) {
            new TipDialog.Builder((Activity) context)
                    .setTitle(R.string.sdk_warning_title, R.color.ixriza_common_dialog_title)
                    .setMessage(R.string.sdk_delete_a_post_confirmation_tooltip, R.color.ixriza_common_dialog_content)
                    .setPositiveButton(R.string.sdk_confirm_button, new TipDialog.OnPositiveButtonClickListener() {

                        @Override
                        public void onClick(View view) {
                            SdkResponseConfig config = new SdkResponseConfig(true);
                            SdkResponseHandler handler = new SdkResponseHandler("删除帖子", config) {

                                @Override
                                protected void onRealSuccess(String jsonString) {
                                    ToastUtil.showToastShort(context, R.string.sdk_delete_successful_message);
                                    // Only after the server reports success do listeners receive
                                    // ACTION_POST_DELETE, with the deleted PostInfo as args[0].
                                    dispatchOnPostAction(ACTION_POST_DELETE, post);
                                }

                                @Override
                                protected void onServerError(String errorCode, String errorMsg) {
                                    // The superclass handling runs first; the server's message is
                                    // then shown as a toast unless it is empty.
                                    super.onServerError(errorCode, errorMsg);
                                    if (!TextUtils.isEmpty(errorMsg)) {
                                        ToastUtil.showToastShort(context, errorMsg);
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                }

                            };
                            // The delete request is sent only from the confirm button; the cancel
                            // button has no listener.
                            SocialManager.deletePost(post.getId(), handler);
                        }
                    })
                    .setNegativeButton(R.string.sdk_cancel_button, null)
                    .setCancelRequestIfDismiss(false).show();
        }
    }

    public void paste(Context context, String content) {
        // Uses the generic text-copied toast; the picker's copy-link path passes its own message
        // instead.
        paste(context, content, context.getString(R.string.sdk_post_text_copied_message));
    }

    /**
     * 复制到粘贴板
     *
     * @param context
     */
    public void paste(Context context, String content, String succeedToast) {
        // Null or empty content shows no toast and leaves the clipboard untouched.
        if (!TextUtils.isEmpty(content)) {
            ToastUtil.showToastShort(context, succeedToast);
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData c = ClipData.newPlainText("1", content);
            cmb.setPrimaryClip(c);
            cmb.getPrimaryClip();
        }
    }

    /**
     * marks the post as liked locally and sends the like request
     *
     * @param post
     */
    public void like(PostInfo post, String source) {
        // The count and flag change locally and listeners get ACTION_POST_CHANGE at once, without
        // waiting for the server, so a post at 4 likes shows 5 immediately. source travels with
        // the request through the response config.
        post.setLikeCount(post.getLikeCount() + 1);
        post.setIsLike(true);
        SdkResponseConfig config = new SdkResponseConfig(true);
        config.setSource(source);
        SdkResponseHandler handler = new SimpleResponseHandler("点赞操作", config);
        SocialManager.likePost(post.getId(), handler);
        dispatchOnPostAction(ACTION_POST_CHANGE, post);
    }

    /**
     * marks the post as not liked locally and sends the cancel like request
     *
     * @param post
     */
    public void cancelLike(PostInfo post, String source) {
        // Mirror of like: one is subtracted locally, the flag is cleared and listeners are
        // notified before the cancel request completes, so a post at 5 likes shows 4 at once.
        post.setLikeCount(post.getLikeCount() - 1);
        post.setIsLike(false);
        SdkResponseConfig config = new SdkResponseConfig(true);
        config.setSource(source);
        SdkResponseHandler handler = new SimpleResponseHandler("点赞操作", config);
        SocialManager.cancelLikePost(post.getId(), handler);
        dispatchOnPostAction(ACTION_POST_CHANGE, post);
    }

    public void performLikeAnim(View view, View referView, View relativeView) {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, normally the UI thread; the body runs 50 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The view is first moved to the coordinates getRelativeXY gives for referView and
                // relativeView, which is where the float starts.
                float[] relativeXY = ViewUtil.getRelativeXY(referView, relativeView);
                view.setX(relativeXY[0]);
                view.setY(relativeXY[1]);
                // Over 700 ms the animated value moves the view 150 pixels up from that start.
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(relativeXY[1],relativeXY[1] - 150);
                valueAnimator.setDuration(700);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // factor runs from 0 to 1. At 0.5 the view is 75 pixels up, scaled to 1.5,
                        // with alpha 1 - 0.475 = 0.525; at the end it is twice its size at alpha
                        // 0.05.
                        float factor = animation.getAnimatedFraction();
                        view.setY((float) animation.getAnimatedValue());
                        view.setScaleX(1+factor);
                        view.setScaleY(1+factor);
                        view.setAlpha(1-factor*0.95f);
                    }
                });
                valueAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        view.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // INVISIBLE hides the view but keeps its layout space, and the next run's
                        // onAnimationStart makes it visible again.
                        view.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                valueAnimator.setTarget(view);
                valueAnimator.start();
            }
        },50);
    }

    public void addOnPostActionListener(OnPostActionListener listener) {
        // Null is ignored, and a listener already present by equals is not added twice.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeOnPostActionListener(OnPostActionListener listener) {
        if (listener != null) {
            mListeners.remove(listener);
        }
    }

    public void dispatchOnPostAction(int action, Object... args) {
        // args are passed through unchanged; listeners are called on the calling thread, in the
        // order they were added.
        for (OnPostActionListener listener : mListeners) {
            listener.onPostAction(action, args);
        }
    }

    /**
     * action is one of the ACTION_POST_* codes; in this class the only argument sent is the
     * affected PostInfo.
     */
    public interface OnPostActionListener {
        void onPostAction(int action, Object... args);
    }


    /**
     * These codes are passed as the action argument of onPostAction; this class dispatches only
     * CHANGE and DELETE.
     */
    public static final int ACTION_POST_CHANGE = 11; //变化了
    public static final int ACTION_POST_SEND = 22; //发送了
    public static final int ACTION_POST_DELETE = 33; //删除了



}
