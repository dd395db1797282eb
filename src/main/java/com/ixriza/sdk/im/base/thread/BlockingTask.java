/*
 * Lets one thread run a Runnable while another waits until it has run, using the object's own
 * monitor. done is set under that lock before notifyAll, and await rechecks it under the lock, so
 * a signal sent before waiting is not missed.
 */
package com.ixriza.sdk.im.base.thread;

/**
 * A blocking {@link Runnable}.
 */
class BlockingTask {
	
	private boolean done = false;
	private int delay = 0;
	private Runnable task;
	
	BlockingTask(Runnable task) {
		this.task = task;
	}
	
	BlockingTask(Runnable task, int delay) {
		this.task = task;
		this.delay = delay;
	}
	
	void await() {
		if (!done) {
			synchronized(this) {
				if (!done) {
					try {
						wait();
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	public void runAndSignal() {
		synchronized(this) {
			task.run();
			done = true;
            try {
                notifyAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
	}
	
	int getDelay() {
		return delay;
	}
	
	Runnable getTask() {
		return task;
	}

}
