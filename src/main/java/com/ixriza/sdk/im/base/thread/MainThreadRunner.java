/*
 * Runs Runnables on the Android main thread. A call already on the main thread with no delay runs
 * inline. Other calls go through one lazily created handler on the main looper: runAndWait blocks
 * the caller until the task has run, and post returns at once.
 */
package com.ixriza.sdk.im.base.thread;

import android.os.Looper;

public class MainThreadRunner {
	
	private static volatile TaskHandler handler;
	
	private static TaskHandler getHandler() {
		if (handler == null) {
			synchronized (MainThreadRunner.class) {
				if (handler == null) {
					handler = new TaskHandler(Looper.getMainLooper());
				}
			}
		}
		
		return handler;
	}
	
	public static void runAndWait(Runnable runnable) {
		runAndWait(runnable, 0);
	}

	public static void runAndWait(Runnable runnable, int delay) {
		if (!runImmediately(runnable, delay)) {
			BlockingTask blocking = new BlockingTask(runnable, delay);
			getHandler().enqueueBlocking(blocking);
			blocking.await();
		}
	}

	public static void post(Runnable runnable) {
		post(runnable, 0);
	}

	public static void post(Runnable runnable, int delay) {
		if (!runImmediately(runnable, delay)) {
			DelayedTask delayed = new DelayedTask(runnable, delay);
			getHandler().enqueueDelayed(delayed);
		}
	}

	/**
	 * Only a post with a positive delay places this exact Runnable on the handler, so only those
	 * can be removed; other tasks are held in wrappers.
	 */
	public static void cancel(Runnable runnable) {
		if (runnable == null) 
			return;
		getHandler().cancel(runnable);
	}

	private static boolean runImmediately(Runnable runnable, int delay) {
		if (Looper.myLooper() == Looper.getMainLooper() && delay <= 0) {
			runnable.run();
			return true;
		}
		return false;
	}
}
