/*
 * A LinearLayout holding the tab views that paints the selection indicator, the top and bottom
 * border lines and the vertical dividers between tabs. The constructor reads all styling from the
 * stl_SmartTabLayout attributes into final fields. Scroll progress arrives through onPageScrolled,
 * which stores position and offset and invalidates; drawDecorations then slides, resizes and
 * recolors the indicator between the current and the next child. Colors come from customColorizer
 * when one is set, otherwise from defaultColorizer's cycling arrays, and decorations are drawn
 * either beneath or above the children depending on drawAfterTab.
 */
package com.ixriza.sdk.im.base.component.tabs2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.ixriza.sdk.im.base.R;

class SmartTabIndicatorView extends LinearLayout {

    /**
     * Values of the stl_indicatorGravity attribute; drawIndicator treats any value other than top
     * or center like GRAVITY_BOTTOM.
     */
    private static final int GRAVITY_BOTTOM = 0; // default

    private static final int GRAVITY_TOP = 1;

    private static final int GRAVITY_CENTER = 2;

    /**
     * Marks an unset color-array resource id, and as indicatorWidth it selects an indicator
     * spanning the whole tab.
     */
    private static final int UNSET = -1;

    private static final int NO_PADDING = 0;

    /**
     * Alpha bytes applied through withAlpha to the theme foreground color to derive the default
     * overline, underline and divider colors.
     */
    private static final byte OVERLINE_ALPHA = (byte) 0x26;

    private static final int DEFAULT_UNDERLINE_THICKNESS_DP = 2;

    private static final byte UNDERLINE_ALPHA = (byte) 0x26;

    private static final int DEFAULT_INDICATOR_THICKNESS_DP = 8;

    private static final int DEFAULT_INDICATOR_COLOR = 0xFF33B5E5;

    private static final float DEFAULT_INDICATOR_CORNER_RADIUS = 0f;

    private static final int DEFAULT_DIVIDER_THICKNESS = 1;

    private static final byte DIVIDER_ALPHA = (byte) 0x20;

    private static final float FULL_OPACITY_SCALE = 1f;

    private static final boolean DEFAULT_ALWAYS_IN_CENTER = false;

    private static final boolean DEFAULT_WITHOUT_PADDING = false;
    private static final boolean DEFAULT_IN_FRONT = false;

    private static final int DEFAULT_INTERPOLATION = 0;
    private static final boolean DEFAULT_DRAW_AFTER_TAB = false;

    /**
     * Reused on every indicator draw, so drawing allocates no rectangle.
     */
    private final RectF indicatorRect = new RectF();

    private final Paint borderPaint;

    private final IndicatorColors defaultColorizer;
    private final boolean alwaysInCenter;
    private final boolean withoutPadding;
    private final boolean inFront;

    /**
     * Full indicator thickness in pixels; it fixes the band's center line for top and bottom
     * gravity, while the drawn height is this value scaled by the interpolator during scrolls.
     */
    private final int indicatorThickness;
    /**
     * UNSET spans the tab, 0 hides the indicator, and any other value centers a bar of that width
     * inside the tab.
     */
    private final int indicatorWidth;

    private final Paint indicatorPaint;
    private final float indicatorCornerRadius;
    private final int underlineThickness;

    private final int overlineThickness;
    private final int overlineColor;
    private final int underlineColor;
    private final int indicatorGravity;
    private final int indicatorPadding;

    private final Paint dividerPaint;
    /**
     * Fraction of the view height covered by each divider, clamped to 0..1 when drawn; it is fixed
     * at 1, so dividers run the full height.
     */
    private final float dividerHeightRatio;
    private final int dividerThickness;

    private final boolean drawAfterTab;

    /**
     * When non-null, overrides defaultColorizer for both indicator and divider colors.
     */
    private TabLayoutView.TabColorProvider customColorizer;
    private int lastSelectedPosition = -1;

    private IndicatorInterpolator interpolator;

