/*
 * Pairs a Runnable with a delay in milliseconds for the handler to schedule; execute runs it under
 * the object's lock and skips a null task.
 */
package com.ixriza.sdk.im.base.thread;

/**
 * A delayed {@link Runnable}.
 */
class DelayedTask {
	
	private int delay = 0;
	private Runnable task;
	
	DelayedTask(Runnable task) {
		this.task = task;
	}
	
	DelayedTask(Runnable task, int delay) {
		this.task = task;
		this.delay = delay;
	}
	
	public void execute() {
		synchronized(this) {
			if (task != null) 
				task.run();
		}
	}
	
	int getDelay() {
		return this.delay;
	}
	
	Runnable getTask() {
		return this.task;
	}
}
