/*
 * Bottom panel of a support session that switches among a feedback (reply) panel, a rating panel,
 * a thank-you panel and a resolve panel, and submits the user's rating. setState does all the
 * switching: each state hides and shows panels with one shared slide-out and one shared slide-in
 * animation, and each step is guarded by a visibility check. Taps on the two indicators and the
 * two text links move between the feedback and rating states. The reply button hands the trimmed
 * text of the embedded SessionReplyView to the registered reply listener. Choosing a rating posts
 * it for the post given to setCsPostInfo; on success the view moves to the thank-you state and
 * broadcasts an update of that post.
 */
package com.ixriza.sdk.gamco.support.session;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.utils.TelephoneUtil;
import com.ixriza.sdk.common.global.GlobalManager;
import com.ixriza.sdk.common.global.IxriZaLanguage;
import com.ixriza.sdk.common.http.ApiHttpClient;
import com.ixriza.sdk.common.http.HttpConstants;
import com.ixriza.sdk.common.http.SdkResponseConfig;
import com.ixriza.sdk.common.http.SdkResponseHandler;
import com.ixriza.sdk.gamco.base.BaseLayout;
import com.ixriza.sdk.gamco.common.button.SendButton;
import com.ixriza.sdk.gamco.support.cspost.CSPostInfo;
import com.ixriza.sdk.gamco.support.cspost.CsPostAction;
import com.ixriza.sdk.gamco.support.cspost.CsPostActionDispatcher;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class SessionBottomView extends BaseLayout implements View.OnClickListener
{
    /**
     * State codes for setState run consecutively from 1 to 5; any other value falls to the default
     * branch and changes nothing.
     */
    public static final int STATE_FEEDBACK = 1;

    public static final int STATE_EVALUATION = STATE_FEEDBACK + 1;

    public static final int STATE_EVALUATION_SUCCESS = STATE_EVALUATION + 1;

    public static final int STATE_CAN_REPLY = STATE_EVALUATION_SUCCESS + 1;

    public static final int STATE_RESOLVE = STATE_CAN_REPLY + 1;

    private Activity mActivity;
    /**
     * Post being rated; stays null until setCsPostInfo is called, and while null userRatings sends
     * nothing.
     */
    private CSPostInfo mCsPostInfo;
    private LinearLayout evaluation_parent;
    private LinearLayout feedback_parent;
    private EvaluationIndicator evaluation_indicator;
    private EvaluationSelector evaluation_selector;
    private EvaluationIndicator feedback_indicator;
    private TextView score_state_tv;
    private TextView feedback_tv;
    private TextView evaluate_tv;
    private RelativeLayout thank_you_parent;
    private SendButton replyBtn;
    /**
     * One exit and one enter animation object are shared by every panel, so a listener set on
     * inAnimation applies to all enter transitions.
     */
    private Animation outAnimation;
    private Animation inAnimation;
    private OnReplyClickListener onReplyClickListener;
    private SessionReplyView bottom_reply_view;
    private LinearLayout resolve_parent;
    private OnImageDeleteListener onImageDeleteListener;

    public SessionBottomView(Context context)
    {
        super(context);
    }

    public SessionBottomView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SessionBottomView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The hosting context must be an Activity, since it is cast here without a check.
        mActivity = (Activity) mContext;
        // Views can only be looked up after the layout is inflated, so initViews and then
        // initListener must follow this call.
        setContentView(R.layout.ixriza_support_session_bottom);
        initViews();
        initListener();
    }

    private void initViews()
    {
        evaluation_parent = (LinearLayout) findViewById(R.id.evaluation_parent);
        feedback_parent = (LinearLayout) findViewById(R.id.feedback_parent);
        evaluation_indicator = (EvaluationIndicator) findViewById(R.id.evaluation_indicator);
        evaluation_selector = (EvaluationSelector) findViewById(R.id.evaluation_selector);
        feedback_indicator = (EvaluationIndicator) findViewById(R.id.feedback_indicator);
        thank_you_parent = (RelativeLayout) findViewById(R.id.thank_you_parent);
        score_state_tv = (TextView) findViewById(R.id.score_state_tv);
        feedback_tv = (TextView) findViewById(R.id.feedback_tv);
        resolve_parent = (LinearLayout) findViewById(R.id.resolve_parent);
        evaluate_tv = (TextView) findViewById(R.id.evaluate_tv);
        bottom_reply_view = (SessionReplyView) findViewById(R.id.bottom_reply_view);
        replyBtn = (SendButton) findViewById(R.id.reply_btn);
        replyBtn.setLoadDrawableCenter(true);
        replyBtn.setLoadingImageResource(R.drawable.ixriza_loading_yellow);
        // The two indicators get different states (2 and 1) from the start and keep them; neither
        // is changed again in this class.
        evaluation_indicator.setState(2);
        feedback_indicator.setState(1);
        outAnimation = AnimationUtils.loadAnimation(mContext, R.anim.ixriza_trans_out);
        inAnimation = AnimationUtils.loadAnimation(mContext, R.anim.ixriza_trans_in);
    }

    /**
     * The listener stays attached to the shared enter animation, so it is notified on every later
     * enter transition until it is replaced.
     */
    public void setOneTimeEnterAnimationListener(Animation.AnimationListener animationListener) {
        inAnimation.setAnimationListener(animationListener);
    }

    public void initListener()
    {
        evaluation_indicator.setOnClickListener(this);
        feedback_indicator.setOnClickListener(this);
        replyBtn.setOnClickListener(this);
        feedback_tv.setOnClickListener(this);
        evaluate_tv.setOnClickListener(this);
        // Relays image deletion from the inner reply view to this view's own listener, doing
        // nothing if none is registered.
        bottom_reply_view.setOnImageDeleteListener(new SessionReplyView.OnImageDeleteListener() {
            @Override
            public void onDelete() {
                if(onImageDeleteListener != null){
                    onImageDeleteListener.onDelete();
                }
            }
        });
        // Picking a rating starts the network submission straight away; the chosen item is what
        // userRatings later shows on success.
        evaluation_selector.setOnItemClickListener(new EvaluationSelector.OnItemClickListener() {
            @Override
            public void onItemClick(View child, int state, EvaluationItemView.EvaluationItem evaluationItem) {
                userRatings(evaluationItem);
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        // Each indicator switches to the other panel: tapping the rating indicator opens feedback,
        // and tapping the feedback indicator opens rating.
        if (v.getId() == evaluation_indicator.getId())
        {
            setState(STATE_FEEDBACK);
        } else if (v.getId() == feedback_indicator.getId())
        {
            setState(STATE_EVALUATION);
        } else if (v.getId() == replyBtn.getId())
        {
            // Without a reply listener the button does nothing; with one, it receives the trimmed
            // text, which may be an empty string.
            if(onReplyClickListener != null){
                String replycontent = bottom_reply_view.getReplyTextContent();
                onReplyClickListener.onReply(replycontent);
            }
        } else if( v.getId() == feedback_tv.getId()){
            setState(STATE_FEEDBACK);
        } else if(v.getId() == evaluate_tv.getId()){
            setState(STATE_EVALUATION);
        }
    }

    /**
     * Clears the reply text and the attached image preview, but leaves panel visibility unchanged.
     */
    public void reset(){
        bottom_reply_view.reset();
    }

    /**
     * Shows or hides the reply button's loading indicator, which initViews set to the centered
     * yellow loading drawable.
     */
    public void start(){
        replyBtn.start();
    }

    public void stop(){
        replyBtn.stop();
    }

    /**
     * Visibility checks make repeated calls with the same state harmless: a panel is animated only
     * when its visibility actually changes. The varargs are read only by STATE_EVALUATION_SUCCESS.
     */
    public void setState(int state, Object... objects)
    {
        switch (state)
        {
            case STATE_FEEDBACK:
                if (resolve_parent.getVisibility() == View.VISIBLE)
                {
                    resolve_parent.startAnimation(outAnimation);
                    resolve_parent.setVisibility(View.GONE);
                }
                if (evaluation_parent.getVisibility() == View.VISIBLE)
                {
                    evaluation_parent.startAnimation(outAnimation);
                    evaluation_parent.setVisibility(View.GONE);
                }
                if (feedback_parent.getVisibility() == View.GONE)
                {
                    feedback_parent.startAnimation(inAnimation);
                    feedback_parent.setVisibility(View.VISIBLE);
                }
                break;
            case STATE_EVALUATION:
                if (resolve_parent.getVisibility() == View.VISIBLE)
                {
                    resolve_parent.startAnimation(outAnimation);
                    resolve_parent.setVisibility(View.GONE);
                }
                if (feedback_parent.getVisibility() == View.VISIBLE)
                {
                    // Closes the soft keyboard before the feedback panel slides away.
                    TelephoneUtil.closeInput(this);
                    feedback_parent.startAnimation(outAnimation);
                    feedback_parent.setVisibility(View.GONE);
                }
                if (evaluation_parent.getVisibility() == View.GONE)
                {
                    evaluation_parent.startAnimation(inAnimation);
                    evaluation_parent.setVisibility(View.VISIBLE);
                }
                break;
            case STATE_EVALUATION_SUCCESS:
                // The optional first argument is an EvaluationItem for the result label; if it is
                // missing or null, the label keeps its current icon and text, as when userRatings
                // calls this after setting them itself.
                if(objects.length > 0){
                    EvaluationItemView.EvaluationItem item = (EvaluationItemView.EvaluationItem) objects[0];
                    if(item != null){
                        Resources res = mContext.getResources();
                        Drawable drawable = res.getDrawable(item.drawableSelectorId);
                        // setCompoundDrawables draws with the drawable's own bounds, so they must
                        // be set first or the icon would have zero size.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        // For Arabic the icon goes on the right of the text to match right-to-left
                        // reading; otherwise it goes on the left.
                        if(GlobalManager.getInstance().getLanguage() == IxriZaLanguage.ARABIC){
                            score_state_tv.setCompoundDrawables(null,null,drawable,null);
                        } else {
                            score_state_tv.setCompoundDrawables(drawable,null,null,null);
                        }
                        score_state_tv.setText(item.textResId);
                    }
                }
                if (evaluation_parent.getVisibility() == View.VISIBLE)
                {
                    evaluation_parent.startAnimation(outAnimation);
                    evaluation_parent.setVisibility(View.GONE);
                }
                if (thank_you_parent.getVisibility() == View.GONE)
                {
                    thank_you_parent.startAnimation(inAnimation);
                    thank_you_parent.setVisibility(View.VISIBLE);
                }
                break;
            case STATE_CAN_REPLY:
                // Opening feedback for a reply also hides the feedback indicator, so the user
                // cannot switch to rating from here; the second check covers the case where the
                // panel was already visible.
                if (feedback_parent.getVisibility() == View.GONE)
                {
                    feedback_parent.startAnimation(inAnimation);
                    feedback_parent.setVisibility(View.VISIBLE);
                    feedback_indicator.setVisibility(View.GONE);
                }
                if(feedback_indicator.getVisibility() == View.VISIBLE)
                {
                    feedback_indicator.setVisibility(View.GONE);
                }
                break;
            case STATE_RESOLVE:
                // Only shows the resolve panel; other panels are left as they are, and the
                // feedback and rating states hide it again.
                if(resolve_parent.getVisibility() == View.GONE){
                    resolve_parent.startAnimation(inAnimation);
                    resolve_parent.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the post id and the item's evaluateValue to the rating endpoint. The selector's
     * loading state starts in onStart and stops on server error or transport failure. On success
     * the label is filled from the same item before switching states.
     */
    public void userRatings(final EvaluationItemView.EvaluationItem item)
    {
        if(mCsPostInfo != null) {
            Map<String, Object> requestMaps = new HashMap<>();
            requestMaps.put("supportId", mCsPostInfo.getId());
            requestMaps.put("evaluateResult", item.evaluateValue);
            ApiHttpClient.getInstance().post(mContext, HttpConstants.SUPPORT_EVALUATE, requestMaps, new SdkResponseHandler("客服评分", new SdkResponseConfig(true)) {
                @Override
                protected void onRealSuccess(String jsonString) {
                    evaluation_selector.success();
                    Resources res = mContext.getResources();
                    Drawable drawable = res.getDrawable(item.drawableSelectorId);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    if(GlobalManager.getInstance().getLanguage() == IxriZaLanguage.ARABIC){
                        score_state_tv.setCompoundDrawables(null,null,drawable,null);
                    } else {
                        score_state_tv.setCompoundDrawables(drawable,null,null,null);
                    }
                    score_state_tv.setText(item.textResId);
                    // Called without an item, so the label set just above is not overwritten.
                    setState(STATE_EVALUATION_SUCCESS);
                    // After rating, the post's unread count is cleared and an UPDATE is
                    // dispatched, so listeners for that post can refresh it.
                    mCsPostInfo.setUnreadMsgCount(0);
                    CsPostActionDispatcher.getInstance().dispatchAction(mCsPostInfo, CsPostAction.UPDATE, null);
                }

                @Override
                public void onStart() {
                    super.onStart();
                    evaluation_selector.start();
                }

                @Override
                protected void onServerError(String errorCode, String errorMsg) {
                    super.onServerError(errorCode, errorMsg);
                    evaluation_selector.stop();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    evaluation_selector.stop();
                }
            });
        }
    }

    /**
     * Forwards a picked image to the reply view's preview; decoding the result into a Bitmap
     * happens before this is called.
     */
    public void onActivityResult(Bitmap photo)
    {
        bottom_reply_view.onActivityResult(photo);
    }

    public interface OnReplyClickListener{
        /**
         * Receives the reply text after whitespace trimming.
         */
        void onReply(String replyConent);

    }

    public void setOnReplyClickListener(OnReplyClickListener onReplyClickListener) {
        this.onReplyClickListener = onReplyClickListener;
    }

    public void setOnImageDeleteListener(OnImageDeleteListener onImageDeleteListener) {
        this.onImageDeleteListener = onImageDeleteListener;
    }

    /**
     * Notified after the reply view has already cleared its image preview.
     */
    public interface OnImageDeleteListener {
        public void onDelete();
    }

    public void setCsPostInfo(CSPostInfo csPostInfo){
        this.mCsPostInfo = csPostInfo;
    }
}
