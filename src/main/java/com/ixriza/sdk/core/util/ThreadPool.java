package com.ixriza.sdk.core.util;

import com.ixriza.sdk.base.util.ThreadPools;

import java.util.concurrent.ExecutorService;

/**
 * Threads of the newer SDK parts; hands on to base.util.ThreadPools.
 */
public class ThreadPool {

    public static Thread newNamedThread(String name, Runnable runnable) {
        return ThreadPools.newThread(name, runnable);
    }

    public static ExecutorService newSingleThreadExecutor(String name) {
        return ThreadPools.newSingleExecutor(name);
    }
}
