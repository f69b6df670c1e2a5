/*
 * The body of a BackgroundTask's future: runs doInBackground with the stored arguments at
 * background thread priority, then posts the result.
 */
package com.qualelio.taoshare.app;

final class WorkerCallable extends ParamsCallable {

    private BackgroundTask task;

    WorkerCallable(BackgroundTask task) {
        this.task = task;
    }

    @Override
    public Object call() {
        // Set first, so that postResultIfNotInvoked posts nothing once this body has started.
        task.taskInvoked.set(true);      

        //将此线程的优先级设置为后台(THREAD_PRIORITY_BACKGROUND)，让主线程获得更多的CPU时间
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        //执行异步任务，task是BackgroundTask子类对象
        Object result = task.doInBackground(params);

        return task.postResult(result);
    }
}
