/*
 * Scrolls one line of text across the view by calling scrollTo from a main-thread Handler loop,
 * not through TextView's own marquee. restart (or showText) puts the text just outside the scroll
 * area, then run re-posts itself every scrollInterval ms and moves the text stepSize pixels per
 * tick. Each finished pass goes through checkScrollCycle. That method counts passes, and once
 * scrollCount passes are done and scrollDuration has passed since the start, it ends the loop and
 * tells the listener. Text that fits in scrollWidth settles in place instead of repeating. The
 * scroll direction is read from GameConfig.isRtl at each restart.
 */
package com.ixriza.sdk.im.base.notice.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.util.ScreenUtils;

public class MarqueeView extends AppCompatTextView implements Runnable {
    /**
     * The scroll offset the text should be at; run moves it each tick and onDraw compares the real
     * scroll against it.
     */
    private int scrollPosition;
    /**
     * When true, run stops moving the text and only counts cycles and holds its place; pause sets
     * it, and so does a fitting text that ends its pass.
     */
    private boolean stopping = false;
    /**
     * Set by stop; the next tick returns without re-posting, so the loop ends without calling the
     * listener.
     */
    private boolean stopped = false;
    private boolean rtl;
    /**
     * Pixels moved per tick; 0 means not computed yet, so run computes it on first use.
     */
    private int stepSize = 0;
    /**
     * Number of passes that must finish before scrollDuration is checked.
     */
    private int scrollCount = 1;
    private int scrollsDone = 0;
    private boolean running = false;
    private long scrollDuration = 8000; // 默认8秒
    private long startTime = -1;
    private int textWidth;
    private Handler handler = new Handler(Looper.getMainLooper());
    private OnMarqueeListener marqueeListener;
    private static int scrollInterval = 20;
    private static int scrollStep = 5;
    /**
     * Width of the visible scroll area; it stays 0 until setScrollWidth gets a positive value.
     */
    private int scrollWidth = 0;
    private int speed; // 每秒滚动距离

    public MarqueeView(Context context) {
        this(context,null);
    }

    public MarqueeView(Context context, AttributeSet attrs){
        this(context, attrs, -1);
    }

    public MarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init(){
        setClickable(false);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // Scales 120 px/s for a 640-px-wide screen; a 1080-px screen gives (int)(1080/640f*120) =
        // 202 px/s.
        speed = (int) (ScreenUtils.getScreenWidth(GameConfig.context)/640f*120);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Keeps textWidth in line with the current text, because run and resetPosition rely on it.
        measureTextWidth();
    }

    private void measureTextWidth(){
        textWidth = (int) getPaint().measureText(getText().toString());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws only when the real scroll equals scrollPosition, or while stopping; a tick where a
        // snap moved the scroll elsewhere skips drawing.
        if(!(getScrollX() != scrollPosition && !stopping)){
            super.onDraw(canvas);
        }
    }

    public void run(){
        // Empty text (width 0) ends the loop at once.
        if(stopped || textWidth < 1){
            return;
        }
        if(!stopping){
            // A speed under 50 px/s gives a step of 0, which is computed again every tick and
            // leaves the text still.
            if(stepSize == 0){
                computeStepSize();
            }
            if(rtl){
                scrollPosition -= stepSize;
            }else{
                scrollPosition += stepSize;
            }
            scrollTo(scrollPosition, 0);
            final int scrollWidth = this.scrollWidth;
            int currentScrollX = getScrollX();
            if(rtl){
                int MaxScrollX = textWidth - scrollWidth;
                // Text that fits: it is pinned at textWidth - scrollWidth (a negative offset, so
                // its right end meets the area's right edge) and the pass ends.
                if(textWidth < scrollWidth && currentScrollX <= MaxScrollX) {
                    scrollTo(MaxScrollX, 0);
                    if(checkScrollCycle())
                        return;
                } else if(textWidth + currentScrollX <= MaxScrollX) {
                    scrollTo(currentScrollX - scrollStep, 0);
                    if(checkScrollCycle())
                        return;
                }
            }else{
                // Text that fits: it is pinned at offset 0 once it gets there.
                if(textWidth <= scrollWidth && currentScrollX >= 0) {
                    scrollTo(0, 0);
                    if(checkScrollCycle())
                        return;
                } else if(currentScrollX - textWidth >= 0) {
                    scrollTo(currentScrollX + scrollStep, 0);
                    if(checkScrollCycle())
                        return;
                }
            }
        }else{
            // 完成本次循环
            if(checkScrollCycle())
                return;
            // Holds the text at scrollPosition while stopping.
            if(getScrollX() != scrollPosition){
                scrollTo(scrollPosition, 0);
            }
        }
        handler.postDelayed(this, scrollInterval);
    }

