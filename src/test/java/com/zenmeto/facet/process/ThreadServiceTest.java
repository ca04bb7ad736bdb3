/*
 * Checks that ThreadService, with zenmeto.threads.max set to 2, counts only threads that are
 * started and not yet finished. It refuses new threads while two run and refuses a null task. A
 * shared latch keeps the test's threads waiting until they are released.
 */
package com.zenmeto.facet.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.zenmeto.AppBoxException;

public class ThreadServiceTest {

	private final ThreadService service = ThreadService.getInstance();
	private final CountDownLatch release = new CountDownLatch(1);

	@Before
	public void limit() {
		System.setProperty("zenmeto.threads.max", "2");
	}

	@After
	public void unlimit() {
		// Releasing the latch here frees any thread still waiting when a test fails before its own
		// release.
		release.countDown();
		System.clearProperty("zenmeto.threads.max");
	}

	private Thread blocked(AtomicInteger runs) throws AppBoxException {
		return service.newThread(() -> {
			try {
				release.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			runs.incrementAndGet();
		});
	}

	@Test
	public void limitRefusesUntilThreadsEnd() throws Exception {
		AtomicInteger runs = new AtomicInteger();
		Thread first = blocked(runs);
		Thread second = blocked(runs);
		assertEquals("made, not started", 0, service.getRunningCount());
		first.start();
		second.start();
		assertEquals(2, service.getRunningCount());
		try {
			// With two threads running, a third request is refused with
			// RejectedExecutionException.
			service.newThread(runs::incrementAndGet);
			fail("limit reached");
		} catch (RejectedExecutionException expected) {
		}
		release.countDown();
		// Joining both threads makes sure they have ended before the count is checked.
		first.join();
		second.join();
		assertEquals(0, service.getRunningCount());
		Thread after = service.newThread(runs::incrementAndGet);
		after.start();
		after.join();
		// 3 is the two released threads plus the one made after the count fell to 0; the refused
		// task never ran.
		assertEquals(3, runs.get());
	}

	@Test(expected = AppBoxException.class)
	public void nullTaskIsRefused() throws AppBoxException {
		service.newThread(null);
	}
}
