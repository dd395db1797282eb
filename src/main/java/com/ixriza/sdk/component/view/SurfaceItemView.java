/*
 * Abstract SurfaceView that caches one DrawThread per item and tears them all down when its
 * surface goes away. Construction sets up a transparent surface above the window and registers the
 * view for its own surface callbacks; of these only surfaceDestroyed acts, calling destroy, which
 * releases every cached thread and empties the cache. Subclasses add threads with put and look
 * them up with find.
 */
package com.ixriza.sdk.component.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ixriza.sdk.component.history.ItemCache;

public abstract class SurfaceItemView<T> extends SurfaceView implements SurfaceHolder.Callback,ItemContainer<T> {

    private static final String TAG = "com.ixriza.sdk.component.b.b.b";
    private ItemCache<T> cache;
    protected SurfaceHolder holder;

    public SurfaceItemView(Context context) {
        this(context, null);
    }

    public SurfaceItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SurfaceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private final void init() {
        cache = new ItemCache<>();
        holder = getHolder();
        // Placing the surface above the window with a transparent pixel format lets areas the draw
        // threads leave cleared show the window content underneath.
        setZOrderOnTop(true);
        holder.setFormat(PixelFormat.TRANSPARENT);
        holder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        destroy();
    }

    @Override
    public void destroy() {
        cache.destroy();
    }

    @Override
    public void remove(T[] effect) {
        for (T t : effect) {
            // Only the first element whose cached thread holds that exact instance is released and
            // evicted; entries found by equals for a different object are skipped.
            Renderable runnable = cache.get(t);
            if (null == runnable || runnable.getItem() != t)
                continue;
            runnable.release();
            cache.remove(t);
            break;
        }
    }

    /**
     * Only DrawThread values enter the cache, so everything destroy releases here is a DrawThread.
     */
    protected void put(T key, DrawThread value){
        if(null == cache)
            return ;
        cache.put(key, value);
    }

    protected Renderable find(T t) {
        if(null == cache)
            return null;
        return cache.find(t);
    }

}
