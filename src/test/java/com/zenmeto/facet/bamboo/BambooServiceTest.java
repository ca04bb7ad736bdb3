/*
 * Tests BambooService batons against a pool of task servers; setUp sets the pool size to 3 through
 * zenmeto.bamboo.servers. Every baton is made through hold, so tearDown frees each one and the
 * next test starts with a full pool; tearDown also clears the timeout property. The tests cover
 * accumulating tasks across servers, calling a ServerObject by response code and a RemoteCallable
 * through a proxy, releasers that refuse a release, pool exhaustion, the idle timeout, and the
 * rejection of bad arguments.
 */
package com.zenmeto.facet.bamboo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.zenmeto.AppBoxException;
import com.zenmeto.StubLoadException;
import com.zenmeto.net.RemoteCallable;
import com.zenmeto.net.ServerObject;
import com.zenmeto.net.ServerResponse;
import com.zenmeto.net.StreamReader;
import com.zenmeto.net.StreamWriter;

public class BambooServiceTest {

	/**
	 * Answers response code 21 by reading one string and writing it back with "hi " in front.
	 */
	public static class Greeter implements ServerObject {
		@ServerResponse(21)
		public void greet(StreamReader reader, StreamWriter writer) throws IOException {
			writer.appendString("hi " + reader.readString());
			writer.flush();
		}
	}

	public interface Adder extends RemoteCallable {
		int add(int a, int b);
	}

	public static class AdderImpl implements Adder {
		public int add(int a, int b) {
			return a + b;
		}
	}

	/** Answers false on its first call, then true; records the task ids it was made with. */
	public static class SecondTime implements TaskReleaser {
		/**
		 * Static so that instances the service makes are visible to the test, and cleared in
		 * setUp. onRelease is true once two instances exist, so the first release of a task is
		 * refused and the second goes through.
		 */
		static List<Long> made = new ArrayList<>();

		public SecondTime(long taskId) {
			made.add(taskId);
		}

		public boolean onRelease() {
			return made.size() > 1;
		}
	}

	/**
	 * Lacks the long task-id constructor that SecondTime has, and the test expects
	 * registerReleaser to reject it.
	 */
	public static class NoTaskId implements TaskReleaser {
		public boolean onRelease() {
			return true;
		}
	}

	/**
	 * Returns Object, which is neither primitive nor Serializable, so making a proxy for this
	 * interface must fail.
	 */
	public interface Unsendable extends RemoteCallable {
		Object get();
	}

	private final BambooService bamboo = BambooService.getInstance();
	private final List<Baton> batons = new ArrayList<>();

	@Before
	public void setUp() {
		System.setProperty("zenmeto.bamboo.servers", "3");
		SecondTime.made.clear();
	}

	@After
	public void tearDown() {
		batons.forEach(Baton::free);
		System.clearProperty("zenmeto.bamboo.servers");
		System.clearProperty("zenmeto.bamboo.timeout");
	}

	/**
	 * Records each baton so tearDown can free it even when an assertion fails partway through.
	 */
	private Baton hold(int count) throws Exception {
		Baton baton = bamboo.newBaton(count);
		batons.add(baton);
		return baton;
	}

