/*
 * Runs each posted event as its own task on the bus's executor. enqueue wraps the subscription and
 * event in a PendingPost, queues it, and submits this runnable once per post, so each run polls
 * one post and invokes its subscriber.
 */
package org.greenrobot.eventbus;

/**
 * Posts events in background.
 *
 */
class AsyncPoster implements Runnable, Poster {

    private final PendingPostQueue queue;
    private final EventBus eventBus;

    AsyncPoster(EventBus eventBus) {
        this.eventBus = eventBus;
        queue = new PendingPostQueue();
    }

    @Override
    public void enqueue(Subscription subscription, Object event) {
        PendingPost pendingPost = PendingPost.obtainPendingPost(subscription, event);
        queue.enqueue(pendingPost); //入队
        eventBus.getExecutorService().execute(this);
    }

    @Override
    public void run() {
        PendingPost pendingPost = queue.poll();
        // Runs are submitted one per enqueued post, so a post is expected here.
        if(pendingPost == null) {
            throw new IllegalStateException("No pending post available");
        }
        eventBus.invokeSubscriber(pendingPost); //执行后台订阅方法
    }

}
