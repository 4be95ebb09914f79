/*
 * Deletes the durable lock areas chosen in the lock view with one request over the inherited
 * connection, then reports any areas that were not removed. setLockAreaBuffers must be called
 * before each run, because the field starts out null and doRun hands it to the request as it is.
 * Partial failures are logged as a warning and shown in a message box. An exception is logged as
 * an error and shown in an error dialog.
 */
package com.galtador.mde.melody.collab.adm.client.ui.locks.actions;

import com.galtador.mde.melody.collab.adm.client.protocol.DeleteDurableLocksRequest;
import com.galtador.mde.melody.collab.adm.client.ui.actions.AbstractActionWithConnexion;
import com.galtador.mde.melody.collab.adm.client.ui.internal.Activator;
import com.galtador.mde.melody.collab.adm.client.ui.internal.locks.view.DurableLockView;
import com.galtador.mde.melody.collab.adm.common.locks.CDOLockAreaBuffer;

import java.util.Collection;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;

/**
 * Action to delete durable lock areas.
 */
public class DeleteLockAreaAction extends AbstractActionWithConnexion {

	/**
	 * Holds the areas for the next run; it keeps the same collection reference the caller passed.
	 */
	private Collection<CDOLockAreaBuffer> _durableLocksToDelete = null;

	public DeleteLockAreaAction(DurableLockView view, String label, ImageDescriptor imageDescriptor) {
		super(view, label, imageDescriptor);
	}

	public void setLockAreaBuffers(Collection<CDOLockAreaBuffer> areas) {
		_durableLocksToDelete = areas;
	}

	@Override
	public void doRun() {
		DeleteDurableLocksRequest request = new DeleteDurableLocksRequest(_protocol, _durableLocksToDelete);
		try {
			// The result holds the areas the server did not delete; when it is empty, nothing is
			// logged or shown.
			Collection<CDOLockAreaBuffer> failedLockAreaBuffers = request.send();
			if (!failedLockAreaBuffers.isEmpty()) {
				// Display the list of users that are connected
				StringBuffer lockAreaInUse = new StringBuffer(
						"Impossible to unlock every locks selected. Check that the following users are not connected : ");
				for (CDOLockAreaBuffer cdoLockAreaBuffer : failedLockAreaBuffers) {
					// Each failed area adds its own line with its user ID. Failures for users a
					// and b give the header followed by " - a" and " - b" on separate lines, and
					// one user with two failed areas is listed twice.
					lockAreaInUse.append(System.getProperty("line.separator")).append(" - ")
							.append(cdoLockAreaBuffer.getUserID());
				}

				// Logging the problem
				Activator.getDefault().getLog()
						.log(new Status(IStatus.WARNING, "com.galtador.mde.melody.collab.adm.client.ui",
								lockAreaInUse.toString()));

				// Display the problem to the user
				MessageBox msg = new MessageBox(_view.getSite().getShell(),
						SWT.ICON_WARNING | SWT.OK);
				msg.setText("Impossible to remove the lock");
				msg.setMessage(lockAreaInUse.toString());
				msg.open();
			}
		} catch (Exception e) {
			// Logging the problem
			IStatus errorStatus = new Status(IStatus.ERROR, "com.galtador.mde.melody.collab.adm.client.ui", e.getMessage(), e);
			Activator.getDefault().getLog().log(errorStatus);

			// Display the problem to the user
			ErrorDialog.openError(_view.getSite().getShell(), "Impossible to remove the lock", null, errorStatus);
		}
	}
}
