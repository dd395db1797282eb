/*
 * Background thread that redraws a SurfaceView surface in a loop for one item: each pass locks the
 * canvas, wipes it transparent, lets the subclass draw with a SRC-mode paint, posts the frame and
 * sleeps for the delay in milliseconds, 60 by default. The loop runs only while running is true,
 * and it starts false, so setRunning(true) has to come before start or run returns at once.
 * release clears the surface once, stops the loop, drops the holder and interrupts the thread; the
 * interrupt ends a pending sleep, the catch prints it and the loop then sees running false.
 */
package com.ixriza.sdk.component.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.SurfaceHolder;

public abstract class DrawThread<T> extends Thread implements Renderable<T>{

    private volatile boolean running = false;
    protected volatile SurfaceHolder holder;
    private int delay = 60;
    private T item;

    public DrawThread(SurfaceHolder holder, T t){
        this.holder = holder;
        this.item = t;
    }

    @Override
    public void run() {
        super.run();
        while(running){
            try{
                // Reading the volatile holder once per pass means a release on another thread
                // cannot turn it null halfway through this pass; a null read ends the loop.
                SurfaceHolder h = holder;
                if(null == h)
                    break;
                Canvas canvas = h.lockCanvas();
                if(null != canvas){
                    synchronized (canvas){
                        Paint p = new Paint();
                        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                        canvas.drawPaint(p);
                        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                        draw(canvas, p);
                        h.unlockCanvasAndPost(canvas);
                    }
                }
                sleep(delay);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setRunning(boolean enable){
        this.running = enable;
    }
    @Override
    public void release() {
        if(null == holder)
            return ;
        Canvas canvas = holder.lockCanvas();
        if(null != canvas){
            canvas.drawColor(Color.TRANSPARENT, android.graphics.PorterDuff.Mode.CLEAR);
            holder.unlockCanvasAndPost(canvas);
        }
        running = false;
        holder = null;
        this.interrupt();
    }

    @Override
    public T getItem() {
        return item;
    }

    public abstract void draw(Canvas canvas, Paint paint);

}
