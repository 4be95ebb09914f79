package fr.brarivan.dsl.viewpoint.collab.api.protocol;

import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.tcp.TCPConnector;

/**
 * Stand-in for the collab client protocol: the connection that the collab requests go through.
 */
public class CollabClientProtocol extends SignalProtocol {

	public CollabClientProtocol(TCPConnector connector) {
		super(connector);
	}
}
