/*
 * Lazily builds one process-wide RxJava Scheduler, using double-checked locking on a volatile
 * field so concurrent first callers share a single instance. The pool has no core threads and an
 * unbounded maximum, and it hands tasks over through a SynchronousQueue. A task that finds no idle
 * thread therefore starts a new one, and idle threads exit after 10 seconds.
 */
package com.ixriza.sdk.http.util;

import android.support.annotation.NonNull;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpScheduler {
    private static volatile Scheduler scheduler;
    private static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);

    public static Scheduler getScheduler() {
        if (scheduler == null) {
            synchronized (HttpScheduler.class) {
                if (scheduler == null) {
                    scheduler = Schedulers.from(new ThreadPoolExecutor(
                            0, Integer.MAX_VALUE, 10L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), new HttpThreadFactory()));
                }
            }
        }
        return scheduler;
    }

    private static class HttpThreadFactory implements ThreadFactory {
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        public HttpThreadFactory() {
            SecurityManager s = System.getSecurityManager();
            // Threads join the security manager's group when one is installed, otherwise the group
            // of the thread that builds the factory.
            group = (s != null) ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            // Names look like IxrizaSdkHttpPool-1-thread-3; the pool number rises for each factory
            // built.
            namePrefix = "IxrizaSdkHttpPool-" +
                    POOL_NUMBER.getAndIncrement() +
                    "-thread-";
        }

        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(group, r,
                    namePrefix + threadNumber.getAndIncrement());
        }
    }
}
