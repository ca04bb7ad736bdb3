package com.zenmeto.facet.process;

import com.zenmeto.AppBoxException;

import java.util.concurrent.RejectedExecutionException;

/**
 * <p>
 * Provides methods to facilitate working with threads
 * </p>
 */

public class ThreadService {

	private zenmeto.core.runtime.process.ThreadService delegate;
	private static ThreadService instance = new ThreadService();
	private ThreadService() {}
	/**
	 * The core singleton is fetched again on every call and stored into the one shared wrapper.
	 * All callers therefore get the same ThreadService pointing at the latest core instance.
	 */
	public static ThreadService getInstance() {
		instance.delegate = zenmeto.core.runtime.process.ThreadService.getInstance();
		return instance;
	}

    /**
     * <p>
     * Creates a new thread for the given task.
     * </p>
     */
    public Thread newThread(Runnable task) throws RejectedExecutionException, AppBoxException {
		try {
			return delegate.newThread(task);
		} catch (zenmeto.core.runtime.AppBoxException e) {
			// The core exception is wrapped so callers only see the public AppBoxException.
			// RejectedExecutionException passes through unwrapped.
			throw new AppBoxException(e);
		}
    }

    /**
     * <p>
     * Returns the number of running threads
     * </p>
     */
    public int getRunningCount() {
        return delegate.getRunningCount();
    }

    /**
     * <p>
     * Returns the maximum number of running threads allowed
     * </p>
     */
    public int getMaxRunningCount() {
        return delegate.getMaxRunningCount();
    }
}
