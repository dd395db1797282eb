/*
 * A compound button that inflates a layout holding a spinning icon and a text view, styles the
 * text from XML attributes, and toggles a loading state. startLoading disables the button,
 * optionally swaps in loadingText and spins the icon. It also hides the text when the icon is set
 * to be centred. stopLoading reverses these steps and optionally puts restoreText in place.
 * setLoadingTexts and setLoadDrawableCenter take effect on the next startLoading.
 */
package com.ixriza.sdk.im.base.component.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriza.sdk.im.base.R;

public class LoadingSendButton extends LinearLayout {
    private static final int ANIMATION_DURATION = 1000;
    private int textColor;
    private float textSize;
    private String buttonText;
    private ImageView loadingIcon;
    private TextView contentText;
    private boolean loading = false;
    private String loadingText = null;
    /**
     * If either text is left null, the current text stays untouched when loading starts or stops.
     */
    private String restoreText = null;
    /**
     * Makes one full turn about the icon's centre every ANIMATION_DURATION ms and repeats until
     * stopLoading clears it.
     */
    private RotateAnimation rotateAnimation;
    private int drawablePadding;
    private boolean loadingCentered = false;
    private boolean textBold;

    public LoadingSendButton(Context context) {
        this(context, null);
    }

    public LoadingSendButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingSendButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }


    private void applyAttributes(AttributeSet attrs) {
        // Without attributes the fields keep their Java defaults (0, null, false), and the setters
        // below apply those values.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SendButtonStyle);
            try {
                textColor = a.getColor(R.styleable.SendButtonStyle_buttonTextColor, 0xFFFF0000);
                buttonText = a.getString(R.styleable.SendButtonStyle_buttonText);
                textSize = a.getDimensionPixelSize(R.styleable.SendButtonStyle_buttonTextSize, 0);
                textBold = a.getBoolean(R.styleable.SendButtonStyle_buttonTextIsBold, false);
                loadingCentered = a.getBoolean(R.styleable.SendButtonStyle_buttonLoadingCenter, false);
                // If attributes are present but this one is unset, the padding falls back to 10
                // px.
                drawablePadding = a.getDimensionPixelSize(R.styleable.SendButtonStyle_buttonDrawablePadding, 10);
            } finally {
                a.recycle();
            }
        }
        setGravity(Gravity.CENTER);
        // Inflation must come before the lookups below and before the setters, since they all
        // reach into these child views.
        inflate(getContext(), R.layout.ixriza_base_widget_send_button, this);
        loadingIcon = (ImageView) findViewById(R.id.loading_iv);
        contentText = (TextView) findViewById(R.id.content_tv);

        rotateAnimation = new RotateAnimation(0, 359,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(ANIMATION_DURATION);
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        rotateAnimation.setFillAfter(false);
        rotateAnimation.setInterpolator(new LinearInterpolator());

        setTextColor(textColor);
        setText(buttonText);
        setTextSize(textSize);
        setTextBold(textBold);
        setLoadingDrawablePadding(drawablePadding);
        setLoadDrawableCenter(loadingCentered);
    }

    public void setLoadingImageResource(int id) {
        loadingIcon.setImageResource(id);
    }

    public void setText(CharSequence content) {
        contentText.setText(content);
    }

    public CharSequence getText() {
        return contentText.getText();
    }

    /**
     * The unit is pixels, matching the pixel size read with getDimensionPixelSize.
     */
    public void setTextSize(float textSize) {
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }


    /**
     * Bold is simulated on the text paint instead of changing the typeface.
     */
    public void setTextBold(boolean textBold) {
        this.textBold = textBold;
        contentText.getPaint().setFakeBoldText(this.textBold);
    }

    public void setTextColor(int textColor) {
        contentText.setTextColor(textColor);
    }

    /**
     * The margin goes on the icon's right side to space it from the text. The cast needs the
     * icon's params to be LinearLayout params, as they are for a direct child of this layout.
     */
    public void setLoadingDrawablePadding(int drawablePadding) {
        LayoutParams lp = (LayoutParams) loadingIcon.getLayoutParams();
        lp.setMargins(0, 0, drawablePadding, 0);
        loadingIcon.setLayoutParams(lp);
    }

    public void setLoadingTexts(String loadingText, String restoreText) {
        this.loadingText = loadingText;
        this.restoreText = restoreText;
    }

    /**
     * Calls made while already loading do nothing, so the animation is not restarted.
     */
    public void startLoading() {
        if (!loading) {
            setEnabled(false);
            loading = !loading;
            if (loadingText != null) {
                contentText.setText(loadingText);
            }
            loadingIcon.setVisibility(VISIBLE);
            loadingIcon.startAnimation(rotateAnimation);
            // With a centred icon the text is GONE, which leaves the icon alone under the CENTER
            // gravity.
            if (loadingCentered) {
                contentText.setVisibility(GONE);
            } else {
                contentText.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Only startLoading reads this, so a change made during loading shows on the next start.
     */
    public void setLoadDrawableCenter(boolean loadDrawableCenter) {
        this.loadingCentered = loadDrawableCenter;
    }

    /**
     * Does nothing unless loading. The text is made visible again whatever the centring mode was.
     */
    public void stopLoading() {
        if (loading) {
            setEnabled(true);
            loading = !loading;
            if (restoreText != null) {
                contentText.setText(restoreText);
            }
            contentText.setVisibility(VISIBLE);
            loadingIcon.clearAnimation();
            loadingIcon.setVisibility(GONE);
        }
    }
}
