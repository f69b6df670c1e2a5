/*
 * Runs subclass work off the main thread and delivers the result back on it. executeOnExecutor
 * stores the arguments on a WorkerCallable and submits the future that wraps it. On a pool thread
 * the callable runs doInBackground, and postResult sends a message to the shared InternalHandler,
 * which calls onPostExecute on the main looper unless the task was cancelled. The status moves
 * from PENDING to RUNNING to FINISHED, and a task whose status is not PENDING cannot be started
 * again.
 */
package com.qualelio.taoshare.app;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @功能：异步任务基类
 */

public abstract class BackgroundTask {
    private final ParamsCallable worker;
    private final FutureTask future;
    AtomicBoolean cancelled;
    private static final InternalHandler sHandler;
    volatile Status status;
    private static volatile Executor sDefaultExecutor;
    AtomicBoolean taskInvoked;
    private static final BlockingQueue poolWorkQueue;
    private static final ThreadFactory sThreadFactory;
    public static final Executor THREAD_POOL_EXECUTOR;
    private static Executor serialExecutor;

    static {
        // InternalHandler binds to the main Looper, whichever thread first loads this class.
        sHandler = new InternalHandler();
        sThreadFactory = new TaskThreadFactory();
        // The pool keeps 5 core threads. When they are busy, up to 10 jobs wait in the bounded
        // queue, and after that extra threads are made up to 128. Idle extra threads end after one
        // second.
        poolWorkQueue = new LinkedBlockingQueue(10);
        THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(5, 128, 1L, TimeUnit.SECONDS, poolWorkQueue, sThreadFactory);
        serialExecutor = new SerialExecutor();
        // execute() goes through the serial executor, so tasks started that way run one at a time
        // in submission order.
        sDefaultExecutor = serialExecutor;
    }

    public BackgroundTask() {
        status = Status.PENDING;
        cancelled = new AtomicBoolean();
        taskInvoked = new AtomicBoolean();
        worker = new WorkerCallable(this);
        future = new TaskFuture(this, worker);
    }

    protected abstract Object doInBackground(Object... args);

    protected void onPostExecute(Object result) {
    }

    protected static void onProgressUpdate() {
    }

    Object postResult(Object result) {
        sHandler.obtainMessage(1, new TaskMessage(this, result)).sendToTarget();
        return result;
    }

    /** 任务尚未被调用时才投递结果 */
    void postResultIfNotInvoked(Object result) {
        if (!taskInvoked.get()) {
            postResult(result);
        }
    }

    /**
     * 只能被执行一次，不然会抛出IllegalStateException异常
     */
    public final BackgroundTask execute(Object... params) {
        return executeOnExecutor(sDefaultExecutor, params);
    }

    /**
     * 将任务放入指定的线程池中运行,这是一个final方法
     */
    public final BackgroundTask executeOnExecutor(Executor exec, Object... params) {
        // PENDING never reaches the switch, so the default branch does nothing.
        if(status != Status.PENDING){
            switch (status){
            case RUNNING:
                throw new IllegalStateException("Cannot execute task: the task is already running.");
            case FINISHED:
                throw new IllegalStateException(
                        "Cannot execute task: the task has already been executed (a task can be executed only once)");
            default:
                break;
            }
        }
        // Set before submission, so a second call fails at once, even before the pool starts the
        // job.
        status = Status.RUNNING;
        
        // The parameters must be on the callable before the future is handed to the executor,
        // since call() reads them.
        worker.params=params;
        exec.execute(future);

        return this;
    }

}
