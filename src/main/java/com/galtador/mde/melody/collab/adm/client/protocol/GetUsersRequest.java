/*
 * Lists the users of one repository. requesting sends the repository name. confirming reads a user
 * count, then an id and a password string for each user, and returns UserDataObject instances in
 * the order the server sent them.
 */
package com.galtador.mde.melody.collab.adm.client.protocol;

import com.galtador.mde.melody.collab.adm.common.net4j.object.UserDataObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.net4j.signal.RequestWithConfirmation;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Gets the users of a repository.
 */
public class GetUsersRequest extends RequestWithConfirmation<Collection<UserDataObject>> {

	private final String repositoryName;

	public GetUsersRequest(RemoteAdminClientProtocol protocol, String repositoryName) {
		super(protocol, RemoteAdminClientProtocol.SIGNAL_GET_USERS);
		this.repositoryName = repositoryName;
	}

	@Override
	protected void requesting(ExtendedDataOutputStream out) throws Exception {
		out.writeString(repositoryName);
	}

	@Override
	protected Collection<UserDataObject> confirming(ExtendedDataInputStream in) throws Exception {
		List<UserDataObject> users = new ArrayList<UserDataObject>();
		for (int i = in.readInt(); i > 0; i--) {
			// Left-to-right evaluation reads the id before the password; swapping the two reads
			// would mix them up.
			users.add(new UserDataObject(in.readString(), in.readString().toCharArray()));
		}
		return users;
	}
}
