package zenmeto.core.net.communication.stream;

/**
 * A server of a stream transport, listening on one port.
 */
interface Server {

	int getPortNumber();

	boolean stop();
}
