/*
 * Asks the server to delete a set of durable lock areas and returns the areas it refused.
 * requesting writes a count, then each area's repository id and locking id. confirming reads back
 * the refused id pairs and matches them to the caller's own area objects.
 */
package com.galtador.mde.melody.collab.adm.client.protocol;

import com.galtador.mde.melody.collab.adm.common.locks.CDOLockAreaBuffer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.net4j.signal.RequestWithConfirmation;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Deletes durable lock areas. The server refuses the areas whose user is connected: they are the result.
 */
public class DeleteDurableLocksRequest extends RequestWithConfirmation<Collection<CDOLockAreaBuffer>> {

	private final Collection<CDOLockAreaBuffer> areas;

	public DeleteDurableLocksRequest(RemoteAdminClientProtocol protocol, Collection<CDOLockAreaBuffer> areas) {
		super(protocol, RemoteAdminClientProtocol.SIGNAL_DELETE_DURABLE_LOCKS);
		this.areas = areas;
	}

	@Override
	protected void requesting(ExtendedDataOutputStream out) throws Exception {
		// The count tells the server how many id pairs follow; an empty collection sends only a
		// zero.
		out.writeInt(areas.size());
		for (CDOLockAreaBuffer area : areas) {
			out.writeString(area.getRepositoryID());
			out.writeString(area.getDurableLockingID());
		}
	}

	@Override
	protected Collection<CDOLockAreaBuffer> confirming(ExtendedDataInputStream in) throws Exception {
		List<CDOLockAreaBuffer> refused = new ArrayList<CDOLockAreaBuffer>();
		for (int i = in.readInt(); i > 0; i--) {
			// Arguments are evaluated left to right, so the first string read is the repository id
			// and the second is the locking id. User and locks stay null because equals compares
			// only those two ids.
			CDOLockAreaBuffer key = new CDOLockAreaBuffer(in.readString(), null, in.readString(), null);
			for (CDOLockAreaBuffer area : areas) {
				// Adds the caller's own instances, with their user and locks. For example, if
				// three areas are sent and one is refused, the list holds that one original; a
				// refused pair that was never sent adds nothing.
				if (area.equals(key)) {
					refused.add(area);
				}
			}
		}
		return refused;
	}
}
