package com.galtador.mde.melody.collab.adm.client.protocol;

import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.tcp.TCPConnector;

/**
 * The admin protocol of the repository server, and the ids of its requests.
 */
public class RemoteAdminClientProtocol extends SignalProtocol {

	public static final short SIGNAL_GET_ALL_DURABLE_LOCKS = 1;

	public static final short SIGNAL_DELETE_DURABLE_LOCKS = 2;

	public static final short SIGNAL_GET_USERS = 3;

	public static final short SIGNAL_ADD_USER = 4;

	public static final short SIGNAL_REMOVE_USER = 5;

	public RemoteAdminClientProtocol(TCPConnector connector) {
		super(connector);
	}
}
