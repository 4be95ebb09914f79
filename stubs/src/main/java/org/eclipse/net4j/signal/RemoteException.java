package org.eclipse.net4j.signal;

/**
 * Stand-in for net4j's RemoteException: an error that the stand-in server reported for a request.
 */
public class RemoteException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public RemoteException(String message) {
		super(message);
	}
}
