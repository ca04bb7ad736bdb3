package zenmeto.core.facet.bamboo;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import zenmeto.core.net.NetServer;
import zenmeto.core.net.communication.RemoteCallable;
import zenmeto.core.net.communication.ServerObject;
import zenmeto.core.net.communication.rpc.StubLoadException;
import zenmeto.core.nugget.info.InfoTracker;

/**
 * A batch of tasks on the task servers it holds. Untouched for zenmeto.bamboo.timeout
 * milliseconds, it frees itself.
 */
public class Baton {

	private static final AtomicLong lastTaskId = new AtomicLong();

	private final Map<Integer, NetServer> servers;
	private final Map<Long, TaskTracker> tasks = new LinkedHashMap<Long, TaskTracker>();
	private final List<Constructor<? extends TaskReleaser>> releasers = new ArrayList<Constructor<? extends TaskReleaser>>();
	private int turn;
	private ScheduledFuture<?> timeout;

	Baton(Map<Integer, NetServer> servers) {
		this.servers = servers;
		touch();
	}

	/**
	 * Gives back every server still held; false when none was.
	 */
	public synchronized boolean free() {
		if (servers.isEmpty()) {
			return false;
		}
		timeout.cancel(false);
		servers.values().forEach(BambooService.getInstance()::giveBack);
		servers.clear();
		return true;
	}

	/**
	 * Adds a task on the held servers in turn.
	 */
	public synchronized TaskTracker accumulate() {
		if (servers.isEmpty()) {
			throw new IllegalStateException("The baton holds no task server");
		}
		List<Integer> ids = new ArrayList<Integer>(servers.keySet());
		int serverId = ids.get(turn++ % ids.size());
		TaskTracker tracker = new TaskTracker(this, lastTaskId.incrementAndGet(), serverId, servers.get(serverId).getPortNumber());
		tasks.put(tracker.getTaskId(), tracker);
		return tracker;
	}

	public synchronized boolean registerReleaser(Class<? extends TaskReleaser> releaser) throws IllegalArgumentException {
		try {
			releasers.add(releaser.getConstructor(long.class));
			return true;
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(releaser.getName() + " has no public constructor taking the task id (long)", e);
		}
	}

	public synchronized int getTaskCount() {
		return tasks.size();
	}

	public synchronized TaskTracker getTaskTracker(long taskId) {
		return tasks.get(taskId);
	}

	public synchronized TaskTracker[] getTaskTrackers() {
		return tasks.values().toArray(new TaskTracker[0]);
	}

	/**
	 * Registers a new instance on each held server.
	 */
	public synchronized boolean registerRemoteCallable(Class<? extends RemoteCallable> remoteCallable) throws StubLoadException {
		boolean registered = true;
		for (NetServer server : servers.values()) {
			registered &= server.register(make(remoteCallable));
		}
		return registered;
	}

	/**
	 * Registers a new instance on each held server; false, logged, when one cannot be made.
	 */
	public synchronized boolean registerServerObject(Class<? extends ServerObject> serverObject) {
		boolean registered = true;
		try {
			for (NetServer server : servers.values()) {
				registered &= server.register(make(serverObject));
			}
		} catch (StubLoadException e) {
			InfoTracker.error(e.getMessage(), e.getCause());
			return false;
		}
		return registered;
	}

	private static <T> T make(Class<T> type) throws StubLoadException {
		try {
			return type.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new StubLoadException("Cannot make " + type.getName(), e);
		}
	}

	/**
	 * Asks each releaser made with the task id; the task's server is given back only when all
	 * answer true. True when the server is already given back, false for an unknown task.
	 */
	public synchronized boolean releaseTaskServer(long taskId) {
		TaskTracker tracker = tasks.get(taskId);
		if (tracker == null || !tracker.isValid()) {
			return tracker != null;
		}
		boolean released = true;
		for (Constructor<? extends TaskReleaser> releaser : releasers) {
			try {
				released &= releaser.newInstance(taskId).onRelease();
			} catch (ReflectiveOperationException e) {
				InfoTracker.error("Cannot make releaser " + releaser.getName(), e);
				released = false;
			}
		}
		if (released) {
			BambooService.getInstance().giveBack(servers.remove(tracker.getServerId()));
		}
		return released;
	}

	/**
	 * Renews the timeout; false once the baton is freed or its timeout has fired.
	 */
	public synchronized boolean touch() {
		if (servers.isEmpty() || timeout != null && !timeout.cancel(false)) {
			return false;
		}
		timeout = BambooService.getInstance().timer.schedule(this::free, Long.getLong("zenmeto.bamboo.timeout", 60000), TimeUnit.MILLISECONDS);
		return true;
	}

	synchronized boolean holds(int serverId) {
		return servers.containsKey(serverId);
	}
}