    /**
     * Last position passed to onPageScrolled; drawDecorations uses it as the selected child index.
     */
    private int position;
    private int displayedPosition;
    /**
     * Progress from position toward position + 1; any value above 0 makes drawDecorations
     * interpolate toward the next child.
     */
    private float positionOffset;

    SmartTabIndicatorView(Context context, AttributeSet attrs) {
        // LinearLayout skips onDraw by default, so clearing that flag is needed for decorations to
        // paint when drawAfterTab is false; attrs is read only through the styleable below.
        super(context);
        setWillNotDraw(false);

        float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        int themeForegroundColor = outValue.data;

        // Defaults are dp values scaled by density; at density 2 the indicator defaults to 16 px
        // and the underline to 4 px.
        int defaultIndicatorThickness = (int) (DEFAULT_INDICATOR_THICKNESS_DP * density);
        float defaultIndicatorCornerRadius = DEFAULT_INDICATOR_CORNER_RADIUS * density;
        // The default corner radius is 0, so the default overline thickness is 0 and drawOverline
        // paints nothing unless stl_overlineThickness is set.
        int defaultOverlineThickness = (int) defaultIndicatorCornerRadius;
        int defaultUnderlineThickness = (int) (DEFAULT_UNDERLINE_THICKNESS_DP * density);
        int defaultOverlineColor = withAlpha(themeForegroundColor, OVERLINE_ALPHA);
        int defaultUnderlineColor = withAlpha(themeForegroundColor, UNDERLINE_ALPHA);
        int defaultDividerColor = withAlpha(themeForegroundColor, DIVIDER_ALPHA);

        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.stl_SmartTabLayout);
        boolean alwaysInCenter = ta.getBoolean(R.styleable.stl_SmartTabLayout_stl_indicatorAlwaysInCenter, DEFAULT_ALWAYS_IN_CENTER);
        withoutPadding = ta.getBoolean(R.styleable.stl_SmartTabLayout_stl_indicatorWithoutPadding, DEFAULT_WITHOUT_PADDING);
        inFront = ta.getBoolean(R.styleable.stl_SmartTabLayout_stl_indicatorInFront, DEFAULT_IN_FRONT);
        int interpolation = ta.getInt(R.styleable.stl_SmartTabLayout_stl_indicatorInterpolation, DEFAULT_INTERPOLATION);
        indicatorGravity = ta.getInt(R.styleable.stl_SmartTabLayout_stl_indicatorGravity, GRAVITY_BOTTOM);
        int indicatorColor=ta.getColor(R.styleable.stl_SmartTabLayout_stl_indicatorColor,DEFAULT_INDICATOR_COLOR);
        int indicatorColorsId = ta.getResourceId(R.styleable.stl_SmartTabLayout_stl_indicatorColors, UNSET);
        indicatorThickness = ta.getDimensionPixelSize(R.styleable.stl_SmartTabLayout_stl_indicatorThickness, defaultIndicatorThickness);
        indicatorWidth = ta.getLayoutDimension(R.styleable.stl_SmartTabLayout_stl_indicatorWidth, UNSET);
        indicatorCornerRadius = ta.getDimension(R.styleable.stl_SmartTabLayout_stl_indicatorCornerRadius, defaultIndicatorCornerRadius);
        overlineColor = ta.getColor(R.styleable.stl_SmartTabLayout_stl_overlineColor, defaultOverlineColor);
        overlineThickness = ta.getDimensionPixelSize(R.styleable.stl_SmartTabLayout_stl_overlineThickness, defaultOverlineThickness);
        underlineColor = ta.getColor(R.styleable.stl_SmartTabLayout_stl_underlineColor, defaultUnderlineColor);
        underlineThickness = ta.getDimensionPixelSize(R.styleable.stl_SmartTabLayout_stl_underlineThickness, defaultUnderlineThickness);
        indicatorPadding = ta.getLayoutDimension(R.styleable.stl_SmartTabLayout_stl_indicatorPadding, NO_PADDING);
        int dividerColor = ta.getColor(R.styleable.stl_SmartTabLayout_stl_dividerColor, defaultDividerColor);
        int dividerColorsId = ta.getResourceId(R.styleable.stl_SmartTabLayout_stl_dividerColors, UNSET);
        dividerThickness = ta.getDimensionPixelSize(R.styleable.stl_SmartTabLayout_stl_dividerThickness, DEFAULT_DIVIDER_THICKNESS);
        drawAfterTab = ta.getBoolean(R.styleable.stl_SmartTabLayout_stl_drawDecorationAfterTab, DEFAULT_DRAW_AFTER_TAB);

