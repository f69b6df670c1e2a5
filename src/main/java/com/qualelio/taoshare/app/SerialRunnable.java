package com.qualelio.taoshare.app;

/**
 * Runs a task and then schedules the next one of its serial executor.
 */
final class SerialRunnable implements Runnable {

    private SerialExecutor executor;

    private Runnable runnable;

    SerialRunnable(SerialExecutor executor, Runnable runnable) {
        this.executor = executor;
        this.runnable = runnable;
    }

    public final void run() {
        try {
            runnable.run();
        } finally {
            // This is in finally, so a task that throws still lets the queue advance.
            executor.scheduleNext();
        }
    }
}
