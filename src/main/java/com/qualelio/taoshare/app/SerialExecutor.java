/*
 * Queues commands and passes them one at a time to BackgroundTask.THREAD_POOL_EXECUTOR. Each
 * wrapping SerialRunnable calls scheduleNext when it ends, which starts the next command.
 */
package com.qualelio.taoshare.app;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

final class SerialExecutor implements Executor {

    private Runnable active;

    private ArrayDeque tasks = new ArrayDeque();

    public final synchronized void execute(Runnable command) {
        tasks.offer(new SerialRunnable(this, command));

        // Work starts here only when nothing is active. Otherwise the running command's
        // scheduleNext picks up the new one.
        if (active == null) {
            scheduleNext();
        }
    }

    protected final synchronized void scheduleNext() {
        active = (Runnable) tasks.poll();

        if (active != null) {
            BackgroundTask.THREAD_POOL_EXECUTOR.execute(active);
        }
    }
}
