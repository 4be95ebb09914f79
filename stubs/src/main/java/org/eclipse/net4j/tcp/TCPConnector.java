package org.eclipse.net4j.tcp;

import java.net.Socket;

/**
 * Stand-in for net4j's TCP connector: the "host:port" of a server that each protocol opens a socket to.
 */
public class TCPConnector {

	private final String description;

	public TCPConnector(String description) {
		this.description = description;
	}

	/**
	 * @throws IllegalStateException when nothing listens at the address
	 */
	public Socket connect() {
		try {
			int colon = description.lastIndexOf(':');
			return new Socket(description.substring(0, colon), Integer.parseInt(description.substring(colon + 1)));
		} catch (Exception e) {
			throw new IllegalStateException("Cannot connect to " + description, e);
		}
	}
}
