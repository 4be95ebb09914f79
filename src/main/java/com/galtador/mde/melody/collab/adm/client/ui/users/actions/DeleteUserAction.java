/*
 * Removes one user from the default repository after asking for confirmation. setUserToDelete must
 * be called before the action runs, because doRun reads the user ID from the stored object for
 * both the request and the prompt.
 */
package com.galtador.mde.melody.collab.adm.client.ui.users.actions;

import com.galtador.mde.melody.collab.adm.client.protocol.RemoveUserRequest;
import com.galtador.mde.melody.collab.adm.client.ui.actions.AbstractActionWithConnexion;
import com.galtador.mde.melody.collab.adm.client.ui.internal.Activator;
import com.galtador.mde.melody.collab.adm.client.ui.internal.users.view.UserManagementView;
import com.galtador.mde.melody.collab.adm.client.ui.messages.AdminClientUIMessages;
import com.galtador.mde.melody.collab.adm.client.ui.utils.UIUtils;
import com.galtador.mde.melody.collab.adm.common.net4j.object.UserDataObject;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.osgi.util.NLS;

/**
 * {@link Action} to delete a user
 */
public class DeleteUserAction extends AbstractActionWithConnexion {
	private UserDataObject _userToDelete;

	public DeleteUserAction(UserManagementView view, String label, ImageDescriptor imageDescriptor) {
		super(view, label, imageDescriptor);
	}

	public void setUserToDelete(UserDataObject user) {
		this._userToDelete = user;
	}

	@Override
	public void doRun() {
		// The request is built before the question is asked but is sent only when the user answers
		// yes; answering no leaves it unsent.
		RemoveUserRequest request = new RemoveUserRequest(_protocol, _client.getDefaultRepositoryName(),
				_userToDelete.getUserID());

		// Create a dialog to validate the suppression
		boolean result = MessageDialog.openQuestion(UIUtils.getShell(), AdminClientUIMessages.deleteUser_popup_title,
				NLS.bind(AdminClientUIMessages.deleteUser_popup_txt, _userToDelete.getUserID()));
		// Remove the user if the response is yes
		if (result) {
			try {
				request.send();
			} catch (Exception e) {
				// Log the exception
				IStatus errorStatus = new Status(IStatus.ERROR, "com.galtador.mde.melody.collab.adm.client.ui", e.getMessage(), e);
				// The failure is logged with the exception attached before the dialog shows the
				// same status, so the log keeps the stack trace even after the dialog is
				// dismissed.
				Activator.getDefault().getLog().log(errorStatus);
				ErrorDialog.openError(UIUtils.getShell(), "Impossible to remove the user", null, errorStatus);
			}
		}
	}
}
