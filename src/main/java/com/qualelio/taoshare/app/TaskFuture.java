package com.qualelio.taoshare.app;

import java.util.concurrent.CancellationException;
import java.util.concurrent.FutureTask;

import com.qualelio.taoshare.app.log.Logger;

/**
 * Runs a task's worker. When it ends without the worker having posted, the result (null when
 * cancelled) is posted here.
 */
final class TaskFuture extends FutureTask {
    private final BackgroundTask task;

    TaskFuture(BackgroundTask task, ParamsCallable worker) {
        super(worker);
        this.task = task;
    }

    @Override
    protected final void done() {
        try {
            task.postResultIfNotInvoked(get());
        } catch (CancellationException e) {
            task.postResultIfNotInvoked(null);
        } catch (Exception e) {
            Logger.warn(e);
        }
    }
}
