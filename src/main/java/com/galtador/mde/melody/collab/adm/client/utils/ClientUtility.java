package com.galtador.mde.melody.collab.adm.client.utils;

import com.galtador.mde.melody.collab.adm.client.protocol.RemoteAdminClientProtocol;

import fr.brarivan.dsl.viewpoint.collab.model.cdoconfig.ConnectionType;

import org.eclipse.net4j.tcp.TCPConnector;

/**
 * Where the admin client connects to: connection type, host, port and repository name.
 */
public class ClientUtility {

	private final ConnectionType _connectionType;

	private final String _host;

	private final String _port;

	private final String _repositoryName;

	/**
	 * The default location: a local repository server.
	 */
	public ClientUtility() {
		this(ConnectionType.TCP, "localhost", "2036", "capella");
	}

	public ClientUtility(ConnectionType connectionType, String host, String port, String repositoryName) {
		_connectionType = connectionType;
		_host = host;
		_port = port;
		_repositoryName = repositoryName;
	}

	public ConnectionType getConnectionType() {
		return _connectionType;
	}

	public String getHost() {
		return _host;
	}

	public String getPort() {
		return _port;
	}

	public String getDefaultRepositoryName() {
		return _repositoryName;
	}

	public TCPConnector getConnector() {
		return new TCPConnector(_host + ":" + _port);
	}

	/**
	 * Opens the admin protocol.
	 *
	 * @param connector the connector to open it on, or null for this location's
	 * @throws IllegalStateException when the server cannot be reached
	 */
	public RemoteAdminClientProtocol getClientProtocol(TCPConnector connector) {
		return new RemoteAdminClientProtocol(connector == null ? getConnector() : connector);
	}
}
