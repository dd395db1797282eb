/*
 * A RelativeLayout used as a send button, made of a centred TextView and a LinearLayout holding a
 * hidden loading image. The XML constructors read text, colour, size, bold and bottom padding,
 * build the children in init and then apply those values. start() disables the button, optionally
 * swaps in sending text and spins the image forever. stop() undoes each of these steps, and the
 * isStart flag makes repeated calls to either method do nothing. The image container's left margin
 * is computed once, on first draw, from measured widths; setLoadDrawableCenter clears that so it
 * is computed again.
 */
package com.ixriza.sdk.gamco.common.button;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.common.global.TextFontManager;

public class SendButton extends RelativeLayout {
    private Context mContext;

    private ImageView imageView;
    private TextView textView;
    private LinearLayout iv_parent;
    private LayoutParams imageParentParams;

    private RotateAnimation rotateAnimation;
    private int paddingBottom;
    /**
     * One full rotation of the loading image takes this many milliseconds.
     */
    private static final int LOADING_DURATION = 1000;

    /**
     * True from start() until stop(); it guards both methods against repeated calls.
     */
    private boolean isStart = false;
    private int textColor;
    private String text;
    private float textSize;
    private boolean isBold;
    /**
     * initArri is not run here, so no attribute values are applied and the text view keeps its own
     * default colour and size.
     */
    public SendButton(Context context) {
        super(context);
        init();
    }

