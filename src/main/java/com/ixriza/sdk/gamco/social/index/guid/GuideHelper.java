/*
 * Shows a two-step coach mark over the social screen the first time show() runs, and a stored
 * preference flag keeps it from appearing again. show() adds a full-screen GuideView on top of the
 * activity's decor view and cuts a hole around the FAQ button first. The first tap on the overlay
 * moves the hole to the discuss button, and the next tap removes the overlay. Both steps share one
 * inflated tooltip view, placed below the discuss button. An optional listener is told about each
 * step and about the removal, and setDiscussBtn and setFaqBtn must be called before show().
 */
package com.ixriza.sdk.gamco.social.index.guid;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.gamco.common.util.SPUtil;
import com.ixriza.sdk.gamco.social.SocialActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideHelper {

    private FrameLayout parentView;
    private GuideView guideView;
    private SocialActivity socialActivity;
    /**
     * Decides what an overlay tap does: false moves on to the discuss step, true removes the
     * overlay.
     */
    private boolean hasShowDiscussGuide = false;

    private View discussBtn;
    private View faqBtn;
    /**
     * Reused for both steps; it is cleared and refilled with one HoleBean each time, so only the
     * current button is cut out.
     */
    private List<HoleBean> holeList;

    private View guideInfoView;
    private TextView guideTv;

    private OnGuideViewListener onGuideViewListener;

    public GuideHelper(SocialActivity socialActivity) {
        this.socialActivity = socialActivity;
        init();
    }

    public void setDiscussBtn(View discussBtn) {
        this.discussBtn = discussBtn;
    }

    public void setFaqBtn(View faqBtn) {
        this.faqBtn = faqBtn;
    }

    private void init() {
        guideView = new GuideView(socialActivity);
        // The decor view is cast to FrameLayout so the overlay can sit above all content with
        // match-parent params.
        parentView = (FrameLayout) socialActivity.getWindow().getDecorView();
        holeList = new ArrayList<>();
    }

    public void show() {
        if (!SPUtil.getHasShowGuideFromSp(socialActivity)) {

            // The flag is saved before the button check. A call made while a button is still
            // missing therefore marks the guide as shown, and later calls skip it.
            SPUtil.saveHasShowGuideToSp(socialActivity, true);
            if (discussBtn == null || faqBtn == null) {
                return;
            }
            parentView.addView(guideView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            guideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (hasShowDiscussGuide) {
                        remove();
                    } else {
                        showDiscussGuide();
                    }
                }
            });
            // The FAQ step comes first, and the click listener above drives the remaining steps.
            showFaqGuide();
        }
    }

    private void showDiscussGuide() {
        if (onGuideViewListener != null) {
            onGuideViewListener.onDiscussGuideShow();
        }
        hasShowDiscussGuide = true;
        holeList.clear();
        holeList.add(new HoleBean(discussBtn, 1));
        guideView.setHole(holeList);
        initGuideInfoView();
        guideInfoView.setBackgroundResource(R.drawable.ixriza_guide_view_bg_left);
        guideTv.setText(R.string.sdk_home_discuss_guide_tooltip);
        // postInvalidate asks for a redraw so the new hole and tooltip text appear.
        guideView.postInvalidate();
    }

    private void showFaqGuide() {
        if (onGuideViewListener != null) {
            onGuideViewListener.onFaqGuideShow();
        }
        holeList.clear();
        holeList.add(new HoleBean(faqBtn, 1));
        guideView.setHole(holeList);
        initGuideInfoView();
        guideInfoView.setBackgroundResource(R.drawable.ixriza_guide_view_bg_right);
        guideTv.setText(R.string.sdk_home_support_guide_tooltip);
        guideView.postInvalidate();
    }

    private void initGuideInfoView() {
        // The tooltip is inflated only once. Later steps change only its background and text, so
        // for both steps its position is worked out from discussBtn.
        if (guideInfoView == null) {
            guideInfoView = LayoutInflater.from(socialActivity).inflate(R.layout.ixriza_main_guide_info_view, null);
            guideTv = (TextView) guideInfoView.findViewById(R.id.guide_info_tv);

            int[] location = new int[2];
            discussBtn.getLocationOnScreen(location);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The top margin puts the tooltip 30 px below the bottom of the discuss button on
            // screen. For example, a button at y 200 with height 80 gives a margin of 310.
            lp.setMargins(30, location[1] + discussBtn.getHeight() + 30, 30, 0);
            guideView.addView(guideInfoView, lp);
        }
    }

    public void remove() {
        if (onGuideViewListener != null) {
            onGuideViewListener.onRemove();
        }
        // guideView is set to null after removal, so a repeat call skips the removal but still
        // notifies the listener.
        if (guideView != null && parentView != null) {
            try {
                parentView.removeView(guideView);
                guideView.recycler();
                guideView = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void setOnGuideViewListener(OnGuideViewListener _onGuideViewListener) {
        onGuideViewListener = _onGuideViewListener;
    }

    public interface OnGuideViewListener {
        public void onDiscussGuideShow();
        public void onFaqGuideShow();
        public void onRemove();
    }

}
