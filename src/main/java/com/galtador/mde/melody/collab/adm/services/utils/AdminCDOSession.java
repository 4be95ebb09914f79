package com.galtador.mde.melody.collab.adm.services.utils;

import org.eclipse.emf.cdo.net4j.CDONet4jSession;
import org.eclipse.emf.cdo.net4j.CDONet4jSessionConfiguration;
import org.eclipse.emf.cdo.transaction.CDOTransaction;
import org.eclipse.net4j.tcp.TCPConnector;
import org.eclipse.net4j.util.security.IPasswordCredentialsProvider;

/**
 * The administrator's CDO session on a repository, with the transaction that loads its objects.
 */
public class AdminCDOSession {

	private final CDONet4jSession session;

	private final CDOTransaction transaction;

	/**
	 * Logs in and opens the transaction.
	 *
	 * @throws IllegalStateException when the server cannot be reached
	 * @throws org.eclipse.net4j.signal.RemoteException when the repository is unknown
	 * @throws SecurityException when the login is refused
	 */
	public AdminCDOSession(TCPConnector connector, String repositoryName, IPasswordCredentialsProvider credentialsProvider) {
		CDONet4jSessionConfiguration configuration = new CDONet4jSessionConfiguration();
		configuration.setConnector(connector);
		configuration.setRepositoryName(repositoryName);
		configuration.setCredentialsProvider(credentialsProvider);
		session = configuration.openNet4jSession();
		transaction = session.openTransaction();
	}

	public CDOTransaction getTransaction() {
		return transaction;
	}

	/**
	 * Closes the transaction and the session.
	 */
	public void cleanUp() {
		transaction.close();
		session.close();
	}
}
