package com.ixriza.sdk.im.base.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A handler that supports blocking {@link Runnable} and delayed {@link Runnable}.
 */
class TaskHandler extends Handler {
	
	private static final int MSG_BLOCKING = 1;
	private static final int MSG_DELAYED = 2;

	private final Queue<BlockingTask> blockingQueue = new LinkedList<BlockingTask>();
	private final Queue<DelayedTask> delayedQueue = new LinkedList<DelayedTask>();
	
	TaskHandler(Looper looper) {
		super(looper);
	}

	/**
	 * With zero or negative delay, the task is queued and one message is sent. A positive delay
	 * posts a runnable that runs the task and signals, so the waiting caller is released.
	 */
	void enqueueBlocking(final BlockingTask task) {
		if (task == null) return;
		synchronized(blockingQueue) {
			if (task.getDelay() <= 0) {
				blockingQueue.offer(task);
				sendMessage(obtainMessage(MSG_BLOCKING));
			}else{
				postDelayed(new Runnable() {
					@Override
					public void run() {
						task.runAndSignal();
					}
				}, task.getDelay());
			}
		}
	}

	/**
	 * Only undelayed tasks go through the queue. A positive delay posts the bare runnable, so
	 * cancel() can remove it by that same reference.
	 */
	void enqueueDelayed(DelayedTask task) {
		if (task == null) return;
		synchronized(delayedQueue) {
			if (task.getDelay() <= 0) {
				delayedQueue.offer(task);
				sendMessage(obtainMessage(MSG_DELAYED));
			}else{
				postDelayed(task.getTask(), task.getDelay());
			}
		}
	}
	
	void cancel(Runnable runnable) {
		removeCallbacks(runnable);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_BLOCKING:
			// One message drains every queued task. Messages for tasks already run find the queue
			// empty and return.
			while (true) {
				BlockingTask task;
				synchronized(blockingQueue) { task = blockingQueue.poll(); }
				if (task == null) {
					synchronized(blockingQueue) {
						task = blockingQueue.poll();
						if (task == null) return;
					}
				}
				task.runAndSignal();
			}
		// Not reached from the case above, because that loop only exits by return.
		case MSG_DELAYED:
			while (true) {
				DelayedTask task;
				synchronized(delayedQueue) { task = delayedQueue.poll(); }
				if (task == null) {
					synchronized(delayedQueue) {
						task = delayedQueue.poll();
						if (task == null) return;
					}
				}
				task.execute();
			}
		default:
			super.handleMessage(msg);
		}
	}
}