        // The TypedArray must be recycled after the last attribute read and must not be touched
        // afterwards.
        ta.recycle();

        // Without a color-array resource, the single color attribute becomes a one-element array,
        // so every tab gets that color.
        final int[] indicatorColors = indicatorColorsId == UNSET
                ? new int[]{indicatorColor}
                : getResources().getIntArray(indicatorColorsId);

        final int[] dividerColors = dividerColorsId == UNSET
                ? new int[]{dividerColor}
                : getResources().getIntArray(dividerColorsId);

        defaultColorizer = new IndicatorColors();
        defaultColorizer.setIndicatorColors(indicatorColors);
        defaultColorizer.setDividerColors(dividerColors);

        dividerHeightRatio = 1;

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        this.alwaysInCenter = alwaysInCenter;
        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStrokeWidth(dividerThickness);

        interpolator = IndicatorInterpolator.fromType(interpolation);
    }

    private static int withAlpha(int color, byte alpha) {
        // Keeps the red, green and blue of color and substitutes the given alpha.
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    private static int blendColors(int color1, int color2, float ratio) {
        // Per-channel mix in which ratio weights color1: a red of 200 in color1, 0 in color2 and
        // ratio 0.25 give 50. Alpha is not mixed, and Color.rgb returns a fully opaque color.
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    void setInterpolator(IndicatorInterpolator interpolator) {
        this.interpolator = interpolator;
        invalidate();
    }

    void setCustomColorizer(TabLayoutView.TabColorProvider customColorizer) {
        this.customColorizer = customColorizer;
        invalidate();
    }

    void setSelectedIndicatorColors(int... colors) {
        // Dropping the custom provider is what lets these defaults take effect, since getColorizer
        // prefers customColorizer whenever it is set.
        customColorizer = null;
        defaultColorizer.setIndicatorColors(colors);
        invalidate();
    }

    void setDividerColors(int... colors) {
        customColorizer = null;
        defaultColorizer.setDividerColors(colors);
        invalidate();
    }

    void onPageScrolled(int position, float positionOffset) {
        this.position = position;
        this.positionOffset = positionOffset;

        // displayedPosition follows position only once the scroll settles at an offset of exactly
        // 0; every call still repaints so the indicator tracks each frame of a drag.
        if (positionOffset == 0 && displayedPosition != position) {
            displayedPosition = position;
        }

        invalidate();
    }

    boolean isAlwaysInCenter() {
        return alwaysInCenter;
    }

    TabLayoutView.TabColorProvider getColorizer() {
        return customColorizer != null ? customColorizer : defaultColorizer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // onDraw runs before the children are drawn, so decorations painted here sit beneath the
        // tab views; dispatchDraw paints them on top instead.
        if (!drawAfterTab) {
            drawDecorations(canvas);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (drawAfterTab) {
            drawDecorations(canvas);
        }
    }

    private void drawDecorations(Canvas canvas) {
        final int height = getHeight();
        final int width = getWidth();
        final int tabCount = getChildCount();
        final TabLayoutView.TabColorProvider colorizer = getColorizer();
        boolean rtlMode=TabViewUtils.isLayoutRtl(this);
        // Thick colored underline below the current selection
        int selectedLeft = 0;
        int selectedRight = 0;
        // With inFront the border lines are painted first and the indicator over them; otherwise
        // the lines are painted after the indicator.
        if (inFront) {
            drawOverline(canvas, 0, width);
            drawUnderline(canvas, 0, width, height);
        }
        if (tabCount > 0) {
            // position must be a valid child index; the tabCount check only guards the empty
            // layout.
            View selectedTab = getChildAt(position);
            selectedLeft = TabViewUtils.getStart(selectedTab, withoutPadding);
            selectedRight = TabViewUtils.getEnd(selectedTab, withoutPadding);
            // In left-to-right layouts the XOR swap exchanges the two values; together with the
            // reversed argument order of the drawIndicator call, the start edge arrives there as
            // selectedLeft. Right-to-left layouts skip the swap, so start arrives as
            // selectedRight.
            if (!rtlMode){
                selectedLeft ^= selectedRight;
                selectedRight ^= selectedLeft;
                selectedLeft ^= selectedRight;
            }
            int color = colorizer.getIndicatorColor(position);
            float thick = indicatorThickness;
            // Interpolation happens only mid-scroll and when a next tab exists; at offset 0 or on
            // the last tab the indicator sits exactly on position.
            if (positionOffset > 0f && position < (getChildCount() - 1)) {
                int nextColor = colorizer.getIndicatorColor(position + 1);
                if (color != nextColor) {
                    // blendColors weights its first argument by positionOffset, so the color runs
                    // from the current tab's at offset 0 to the next tab's at 1.
                    color = blendColors(nextColor, color, positionOffset);
                }
                // Draw the selection partway between the tabs
                float left=interpolator.getLeftEdge(positionOffset);
                float right=interpolator.getRightEdge(positionOffset);
                float width2=interpolator.getThickness(positionOffset);
                View nextTab = getChildAt(position + 1);
                int nextLeft = TabViewUtils.getStart(nextTab, withoutPadding);
                int nextRight = TabViewUtils.getEnd(nextTab, withoutPadding);

                // Both branches move the start edge toward the next tab's start by the left-edge
                // fraction and the end edge toward the next tab's end by the right-edge fraction;
                // a fraction of 0.5, start 0 and next start 100 give 50. They differ only because
                // the variables hold swapped edges in left-to-right mode, and the int cast
                // truncates.
                if (rtlMode){
                    selectedRight=(int)(nextRight*right+(1-right)*selectedRight);
                    selectedLeft=(int)(nextLeft*left+(1-left)*selectedLeft);
                }else {
                    selectedRight=(int)(nextLeft*left+(1-left)*selectedRight);
                    selectedLeft=(int)(nextRight*right+(1-right)*selectedLeft);
                }
                // Scales the configured thickness by the interpolator's factor, so the bar can
                // thin or thicken mid-scroll; at rest it keeps the full indicatorThickness.
                thick = thick * width2;
            }

            drawIndicator(canvas, selectedRight, selectedLeft, height, thick, color);
        }

        if (!inFront) {
            // Thin borders along the top and bottom edges
            drawOverline(canvas, 0, width);
            drawUnderline(canvas, 0, getWidth(), height);

        }

        // Vertical separators between the titles
        drawDividers(canvas, height, tabCount);
    }

    private void drawDividers(Canvas canvas, int height, int tabCount) {
        // A zero or negative thickness turns dividers off entirely.
        if (dividerThickness <= 0) {
            return;
        }

        final boolean rtl = TabViewUtils.isLayoutRtl(this);

        // With height 48 and ratio 1 the divider spans 48 px from top 0; a ratio of 0.5 would give
        // 24 px, from 12 to 36.
        final int dividerHeightPx = (int) (Math.min(Math.max(0f, dividerHeightRatio), 1f) * height);
        final TabLayoutView.TabColorProvider colorizer = getColorizer();
        final int dividerTop = (height - dividerHeightPx) / 2;
        final int dividerBottom = dividerHeightPx + dividerTop;

        // Stops one short of tabCount, so no divider follows the last tab; each sits at the tab's
        // end, with the end margin added in left-to-right and subtracted in right-to-left layouts.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = getChildAt(i);
            int tabEnd = TabViewUtils.getEndX(tab);
            int marginEnd = TabViewUtils.getMarginEnd(tab);
            int x;
            if (rtl){
                x = tabEnd - marginEnd;
            }else {
                x = tabEnd + marginEnd;
            }
            dividerPaint.setColor(colorizer.getDividerColor(i));
            canvas.drawLine(x, dividerTop, x, dividerBottom, dividerPaint);
        }
    }

    private void drawIndicator(Canvas canvas, int selectedLeft, int selectedRight, int height, float thick, int color) {
        // Zero or negative thickness, or an explicit width of 0, hides the indicator.
        if (indicatorThickness <= 0 || indicatorWidth == 0) return;

        final float top;
        final float bottom;
        // Each case centers a band of height thick on a line: half the full thickness below the
        // top, the middle of the view, or half the full thickness above the bottom. For height 48,
        // indicatorThickness 8 and thick 4, bottom gravity gives top 42 and bottom 46.
        switch (indicatorGravity) {
            case GRAVITY_TOP:
                top = indicatorThickness / 2f - thick / 2f;
                bottom = indicatorThickness / 2f + thick / 2f;
                break;

            case GRAVITY_CENTER:
                top = height / 2f - thick / 2f;
                bottom = height / 2f + thick / 2f;
                break;

            case GRAVITY_BOTTOM: // default
            default:
                top = height - indicatorThickness / 2f - thick / 2f;
                bottom = height - indicatorThickness / 2f + thick / 2f;
                break;
        }

        indicatorPaint.setColor(color);
        if (indicatorWidth == UNSET) {
            // an indicator width of -1 spans the whole tab
            indicatorRect.set(selectedLeft + indicatorPadding, top, selectedRight - indicatorPadding, bottom);
        } else {


            // Centers a bar of indicatorWidth between the edges: a tab from 0 to 100 with width 40
            // gives diffWidth 30 and a rectangle from 30 to 70 before padding.
            float diffWidth = (Math.abs(selectedLeft - selectedRight) - indicatorWidth) / 2f;

            indicatorRect.set(selectedLeft + diffWidth + indicatorPadding, top, selectedRight - diffWidth - indicatorPadding, bottom);
        }
        // A positive radius rounds the corners; the default radius of 0 draws a plain rectangle.
        if (indicatorCornerRadius > 0f) {
            canvas.drawRoundRect(indicatorRect, indicatorCornerRadius, indicatorCornerRadius, indicatorPaint);
        } else {
            canvas.drawRect(indicatorRect, indicatorPaint);
        }
    }

    private void drawOverline(Canvas canvas, int left, int right) {
        // Paints a full-width band of overlineThickness along the top edge, skipped when the
        // thickness is zero or negative.
        if (overlineThickness <= 0) return;

        borderPaint.setColor(overlineColor);
        canvas.drawRect(left, 0f, right, overlineThickness, borderPaint);
    }

    private void drawUnderline(Canvas canvas, int left, int right, int height) {
        // Paints a band of underlineThickness flush with the bottom edge, skipped when the
        // thickness is zero or negative.
        if (underlineThickness <= 0) return;

        borderPaint.setColor(underlineColor);
        canvas.drawRect(left, height - underlineThickness, right, height, borderPaint);
    }

    /**
     * Default provider that cycles through the configured arrays by position modulo length: with
     * three colors, tab 4 uses index 1. Both arrays must be non-empty, since a modulo by zero
     * throws ArithmeticException.
     */
    private static class IndicatorColors implements TabLayoutView.TabColorProvider {

        private int[] indicatorColors;
        private int[] dividerColors;

        @Override
        public final int getIndicatorColor(int position) {
            return indicatorColors[position % indicatorColors.length];
        }

        @Override
        public final int getDividerColor(int position) {
            return dividerColors[position % dividerColors.length];
        }

        void setIndicatorColors(int... colors) {
            indicatorColors = colors;
        }

        void setDividerColors(int... colors) {
            dividerColors = colors;
        }
    }
}