	@Test
	public void runsTasksOnTwoServersAndGivesThemBack() throws Exception {
		Baton baton = hold(2);
		TaskTracker first = baton.accumulate();
		TaskTracker second = baton.accumulate();
		// Two tasks on a two-server baton land on different servers.
		assertNotEquals(first.getServerId(), second.getServerId());
		assertTrue(baton.registerServerObject(Greeter.class));
		assertTrue(baton.registerRemoteCallable(AdderImpl.class));
		for (TaskTracker task : baton.getTaskTrackers()) {
			StreamWriter writer = task.createWriter((short) 21);
			writer.appendString("task " + task.getTaskId());
			writer.flush();
			// derive flushes and reads the reply on the same connection, so task 7 gets back "hi
			// task 7".
			assertEquals("hi task " + task.getTaskId(), writer.derive().readString());
			writer.close();
		}
		assertEquals(5, first.createRpcProxy(Adder.class).add(2, 3));
		assertEquals(42, second.createRpcProxy(Adder.class).add(40, 2));

		assertTrue(baton.registerReleaser(SecondTime.class));
		// The first release makes one SecondTime, which answers false, so the task stays valid.
		// The second release makes another and succeeds; both instances were made with the same
		// task id.
		assertFalse(baton.releaseTaskServer(first.getTaskId()));
		assertTrue(first.isValid());
		assertTrue(baton.releaseTaskServer(first.getTaskId()));
		assertFalse(first.isValid());
		assertTrue(second.isValid());
		assertEquals(List.of(first.getTaskId(), first.getTaskId()), SecondTime.made);

		// The baton still holds one server, so only 2 of the 3 are free.
		try {
			hold(3);
			fail("only 2 of 3 servers are free");
		} catch (NoEnoughResourceException expected) {
			assertTrue(expected.getMessage(), expected.getMessage().contains("3 task servers asked, 2 free"));
		}
		// Freeing gives back the last server, after which all 3 can be held again.
		assertTrue(baton.free());
		assertFalse(second.isValid());
		hold(3);
	}

	@Test
	public void accumulatesInTurnOnServersStillHeld() throws Exception {
		Baton baton = hold(2);
		TaskTracker first = baton.accumulate();
		TaskTracker second = baton.accumulate();
		// A third accumulate wraps around to the first server in turn.
		assertEquals(first.getServerId(), baton.accumulate().getServerId());
		assertEquals(3, baton.getTaskCount());
		assertEquals(second.getTaskId(), baton.getTaskTracker(second.getTaskId()).getTaskId());

		assertTrue(baton.releaseTaskServer(first.getTaskId()));
		assertEquals(second.getServerId(), baton.accumulate().getServerId());
		// Once the first server is released, turns go to the second server only.
		assertEquals("the released server takes no turn", second.getServerId(), baton.accumulate().getServerId());
		// Releasing a task that was already given back still reports true, while an unknown id
		// reports false.
		assertTrue("already given back", baton.releaseTaskServer(first.getTaskId()));
		assertFalse("unknown task", baton.releaseTaskServer(-1));

		baton.free();
		try {
			baton.accumulate();
			fail("a freed baton holds no server");
		} catch (IllegalStateException expected) {
		}
	}

	@Test
	public void untouchedBatonTimesOut() throws Exception {
		System.setProperty("zenmeto.bamboo.timeout", "1000");
		Baton baton = hold(1);
		TaskTracker task = baton.accumulate();
		// The touch after 200 ms restarts the 1000 ms clock, so the free must come a full timeout
		// after the touch. The loop polls for up to 500 × 20 ms = 10 s.
		Thread.sleep(200);
		long touched = System.nanoTime();
		assertTrue(baton.touch());
		for (int i = 0; i < 500 && task.isValid(); i++) {
			Thread.sleep(20);
		}
		assertFalse(task.isValid());
		assertTrue("freed a whole timeout after the touch", System.nanoTime() - touched >= 1_000_000_000L);
		// A freed baton can no longer be touched.
		assertFalse(baton.touch());
	}

	@Test
	public void refusesWhatCannotBeMadeOrSent() throws Exception {
		try {
			// A count of zero is refused, with the reason carried as the cause inside
			// AppBoxException.
			hold(0);
			fail();
		} catch (AppBoxException expected) {
			assertTrue(expected.getCause().getMessage().contains("at least one task server"));
		}
		Baton baton = hold(1);
		try {
			baton.registerReleaser(NoTaskId.class);
			fail();
		} catch (IllegalArgumentException expected) {
		}
		try {
			baton.registerRemoteCallable(RemoteCallable.class);
			fail();
		} catch (StubLoadException expected) {
			assertTrue(expected.getMessage(), expected.getMessage().contains("Cannot make com.zenmeto.net.RemoteCallable"));
		}
		// A bare interface is rejected by returning false rather than by throwing.
		assertFalse(baton.registerServerObject(ServerObject.class));
		try {
			baton.accumulate().createRpcProxy(Unsendable.class);
			fail();
		} catch (StubLoadException expected) {
		}
	}
}
