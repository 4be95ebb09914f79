/*
 * Writes the repository name under signal 6; reads back the boolean StandInServer's case 6 writes.
 */
package fr.brarivan.dsl.viewpoint.collab.api.user.signal;

import fr.brarivan.dsl.viewpoint.collab.api.protocol.CollabClientProtocol;

import org.eclipse.net4j.signal.RequestWithConfirmation;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Stand-in for the collab request that asks whether a repository stores its users' passwords.
 */
public class IsPasswordToStoreRequest extends RequestWithConfirmation<Boolean> {

	private static final short SIGNAL_IS_PASSWORD_TO_STORE = 6;

	private final String repositoryName;

	public IsPasswordToStoreRequest(CollabClientProtocol protocol, String repositoryName) {
		super(protocol, SIGNAL_IS_PASSWORD_TO_STORE);
		this.repositoryName = repositoryName;
	}

	@Override
	protected void requesting(ExtendedDataOutputStream out) throws Exception {
		out.writeString(repositoryName);
	}

	@Override
	protected Boolean confirming(ExtendedDataInputStream in) throws Exception {
		return in.readBoolean();
	}
}
