/*
 * Makes threads that share one atomic count of those started and not yet finished. start raises
 * the count, and the end of run lowers it even when the task throws. newThread refuses to make a
 * thread once the count has reached the limit, which is read on each call.
 */
package zenmeto.core.runtime.process;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

import zenmeto.core.runtime.AppBoxException;

/**
 * Makes threads and counts those that have started and not yet ended. No new thread is made
 * while that count has reached the setting zenmeto.threads.max.
 */
public final class ThreadService {

	private static final ThreadService instance = new ThreadService();

	private final AtomicInteger running = new AtomicInteger();

	private ThreadService() {
	}

	public static ThreadService getInstance() {
		return instance;
	}

	public Thread newThread(Runnable task) throws RejectedExecutionException, AppBoxException {
		if (task == null) {
			throw new AppBoxException("The task is null");
		}
		if (running.get() >= getMaxRunningCount()) {
			throw new RejectedExecutionException(running.get() + " threads are running, the most allowed");
		}
		return new Thread(task) {
			@Override
			public synchronized void start() {
				running.incrementAndGet();
				try {
					super.start();
				} catch (IllegalThreadStateException e) {
					running.decrementAndGet();
					throw e;
				}
			}

			@Override
			public void run() {
				try {
					super.run();
				} finally {
					running.decrementAndGet();
				}
			}
		};
	}

	public int getRunningCount() {
		return running.get();
	}

	public int getMaxRunningCount() {
		// Read anew on each call, so a changed property takes effect at once. It gives 64 when the
		// property is unset or not a number.
		return Integer.getInteger("zenmeto.threads.max", 64);
	}
}
