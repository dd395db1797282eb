/*
 * Delivers background events one at a time from a single executor task. enqueue queues a
 * PendingPost and, under the object's lock, starts the runnable only when none is active. run
 * drains the queue, waiting up to a second for more posts, then clears executorRunning so that the
 * next enqueue starts a new task.
 */
package org.greenrobot.eventbus;

import java.util.logging.Level;

/**
 * Posts events in background.
 * 
 */
final class BackgroundPoster implements Runnable, Poster {

    private final PendingPostQueue queue; //容器
    private final EventBus eventBus; //总线
    private volatile boolean executorRunning;//并行阀门

    BackgroundPoster(EventBus eventBus) {
        this.eventBus = eventBus;
        queue = new PendingPostQueue();
    }

    @Override
    public void enqueue(Subscription subscription, Object event) {
        PendingPost pendingPost = PendingPost.obtainPendingPost(subscription, event);
        synchronized (this) {
            queue.enqueue(pendingPost);//在整体线程环境下，队列进入队列
            // The flag makes later enqueues feed the running loop instead of starting another
            // task.
            if (!executorRunning) {
                executorRunning = true;
                eventBus.getExecutorService().execute(this);//放入线程池
            }
        }
    }

    @Override
    public void run() {
        boolean released = false;
        try {
            try {
                while (true) {
                    PendingPost pendingPost = queue.poll(1000);//取出一个任务
                    if (pendingPost == null) {//如果没有取到
                        // Rechecking under the same lock as enqueue ensures that a post added just
                        // before the flag is cleared still gets delivered.
                        synchronized (this) {
                            // Check again, this time in synchronized
                            pendingPost = queue.poll();
                            if (pendingPost == null) {//再次取不到，释放自己，然后睡觉
                                executorRunning = false;
                                released = true;
                                return;
                            }
                        }
                    }
                    eventBus.invokeSubscriber(pendingPost);//能取到，接着执行
                }
            } catch (InterruptedException e) {
                eventBus.getLogger().log(Level.WARNING, Thread.currentThread().getName() + " was interruppted", e);
            }
        } finally {
            // Any exit other than the empty-queue return still clears the flag, so a later enqueue
            // can restart the loop.
            if (!released) {
                executorRunning = false;
            }
        }
    }

}
