/*
 * Shows one post in a list and logs a detail-preview event once the post has stayed visible for
 * three seconds. refresh stores the post, schedules the delayed log and fills the view model.
 * While attached, the view listens for app-wide activity actions: a resume of its own activity
 * reschedules the log, and a pause cancels it. Detaching removes the listener and cancels any
 * pending log.
 */
package com.ixriza.sdk.gamco.social.post;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.ixriza.sdk.R;
import com.ixriza.sdk.common.global.Global;
import com.ixriza.sdk.gamco.event.EventManager;
import com.ixriza.sdk.gamco.social.post.model.PostInfo;
import com.ixriza.sdk.gamco.social.post.viewmodel.PostModel;

public class PostItemView extends FrameLayout implements Global.OnActivityActionListener {

    /**
     * The delay is in milliseconds, so the post must stay visible for 3 seconds before it is
     * logged.
     */
    private static final int PREVIEW_TIME = 3000;
    private String source;
    private PostModel postModel;
    private PostInfo mPost;
    private boolean partrefresh = false;
    private Handler mHandler = new Handler();
    private Runnable logPostDetailPreviewRunnable = new Runnable() {
        @Override
        public void run() {
            // Checked when the runnable runs, not when it is scheduled. Nothing is logged if no
            // post is set, the source is empty or the view is not visible at that moment.
            if (mPost != null && !TextUtils.isEmpty(source) && isShown()) {
                EventManager.getInstance().logPostDetailPreview(mPost.getId(), source, mPost.getBoardId());
            }
        }
    };

    public PostItemView(Context context) {
        super(context);
        setContentView();
    }

    public void setSource(String source) {
        this.source = source;
        // The model was built in the constructor while source was still null, so later values must
        // be passed to it here.
        if (postModel != null) {
            postModel.setSource(source);
        }
    }

    private void setContentView() {
        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.ixriza_social_post_list_item, this, true);
        postModel = new PostModel(context, this, source);
    }

    public void setPartrefresh(boolean partrefresh) {
        this.partrefresh = partrefresh;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        addListener();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeListener();
        removePreviewRunnable();
    }

    private void addPreviewRunnable() {
        // Removing first leaves at most one pending log. Repeated refreshes restart the
        // three-second timer instead of queuing several logs.
        mHandler.removeCallbacks(logPostDetailPreviewRunnable);
        mHandler.postDelayed(logPostDetailPreviewRunnable, PREVIEW_TIME);
    }

    private void removePreviewRunnable() {
        mHandler.removeCallbacks(logPostDetailPreviewRunnable);
    }

    public void refresh(PostInfo _post) {
        mPost = _post;
        addPreviewRunnable();
        postModel.initData(mPost);
        postModel.initlistener();
        // With partrefresh set, the avatar, images and text stay as they were, and only the bottom
        // area is redrawn.
        if (!partrefresh) {
            postModel.handleAvatarArea(mPost);
            postModel.handleImageArea(mPost);
            postModel.handleContentText(mPost);
        }
        postModel.handleButtomArea(mPost);
    }

    private void addListener() {
        Global.addOnActivityActionListener(this);
    }

    private void removeListener() {
        Global.removeOnActivityActionListener(this);
    }

    @Override
    public void onActivityAction(Activity activity, String action) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // Only these two action strings are handled. Any other value is ignored.
        if (action.equals("activity_action_resume")) {
            onActivityResume(activity);
        } else if (action.equals("activity_action_pause")) {
            onActivityPause(activity);
        }
    }

    private void onActivityResume(Activity activity) {
        // Actions from other activities are ignored. Each activity is compared by equality with
        // this view's context.
        if (getContext().equals(activity)) {
            addPreviewRunnable();
        }
    }

    private void onActivityPause(Activity activity) {
        if (getContext().equals(activity)) {
            removePreviewRunnable();
        }
    }
}
