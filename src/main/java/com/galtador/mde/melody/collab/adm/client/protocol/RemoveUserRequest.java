/*
 * Sends the remove-user signal with a repository name and a user id, and returns true once the
 * server confirms.
 */
package com.galtador.mde.melody.collab.adm.client.protocol;

import org.eclipse.net4j.signal.RequestWithConfirmation;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Removes a user from a repository.
 */
public class RemoveUserRequest extends RequestWithConfirmation<Boolean> {

	private final String repositoryName;

	private final String userID;

	public RemoveUserRequest(RemoteAdminClientProtocol protocol, String repositoryName, String userID) {
		super(protocol, RemoteAdminClientProtocol.SIGNAL_REMOVE_USER);
		this.repositoryName = repositoryName;
		this.userID = userID;
	}

	@Override
	protected void requesting(ExtendedDataOutputStream out) throws Exception {
		out.writeString(repositoryName);
		out.writeString(userID);
	}

	@Override
	protected Boolean confirming(ExtendedDataInputStream in) throws Exception {
		// The reply body is never read, because arriving here is itself the confirmation.
		return true;
	}
}
