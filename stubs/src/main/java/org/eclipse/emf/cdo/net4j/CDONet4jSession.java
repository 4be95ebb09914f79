package org.eclipse.emf.cdo.net4j;

import org.eclipse.emf.cdo.transaction.CDOTransaction;
import org.eclipse.net4j.signal.RequestWithConfirmation;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.tcp.TCPConnector;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;
import org.eclipse.net4j.util.security.IPasswordCredentialsProvider;
import org.eclipse.net4j.util.security.PasswordCredentials;

/**
 * Stand-in for a CDO session: logs in to a repository of the stand-in server and loads its model.
 */
public class CDONet4jSession {

	private static final short SIGNAL_OPEN_SESSION = 7;

	private static final short SIGNAL_LOAD_MODEL = 8;

	private final SignalProtocol protocol;

	private final String repositoryName;

	/**
	 * @throws IllegalStateException when the server cannot be reached
	 * @throws org.eclipse.net4j.signal.RemoteException when the repository is unknown
	 * @throws SecurityException when the login is refused
	 */
	CDONet4jSession(TCPConnector connector, String repositoryName, IPasswordCredentialsProvider credentialsProvider) {
		// CDO's CDONet4jSession is an interface, while this class logs in from its constructor
		// over a socket of its own.
		this.repositoryName = repositoryName;
		protocol = new SignalProtocol(connector);
		try {
			PasswordCredentials credentials = credentialsProvider.getCredentials();
			if (!send(new RequestWithConfirmation<Boolean>(protocol, SIGNAL_OPEN_SESSION) {
				@Override
				protected void requesting(ExtendedDataOutputStream out) throws Exception {
					out.writeString(repositoryName);
					out.writeString(credentials == null ? null : credentials.getUserID());
					out.writeString(credentials == null ? null : new String(credentials.getPassword()));
				}

				@Override
				protected Boolean confirming(ExtendedDataInputStream in) throws Exception {
					return in.readBoolean();
				}
			})) {
				throw new SecurityException("Login refused by repository " + repositoryName);
			}
		} catch (RuntimeException e) {
			protocol.close();
			throw e;
		}
	}

	/**
	 * CDO loads objects on demand, but this stub fetches the whole model as one XMI string for
	 * each transaction.
	 */
	public CDOTransaction openTransaction() {
		return new CDOTransaction(send(new RequestWithConfirmation<String>(protocol, SIGNAL_LOAD_MODEL) {
			@Override
			protected void requesting(ExtendedDataOutputStream out) throws Exception {
				out.writeString(repositoryName);
			}

			@Override
			protected String confirming(ExtendedDataInputStream in) throws Exception {
				return in.readString();
			}
		}));
	}

	public void close() {
		protocol.close();
	}

	private static <T> T send(RequestWithConfirmation<T> request) {
		try {
			return request.send();
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
