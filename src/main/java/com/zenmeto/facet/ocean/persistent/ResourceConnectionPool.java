package com.zenmeto.facet.ocean.persistent;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The idle connections to one JDBC URL. Each loan wraps a driver connection in a new
 * ResourceConnection; closing the loan puts the driver connection back for the next one.
 */
final class ResourceConnectionPool {

	private static final Map<String, ResourceConnectionPool> pools = new ConcurrentHashMap<String, ResourceConnectionPool>();

	private final String url;

	private final Deque<Connection> idle = new ArrayDeque<Connection>();

	private ResourceConnectionPool(String url) {
		this.url = url;
	}

	static ResourceConnectionPool getPool(String url) {
		return pools.computeIfAbsent(url, ResourceConnectionPool::new);
	}

	synchronized Connection getConnection() throws SQLException {
		Connection target = idle.poll();
		if (target == null) {
			target = DriverManager.getConnection(url);
		}
		return (Connection) Proxy.newProxyInstance(ResourceConnection.class.getClassLoader(),
				new Class<?>[] { ResourceConnection.class }, new Loan(target));
	}

	/**
	 * Closes the driver connection behind the loan and keeps it out of the pool; null, when no
	 * connection was got, does nothing.
	 */
	synchronized void removeConnection(ResourceConnection connection) throws SQLException {
		if (connection == null) {
			return;
		}
		Loan loan = (Loan) Proxy.getInvocationHandler(connection);
		loan.returned = true;
		idle.remove(loan.target);
		loan.target.close();
	}

	private synchronized void giveBack(Connection target) {
		idle.push(target);
	}

	private class Loan implements InvocationHandler {

		final Connection target;

		boolean returned;

		Loan(Connection target) {
			this.target = target;
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			if (method.getName().equals("close")) {
				if (!returned) {
					returned = true;
					giveBack(target);
				}
				return null;
			}
			try {
				return method.invoke(target, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		}
	}
}
