package org.eclipse.net4j.signal;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;

import org.eclipse.net4j.tcp.TCPConnector;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Stand-in for net4j's signal protocol: one socket to the server, opened at once, that requests share.
 */
public class SignalProtocol {

	private final Socket socket;

	final ExtendedDataOutputStream out;

	final ExtendedDataInputStream in;

	public SignalProtocol(TCPConnector connector) {
		// This stub opens its own socket at once, while net4j protocols share a connector's
		// multiplexed channels.
		socket = connector.connect();
		try {
			out = new ExtendedDataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
			in = new ExtendedDataInputStream(new BufferedInputStream(socket.getInputStream()));
		} catch (IOException e) {
			close();
			throw new IllegalStateException(e);
		}
	}

	public void close() {
		try {
			socket.close();
		} catch (IOException e) {
			// Already closed
		}
	}
}
