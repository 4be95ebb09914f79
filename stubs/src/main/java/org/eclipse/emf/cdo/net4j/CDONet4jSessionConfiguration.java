package org.eclipse.emf.cdo.net4j;

import org.eclipse.net4j.tcp.TCPConnector;
import org.eclipse.net4j.util.security.IPasswordCredentialsProvider;

/**
 * Stand-in for CDO's net4j session configuration: where and as whom a session logs in.
 */
public class CDONet4jSessionConfiguration {

	private TCPConnector connector;

	private String repositoryName;

	private IPasswordCredentialsProvider credentialsProvider;

	public void setConnector(TCPConnector connector) {
		this.connector = connector;
	}

	public void setRepositoryName(String repositoryName) {
		this.repositoryName = repositoryName;
	}

	public void setCredentialsProvider(IPasswordCredentialsProvider credentialsProvider) {
		this.credentialsProvider = credentialsProvider;
	}

	/**
	 * In CDO this configuration is an interface that CDONet4jUtil creates, not a class.
	 */
	public CDONet4jSession openNet4jSession() {
		return new CDONet4jSession(connector, repositoryName, credentialsProvider);
	}
}
