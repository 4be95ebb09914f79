/*
 * Fetches every durable lock area of one repository. requesting sends the repository name.
 * confirming reads an area count, then for each area a locking id, a user id and its own lock
 * count, and builds buffers tagged with the requested name.
 */
package com.galtador.mde.melody.collab.adm.client.protocol;

import com.galtador.mde.melody.collab.adm.common.locks.CDOLockAreaBuffer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.cdo.common.id.CDOID;
import org.eclipse.emf.cdo.common.id.CDOIDUtil;
import org.eclipse.emf.cdo.common.lock.IDurableLockingManager.LockGrade;
import org.eclipse.net4j.signal.RequestWithConfirmation;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Gets the durable lock areas of a repository.
 */
public class GetAllDurableLocksRequest extends RequestWithConfirmation<Collection<CDOLockAreaBuffer>> {

	private final String repositoryName;

	public GetAllDurableLocksRequest(RemoteAdminClientProtocol protocol, String repositoryName) {
		super(protocol, RemoteAdminClientProtocol.SIGNAL_GET_ALL_DURABLE_LOCKS);
		this.repositoryName = repositoryName;
	}

	@Override
	protected void requesting(ExtendedDataOutputStream out) throws Exception {
		out.writeString(repositoryName);
	}

	@Override
	protected Collection<CDOLockAreaBuffer> confirming(ExtendedDataInputStream in) throws Exception {
		List<CDOLockAreaBuffer> areas = new ArrayList<CDOLockAreaBuffer>();
		for (int i = in.readInt(); i > 0; i--) {
			// The locking id arrives before the user id, which is the reverse of the constructor's
			// argument order.
			String durableLockingID = in.readString();
			String userID = in.readString();
			Map<CDOID, LockGrade> locks = new HashMap<CDOID, LockGrade>();
			for (int j = in.readInt(); j > 0; j--) {
				// Each lock is a long id followed by a grade name. A name that matches no
				// LockGrade constant makes valueOf throw, and a repeated id keeps the later grade.
				locks.put(CDOIDUtil.createLong(in.readLong()), LockGrade.valueOf(in.readString()));
			}
			// The repository id is not sent on the wire, so the request's name fills it in. That
			// keeps equals on these buffers consistent with the buffers DeleteDurableLocksRequest
			// matches.
			areas.add(new CDOLockAreaBuffer(repositoryName, userID, durableLockingID, locks));
		}
		return areas;
	}
}
