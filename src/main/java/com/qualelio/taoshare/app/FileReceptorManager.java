/*
 * Queues downloads on a two-thread pool, so at most two FileReceptors run at once and the rest
 * wait. submit ignores a task id already in submittedIds, and FileReceptor.finish calls
 * removeSubmitted so the id can be submitted again. Both methods synchronize on the instance
 * around the set.
 */
package com.qualelio.taoshare.app;

import com.qualelio.taoshare.app.model.ShareSession;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class FileReceptorManager {
    private ExecutorService executor;
    private Set submittedIds;
    private static FileReceptorManager instance;

    private FileReceptorManager() {
    	this.executor = Executors.newFixedThreadPool(2);
    	this.submittedIds = new HashSet();
    }

    public static FileReceptorManager getInstance() {
        // Created lazily on first use, together with its pool.
        if (instance == null) {
        	instance = new FileReceptorManager();
        }
        return instance;
    }

    public synchronized final void submit(ShareSession shareSession) {
    	String taskId = shareSession.getTaskId();
    	if (submittedIds.contains(taskId)) {
    		return;
    	}
    	submittedIds.add(taskId);
        executor.submit(new FileReceptor(ShareManager.getInstance(), shareSession));
    }
    
    public synchronized final void removeSubmitted(String taskId) {
    	submittedIds.remove(taskId);
    }
}