    public SendButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SendButtonStyle);
        // Red is the fallback when the attribute is absent.
        textColor = typedArray.getColor(R.styleable.SendButtonStyle_buttonTextColor, 0xFFFF0000);
        text = typedArray.getString(R.styleable.SendButtonStyle_buttonText);
        textSize = typedArray.getDimension(R.styleable.SendButtonStyle_buttonTextSize, 0);
        isBold = typedArray.getBoolean(R.styleable.SendButtonStyle_buttonTextIsBold, false);
        // Read as a plain integer, not a dimension, and later applied as pixels of bottom padding.
        paddingBottom = typedArray.getInt(R.styleable.SendButtonStyle_buttonPaddingBottom, 0);
        typedArray.recycle();
        // init must run before initArri, because initArri writes into the text view and image
        // container that init creates.
        init();
        initArri();
    }

    public SendButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SendButtonStyle, defStyleAttr, 0);
        textColor = typedArray.getColor(R.styleable.SendButtonStyle_buttonTextColor, 0xFFFF0000);
        text = typedArray.getString(R.styleable.SendButtonStyle_buttonText);
        textSize = typedArray.getDimension(R.styleable.SendButtonStyle_buttonTextSize, 0);
        isBold = typedArray.getBoolean(R.styleable.SendButtonStyle_buttonTextIsBold, false);
        paddingBottom = typedArray.getInt(R.styleable.SendButtonStyle_buttonPaddingBottom, 0);
        typedArray.recycle();
        init();
        initArri();
    }

    /**
     * 初始化
     */
    @SuppressLint("InlinedApi")
    private void init() {
        // 获取Context
        mContext = getContext();

        textView = new TextView(mContext);
        textView.setId(R.id.sendbutton_textview);

        imageView = new ImageView(mContext);
        imageView.setImageResource(R.drawable.ixriza_send_loading);
        // INVISIBLE rather than GONE keeps the image measured, so onDraw can use the container's
        // width before any loading starts.
        imageView.setVisibility(View.INVISIBLE);

        iv_parent = new LinearLayout(mContext);
        iv_parent.addView(imageView);

        LayoutParams numTvParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            numTvParams.addRule(RelativeLayout.END_OF);
        }
        numTvParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.addView(textView, numTvParams);

        imageParentParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The container is anchored left and centred vertically; its horizontal position comes
        // only from the left margin set in onDraw.
        imageParentParams.addRule(CENTER_VERTICAL);
        imageParentParams.addRule(ALIGN_PARENT_LEFT);
        this.addView(iv_parent, imageParentParams);

        rotateAnimation = new RotateAnimation(0, 359,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        rotateAnimation.setDuration(LOADING_DURATION);
        // It spins until stop() clears it. Because fillAfter is false, the image then returns to
        // its unrotated pose.
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(false);
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }

    private void initArri() {
        this.setTextColor(textColor);
        this.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        this.setTextBold(isBold);
        this.setContentPadding(0, paddingBottom);
        TextFontManager.getInstance().setBoldTypeface(textView);
    }


    /**
     * Ensures the margin is computed only once. setLoadDrawableCenter resets it.
     */
    private boolean isDraw = false;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isDraw) {
            float left = 0;
            if (isCenterInParent) {
                // Example: with a 300 px button and a 40 px container, left is 150 − 20 = 130, so
                // the spinner sits in the middle. The halves use integer division.
                left = this.getMeasuredWidth() / 2 - iv_parent.getMeasuredWidth() / 2;
            } else {
                // Example: with a 300 px button, 100 px text, a 40 px container and 8 px padding,
                // left is 150 − 50 − 40 − 8 = 52, which places the spinner 8 px before the text.
                left =  this.getMeasuredWidth() / 2 - textView.getMeasuredWidth() / 2 - iv_parent.getMeasuredWidth() - loadingDrawablePading;
            }
            imageParentParams.setMargins((int) left, 0, 0, 30);
            this.updateViewLayout(iv_parent, imageParentParams);
            // Set after the layout update, so the re-layout this triggers does not recompute the
            // margin again.
            isDraw = true;
        }
    }

    /**
     * 设置loading图
     *
     * @param resId
     */
    public void setLoadingImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    /**
     * 设置文字
     *
     * @param text
     */
    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public CharSequence getText() {
        return textView.getText();
    }

    /**
     * 设置文字大小
     *
     * @param textSize
     */
    public void setTextSize(float textSize) {
        // This uses TextView's default sp unit, unlike the pixel size applied from XML attributes.
        textView.setTextSize(textSize);
    }

    /**
     * 设置文字加粗显示
     *
     * @param isBold
     */
    public void setTextBold(boolean isBold) {
        this.isBold = isBold;
        TextPaint tp = textView.getPaint();
        // Uses the paint's synthetic bold, not a bold typeface.
        tp.setFakeBoldText(this.isBold);
    }

    /**
     * 设置文字颜色
     *
     * @param colorid
     */
    public void setTextColor(int colorid) {
        textView.setTextColor(colorid);
    }

    private float loadingDrawablePading = 0;

    /**
     * 设置loading图距离文字的间距
     *
     * @param pixels
     */
    public void setLoadingDrawablePadding(int pixels) {
        // Only the non-centred margin uses this value, and only while isDraw is false. Setting it
        // after the first draw takes effect only once setLoadDrawableCenter resets the flag.
        this.loadingDrawablePading = pixels;
    }

    /**
     * 设置文字上下边距
     *
     * @param top
     * @param bottom
     */
    public void setContentPadding(int top, int bottom) {
        // Both children get the same vertical padding, so the spinner and the text stay aligned.
        textView.setPadding(0, top, 0, bottom);
        iv_parent.setPadding(0, top, 0, bottom);

    }

    private String sendingText = null;
    private String defaultText = null;

    /**
     * 自定义发送前的文字与发送中的文字
     *
     * @param sendingText 发送中的文字
     * @param defaultText 发送前的文字
     */
    public void customText(String sendingText, String defaultText) {
        // A null value leaves the current text unchanged in start() or stop().
        this.sendingText = sendingText;
        this.defaultText = defaultText;
    }

    /**
     * 开始动画效果
     */
    public void start() {
        if (!isStart) {
            // Disabling the button blocks further taps while sending; the flag then turns on.
            this.setEnabled(false);
            isStart = !isStart;

            if (sendingText != null) {
                textView.setText(sendingText);
            }

            imageView.setVisibility(View.VISIBLE);
            imageView.startAnimation(rotateAnimation);

            // In centred mode the text is hidden, so the spinner occupies the button centre alone.
            if (isCenterInParent) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
            }

        }
    }

    private boolean isCenterInParent = false;

    /**
     * 设置图标是否居中
     *
     * @param isCenterInButton
     */
    public void setLoadDrawableCenter(boolean isCenterInButton) {
        isCenterInParent = isCenterInButton;
        // Clearing isDraw and invalidating makes the next onDraw recompute the margin for the new
        // mode.
        isDraw = false;
        invalidate();
    }

    /**
     * 设置左侧或右侧的图标，传 0 表示该侧不设置图标
     *
     * @param leftDrawId
     * @param rightDrawId
     */
    public void setDrawable(int leftDrawId, int rightDrawId) {
        Drawable leftDraw = null;
        if (leftDrawId != 0) {
            leftDraw = mContext.getResources().getDrawable(leftDrawId);
            // setCompoundDrawables uses each drawable's own bounds, so without this the icons
            // would have zero size.
            leftDraw.setBounds(0, 0, leftDraw.getMinimumWidth(),
                    leftDraw.getMinimumHeight());
        }
        Drawable rightDraw = null;
        if (rightDrawId != 0) {
            rightDraw = mContext.getResources().getDrawable(rightDrawId);
            rightDraw.setBounds(0, 0, rightDraw.getMinimumWidth(),
                    rightDraw.getMinimumHeight());
        }
        textView.setCompoundDrawables(leftDraw, null, rightDraw, null);
    }


    /**
     * 停止动画效果
     */
    public void stop() {
        if (isStart) {
            this.setEnabled(true);
            // Always false here, since this runs only while isStart is true.
            isStart = isStart ? false : true;
            if (defaultText != null) {
                textView.setText(defaultText);
            }
            // The text becomes visible again even if centred mode hid it during loading.
            textView.setVisibility(View.VISIBLE);
            imageView.clearAnimation();
            imageView.setVisibility(View.INVISIBLE);
        }
    }

}