    /**
     * Counts one pass and decides what comes next; returns true only when the loop must end.
     * Example with scrollCount 2: after pass 1 the text starts again; after pass 2 the loop ends
     * if scrollDuration has passed, and otherwise it repeats or, for text that fits, holds. While
     * stopping, run calls this every tick, so scrollsDone then grows once per tick.
     */
    private boolean checkScrollCycle(){
        // 检测循环播放次数是否足够
        scrollsDone++;
        if(scrollsDone < scrollCount){
            resetPosition();
        }else{
            // 已经播放足够的次数
            if(System.currentTimeMillis() - startTime >= scrollDuration){
                // 已经播放了足够的时间
                running = false;
                notifyFinished();
                return true;
            }
            if(textWidth <= scrollWidth){
                stopping = true;
            }else{
                resetPosition();
            }
        }
        return false;
    }

    private void notifyFinished(){
        if(marqueeListener != null)
            marqueeListener.onScrollFinished();
    }

    private void computeStepSize(){
        // At 20 ms there are 50 ticks per second, so 202 px/s becomes (int)4.04 = 4 px per tick.
        double ticksPerSecond = 1000.0 / scrollInterval;
        stepSize = (int) (speed / ticksPerSecond);
    }

    /**
     * Puts the text just outside the area on the side it enters from: at textWidth for RTL, at
     * -scrollWidth for LTR.
     */
    private void resetPosition(){
        if(rtl){
            scrollPosition = textWidth;
        }else{
            scrollPosition = -scrollWidth;
        }
        scrollTo(scrollPosition, 0);
    }

    /**
     * Sets the text first so textWidth is measured before the loop starts again.
     */
    public void showText(String text){
        setText(text);
        restart();
    }

    public void restart(){
        rtl = GameConfig.isRtl();
        // Stays hidden until the delayed start has moved the text to its entry position.
        setVisibility(View.INVISIBLE);
        stopping = false;
        stopped = false;
        scrollsDone = 0;
        // Removes a pending tick or delayed start so a restart does not run two loops at once.
        handler.removeCallbacksAndMessages(null);
        // Runs after one interval; startTime is taken here, so scrollDuration counts from when the
        // text becomes visible.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                resetPosition();
                startTime = System.currentTimeMillis();
                running = true;
                setVisibility(View.VISIBLE);
                handler.post(MarqueeView.this);
            }
        }, scrollInterval);
    }

    public void stop(){
        stopped = true;
        // running turns false at once; the pending tick then returns without re-posting.
        running = false;
    }

    public void pause(){
        // The loop keeps ticking but no longer moves; it still ends and notifies once the pass
        // count and the duration are met.
        stopping = true;
    }

    public void setSpeed(int speed){
        this.speed = speed;
        // Computed at once so the next tick uses the new speed.
        computeStepSize();
    }

    public void setScrollCount(int scrollCount) {
        this.scrollCount = scrollCount;
    }

    public void setScrollDuration(long scrollDuration) {
        this.scrollDuration = scrollDuration;
    }

    public boolean isRunning() {
        return running;
    }

    public interface OnMarqueeListener{
        void onScrollFinished();
    }

    public void setOnMarqueeListener(OnMarqueeListener listener){
        this.marqueeListener = listener;
    }

    public void setScrollWidth(int scrollWidth){
        // Widths of zero or less are ignored and the old value stays.
        if(scrollWidth <= 0)
            return;
        this.scrollWidth = scrollWidth;
    }
}
