/*
 * Sends the add-user signal for one repository and returns true once the server confirms. The
 * constructor stores the repository name and user, and requesting writes them.
 */
package com.galtador.mde.melody.collab.adm.client.protocol;

import com.galtador.mde.melody.collab.adm.common.net4j.object.UserDataObject;

import org.eclipse.net4j.signal.RequestWithConfirmation;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Adds a user to a repository.
 */
public class AddUserRequest extends RequestWithConfirmation<Boolean> {

	private final String repositoryName;

	private final UserDataObject user;

	public AddUserRequest(RemoteAdminClientProtocol protocol, String repositoryName, UserDataObject user) {
		super(protocol, RemoteAdminClientProtocol.SIGNAL_ADD_USER);
		this.repositoryName = repositoryName;
		this.user = user;
	}

	@Override
	protected void requesting(ExtendedDataOutputStream out) throws Exception {
		// Writes three strings in a fixed order: repository name, user id, then the password built
		// from its char array.
		out.writeString(repositoryName);
		out.writeString(user.getUserID());
		out.writeString(new String(user.getPassword()));
	}

	@Override
	protected Boolean confirming(ExtendedDataInputStream in) throws Exception {
		// Nothing is read from the reply, so reaching this point means the server confirmed, and
		// the result is always true.
		return true;
	}
}
