// Stand-in for the Bamboo task server cluster: task servers are net servers started here on loopback.
package zenmeto.core.facet.bamboo;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import zenmeto.core.net.NetServer;
import zenmeto.core.net.NetService;
import zenmeto.core.runtime.AppBoxException;

/**
 * Singleton that counts the task servers in use across all batons and starts and stops them.
 */
public final class BambooService {

	private static final BambooService instance = new BambooService();

	/**
	 * One daemon thread runs every baton's timeout, so pending timeouts do not keep the JVM alive.
	 */
	final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(task -> {
		Thread thread = new Thread(task, "bamboo-timeout");
		thread.setDaemon(true);
		return thread;
	});
	/**
	 * Servers started and not yet given back; guarded by this object's lock.
	 */
	private int running;
	/**
	 * Only ever incremented, so server ids are never reused.
	 */
	private int lastServerId;

	private BambooService() {
	}

	public static BambooService getInstance() {
		return instance;
	}

	/**
	 * Holds count task servers for a new baton; the limit is read on each call.
	 */
	public synchronized Baton newBaton(int count) throws IOException, AppBoxException, NoEnoughResourceException {
		if (count < 1) {
			throw new AppBoxException("A baton needs at least one task server, not " + count);
		}
		// Worked example: with the default limit 4 and 3 running, free is 1, so asking for 2
		// throws.
		int free = Integer.getInteger("zenmeto.bamboo.servers", 4) - running;
		if (count > free) {
			throw new NoEnoughResourceException(count + " task servers asked, " + free + " free");
		}
		Map<Integer, NetServer> servers = new LinkedHashMap<Integer, NetServer>();
		try {
			while (servers.size() < count) {
				servers.put(++lastServerId, NetService.getInstance().createServer(0));
				running++;
			}
		} catch (IOException e) {
			// Servers started before the failure are stopped and uncounted, so running does not
			// drift upward.
			servers.values().forEach(this::giveBack);
			throw e;
		}
		return new Baton(servers);
	}

	/**
	 * Also called by Baton when it frees a server.
	 */
	synchronized void giveBack(NetServer server) {
		server.stop();
		running--;
	}
}
