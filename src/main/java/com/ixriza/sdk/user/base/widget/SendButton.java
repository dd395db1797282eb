/*
 * A custom LinearLayout that shows a label and an optional spinning loading image, takes its look
 * from XML attributes, and ties its enabled state to a set of EditTexts. readAttributes inflates
 * the child views and builds the rotation once, at construction. startLoading and stopLoading flip
 * the shared loading flag. Both the text watchers and stopLoading work out enablement again from
 * relatedEditTexts, so while loading is set the watchers never re-enable the button.
 */
package com.ixriza.sdk.user.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriza.sdk.user.base.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an ImageView and a TextView from ixriza_send_button; the text setters and getText all act
 * on the inner TextView, not on this layout.
 */
public class SendButton extends LinearLayout {

    private static final int LOADING_DURATION = 1000;

    private String text;
    private int textColor;
    private float textSize;
    private boolean textBold;

    private ImageView loadingView;
    private TextView contentView;

    private RotateAnimation rotateAnimation;

    private boolean loading = false; // 发送中
    /**
     * Optional labels that startLoading and stopLoading swap in; null leaves whatever text is
     * showing.
     */
    private String loadingText = null;
    private String normalText = null;
    private int loadingDrawablePadding; // loading button 中间padding值
    private boolean loadDrawableCenter; // loading 显示时是否显示文字
    /**
     * Fields whose text gates enablement; an empty list counts as all filled.
     */
    private final List<EditText> relatedEditTexts = new ArrayList<>();

    public SendButton(Context context) {
        this(context, null, 0);
    }

    public SendButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SendButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadDrawableCenter = false;
        readAttributes(attrs);
    }

    /**
     * Runs from the three-argument constructor, so every constructor inflates the children. With
     * null attrs the fields keep Java defaults (color 0, null text, size 0, padding 0), and
     * loadDrawableCenter stays false as set in the constructor.
     */
    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SendButtonStyle);
            try {
                // Without the attribute the label is opaque red (0xFFFF0000); text size falls back
                // to 0 px and the loading margin to 10 px.
                textColor = a.getColor(R.styleable.SendButtonStyle_buttonTextColor, 0xFFFF0000);
                text = a.getString(R.styleable.SendButtonStyle_buttonText);
                textSize = a.getDimensionPixelSize(R.styleable.SendButtonStyle_buttonTextSize, 0);
                textBold = a.getBoolean(R.styleable.SendButtonStyle_buttonTextIsBold, false);
                loadDrawableCenter = a.getBoolean(R.styleable.SendButtonStyle_buttonLoadingCenter, false);
                loadingDrawablePadding = a.getDimensionPixelSize(R.styleable.SendButtonStyle_buttonDrawablePadding, 10);
            } finally {
                a.recycle();
            }
        }

        setGravity(Gravity.CENTER);

        // The children are looked up right after inflation, and every setter below uses them, so
        // those calls must come after this.
        inflate(getContext(), R.layout.ixriza_send_button, this);

        loadingView = (ImageView) findViewById(R.id.loading_iv);
        contentView = (TextView) findViewById(R.id.content_tv);

        // One full turn about the view's centre each second, repeating forever at constant speed,
        // and not kept once the animation is cleared.
        rotateAnimation = new RotateAnimation(0, 359f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(LOADING_DURATION);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(false);
        rotateAnimation.setInterpolator(new LinearInterpolator());

        setTextColor(textColor);
        setText(text);
        setTextSize(textSize);
        setTextBold(textBold);
        setLoadingDrawablePadding(loadingDrawablePadding);
        setLoadDrawableCenter(loadDrawableCenter);
    }

    public void setLoadingImageResource(int resId) {
        loadingView.setImageResource(resId);
    }

    public void setText(CharSequence text) {
        contentView.setText(text);
    }

    public CharSequence getText() {
        return contentView.getText();
    }

    public void setTextSize(float size) {
        // Size is in raw pixels, matching the pixel size read from attributes; an sp value passed
        // here renders as that many pixels.
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setTextBold(boolean bold) {
        textBold = bold;
        contentView.getPaint().setFakeBoldText(textBold);
    }

    public void setTextColor(int color) {
        contentView.setTextColor(color);
    }

    public void setLoadingDrawablePadding(int padding) {
        // The spacing is a right margin on the image that pushes the label away; the cast holds
        // only while the image's parent is a LinearLayout.
        LayoutParams params = (LayoutParams) loadingView.getLayoutParams();
        params.setMargins(0, 0, padding, 0);
        loadingView.setLayoutParams(params);
    }

    public void setLoadingTexts(String loadingText, String normalText) {
        this.loadingText = loadingText;
        this.normalText = normalText;
    }

    /**
     * The loading flag makes repeat calls no-ops; the button is disabled first so clicks during
     * the send are ignored.
     */
    public void startLoading() {
        if (!loading) {
            setEnabled(false);
            loading = !loading;
            if (loadingText != null) {
                contentView.setText(loadingText);
            }
            loadingView.setVisibility(VISIBLE);
            loadingView.startAnimation(rotateAnimation);

            // With loadDrawableCenter the label is hidden, so centred gravity leaves the spinner
            // alone in the middle.
            if (loadDrawableCenter) {
                contentView.setVisibility(GONE);
            } else {
                contentView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Only startLoading reads this, so a change applies from the next loading start.
     */
    public void setLoadDrawableCenter(boolean loadDrawableCenter) {
        this.loadDrawableCenter = loadDrawableCenter;
    }

    public void stopLoading() {
        if (loading) {
            // Re-enables only if every related field has text; with no related fields this is
            // true, so the button becomes enabled.
            setEnabled(areRelatedFieldsFilled());
            loading = !loading;
            if (normalText != null) {
                contentView.setText(normalText);
            }
            contentView.setVisibility(VISIBLE);
            loadingView.clearAnimation();
            loadingView.setVisibility(GONE);
        }
    }

    /**
     * The button is enabled only while every related field holds text (and no send is running).
     */
    public void addRelatedEditText(EditText editText) {
        if (editText == null) {
            return;
        }
        relatedEditTexts.add(editText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits made during a send never re-enable the button; stopLoading works out the
                // state when the send ends.
                if (loading) {
                    return;
                }
                // Same check as areRelatedFieldsFilled, run over all registered fields on every
                // edit.
                boolean allFilled = true;
                for (EditText related : relatedEditTexts) {
                    allFilled &= !TextUtils.isEmpty(related.getText());
                }
                setEnabled(allFilled);
            }
        });
        // Applies the rule at once; for example, adding an empty field to an enabled button
        // disables it.
        if (!loading) {
            setEnabled(areRelatedFieldsFilled());
        }
    }

    /**
     * Returns false at the first empty field; null or zero-length text counts as empty.
     */
    private boolean areRelatedFieldsFilled() {
        for (EditText related : relatedEditTexts) {
            if (TextUtils.isEmpty(related.getText())) {
                return false;
            }
        }
        return true;
    }
}
