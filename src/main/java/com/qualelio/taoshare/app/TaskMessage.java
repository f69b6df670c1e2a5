package com.qualelio.taoshare.app;

/**
 * Payload posted to InternalHandler: the task and its values.
 */
final class TaskMessage {
    final BackgroundTask task;

    final Object[] params;

    TaskMessage(BackgroundTask task, Object... params){
        this.task = task;
        // Varargs: a single result arrives as params[0].
        this.params = params;
    }
    
}
