/*
 * Handles the messages that BackgroundTask.postResult sends and runs the completion step on the
 * main looper.
 */
package com.qualelio.taoshare.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Delivers task results and progress on the main thread.
 */
final class InternalHandler extends Handler {
    InternalHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        TaskMessage message = (TaskMessage) msg.obj;
        switch (msg.what) {
        // 任务执行完毕，未取消时回调onPostExecute
        case 1:
            if (!message.task.cancelled.get()) {
                message.task.onPostExecute(message.params[0]);
            }
            // Set whether or not the task was cancelled, so any later execute on the same task
            // throws.
            message.task.status = Status.FINISHED;
            break;
        // 显示进度的时候
        case 2:
            BackgroundTask.onProgressUpdate();
            break;
        default:
            break;
        }
    }
}
