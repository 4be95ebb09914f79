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
	 * @throws IllegalStateException when the address has no host or nothing listens at it
	 */
	public Socket connect() {
		try {
			int colon = description.lastIndexOf(':');
			if (colon < 1) {
				throw new IllegalArgumentException("No host");
			}
			return new Socket(description.substring(0, colon), Integer.parseInt(description.substring(colon + 1)));
		} catch (Exception e) {
			throw new IllegalStateException("Cannot connect to " + description, e);
		}
	}
}
