/*
 * Gives each new thread a numbered name from an atomic counter starting at 1, so threads created
 * at the same time never get the same number.
 */
package com.qualelio.taoshare.app;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the pool threads of BackgroundTask.
 */
final class TaskThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger(1);

    @Override
    public final Thread newThread(Runnable r) {
        return new Thread(r, "BackgroundTask #" + count.getAndIncrement());
    }
}
