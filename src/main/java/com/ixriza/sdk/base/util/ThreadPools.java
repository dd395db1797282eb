/*
 * Builds thread pools: two lazily created shared executors, one for blocking I/O and one for CPU
 * work, plus factories for private pools of several shapes. The core count and a memory-derived
 * figure are read once in the static block and size the pools. Every pool names its threads
 * through NamedThreadFactory, which draws on a shared pool counter.
 */
package com.ixriza.sdk.base.util;

import android.support.annotation.NonNull;
import android.util.Log;

import com.ixriza.sdk.http.util.CpuInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools {
    private static final int coreCount;
    private static final long maxMemory;
    /**
     * Volatile so that the double-checked locking below publishes a fully built executor to other
     * threads.
     */
    private static volatile ExecutorService ioExecutor;
    private static volatile ExecutorService computationExecutor;
    private static final AtomicInteger poolIndex;
    private static final AtomicInteger threadIndex;

    public ThreadPools() {
    }

    public static ExecutorService getIoExecutor() {
        if(ioExecutor == null) {
            synchronized(ThreadPools.class) {
                if(ioExecutor == null) {
                    int poolSize = calcPoolSize();
                    Log.e("ixriza", "poolsize: " + poolSize);
                    // With no core threads and a SynchronousQueue, each task needs an idle or new
                    // thread, and idle threads die after 60 seconds. Once poolSize threads are
                    // busy, DiscardPolicy drops further tasks without any error.
                    ioExecutor = new ThreadPoolExecutor(0, poolSize, 60L, TimeUnit.SECONDS, new SynchronousQueue(), new ThreadPools.NamedThreadFactory("IxrizaBase-io"), new ThreadPoolExecutor.DiscardPolicy());
                }
            }
        }

        return ioExecutor;
    }

    public static ExecutorService getComputationExecutor() {
        if(computationExecutor == null) {
            synchronized(ThreadPools.class) {
                if(computationExecutor == null) {
                    Log.e("ixriza", "core num: " + coreCount);
                    // Fixed at coreCount threads with an unbounded queue, so extra tasks wait in
                    // the queue rather than being dropped.
                    computationExecutor = new ThreadPoolExecutor(coreCount, coreCount, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), new ThreadPools.NamedThreadFactory("IxrizaBase-computation"));
                }
            }
        }

        return computationExecutor;
    }

    public static ExecutorService newLimitedExecutor(String prefix) {
        // With zero core threads and an unbounded queue, the executor still starts one worker.
        // Tasks therefore run one at a time in submission order, and the thread exits after 10
        // idle seconds.
        return new ThreadPoolExecutor(0, 1, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue(), new ThreadPools.NamedThreadFactory(prefix));
    }

    public static ExecutorService newSingleExecutor(String prefix) {
        return new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), new ThreadPools.NamedThreadFactory(prefix));
    }

    public static ExecutorService newFixedExecutor(String prefix, int size) {
        return new ThreadPoolExecutor(size, size, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), new ThreadPools.NamedThreadFactory(prefix));
    }

    public static ExecutorService newCachedExecutor(String prefix, RejectedExecutionHandler handler) {
        // Same shape as the I/O pool, but callers may supply the handler for tasks beyond the
        // limit; null keeps the silent discard.
        return new ThreadPoolExecutor(0, calcPoolSize(), 60L, TimeUnit.SECONDS, new SynchronousQueue(), new ThreadPools.NamedThreadFactory(prefix), handler == null?new ThreadPoolExecutor.DiscardPolicy():handler);
    }

    public static ExecutorService newUnboundedCachedExecutor(String prefix) {
        // No thread limit: every task that finds no idle thread gets a new one.
        return new ThreadPoolExecutor(0, 2147483647, 60L, TimeUnit.SECONDS, new SynchronousQueue(), new ThreadPools.NamedThreadFactory(prefix));
    }

    private static int calcPoolSize() {
        // The larger of four threads per core and three quarters of maxMemory: with 4 cores and
        // maxMemory 40 that is max(16, 30) = 30.
        return (int) Math.max((long)(coreCount << 2), (long)((double) maxMemory * 0.75D));
    }

    public static Thread newThread(String prefix, Runnable runnable) {
        // Uses threadIndex, which is separate from the per-factory counters, so its numbers keep
        // rising across all calls.
        return new Thread(runnable, prefix + "-" + threadIndex.getAndIncrement());
    }

    static {
        coreCount = CpuInfo.getCoreCount();
        maxMemory = DeviceInfo.getRecommendedMaxProcessesDoubled();
        poolIndex = new AtomicInteger(1);
        threadIndex = new AtomicInteger(1);
    }

    private static class NamedThreadFactory implements ThreadFactory {
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final String namePrefix;

        public NamedThreadFactory(String prefix) {
            SecurityManager s = System.getSecurityManager();
            this.group = s != null?s.getThreadGroup():Thread.currentThread().getThreadGroup();
            // poolIndex is global, so two pools with the same prefix still get distinct names,
            // e.g. IxrizaBase-io-1-thread-1.
            this.namePrefix = prefix + "-" + ThreadPools.poolIndex.getAndIncrement() + "-thread-";
        }

        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(this.group, r, this.namePrefix + this.threadNumber.getAndIncrement());
        }
    }
}
