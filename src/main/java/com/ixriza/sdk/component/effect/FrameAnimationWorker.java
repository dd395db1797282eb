/*
 * A DrawThread that draws one bitmap frame of an AnimationDrawable per draw call at the canvas
 * origin, cycling through the frames. It draws nothing while frames is null.
 */
package com.ixriza.sdk.component.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.SurfaceHolder;

import com.ixriza.sdk.component.view.DrawThread;

import java.util.List;

public class FrameAnimationWorker extends DrawThread<EffectType> {

	private AnimationDrawable frames;
	private int frameIndex = 0;
	private int frameCount = 0;

	public FrameAnimationWorker(SurfaceHolder surfaceHolder, EffectType effectType) {
		super(surfaceHolder, effectType);
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		if (frames == null) {
			return;
		}
		// The frame count is re-read each call, and every frame must be a BitmapDrawable for the
		// cast.
		frameCount = frames.getNumberOfFrames();
		Bitmap frame = ((BitmapDrawable) frames.getFrame(frameIndex)).getBitmap();
		canvas.drawBitmap(frame, 0, 0, paint);
		frameIndex++;
		// Example with 3 frames: index 0, 1, 2, then it wraps back to 0.
		if (frameIndex >= frameCount) {
			frameIndex = 0;
		}
	}

	@Override
	public void update(List<EffectType> items) {

	}

	@Override
	public boolean isRunning() {
		return false;
	}


	@Override
	public void reset() {

	}
}
