/*
 * Adds a user on the server. Each run first asks the server whether passwords are stored, then
 * opens the user dialog in add mode with that answer. An add request for the default repository is
 * sent only when the dialog is confirmed. Send failures are logged and shown in an error dialog,
 * and cancelling the dialog sends nothing.
 */
package com.galtador.mde.melody.collab.adm.client.ui.users.actions;

import com.galtador.mde.melody.collab.adm.client.protocol.AddUserRequest;
import com.galtador.mde.melody.collab.adm.client.ui.actions.AbstractActionWithConnexion;
import com.galtador.mde.melody.collab.adm.client.ui.internal.Activator;
import com.galtador.mde.melody.collab.adm.client.ui.internal.users.view.UserManagementView;
import com.galtador.mde.melody.collab.adm.client.ui.utils.UIUtils;
import com.galtador.mde.melody.collab.adm.client.ui.utils.UserDialog;
import com.galtador.mde.melody.collab.adm.common.net4j.object.UserDataObject;

import fr.brarivan.dsl.viewpoint.collab.api.protocol.CollabClientProtocol;
import fr.brarivan.dsl.viewpoint.collab.api.user.signal.IsPasswordToStoreRequest;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;

/**
 * {@link Action} to add user, the data are collected from the {@link UserDialog}
 */
public class AddUserAction extends AbstractActionWithConnexion {
	/**
	 * Keeps the user from the last confirmed dialog; it is replaced on each confirmed run.
	 */
	private UserDataObject _userToAdd;

	public AddUserAction(UserManagementView view, String label, ImageDescriptor imageDescriptor) {
		super(view, label, imageDescriptor);
	}

	@Override
	public void doRun() {
		UserDialog dialog = new UserDialog(UIUtils.getShell(), UserDialog.MODE.ADD, isPasswordToStore());
		if (dialog.open() == Window.OK) {
			_userToAdd = dialog.getUser();
			AddUserRequest request = new AddUserRequest(_protocol, _client.getDefaultRepositoryName(), _userToAdd);
			try {
				request.send();
			} catch (Exception e) {
				// Logging problem
				IStatus errorStatus = new Status(IStatus.ERROR, "com.galtador.mde.melody.collab.adm.client.ui", e.getMessage(), e);
				Activator.getDefault().getLog().log(errorStatus);
				ErrorDialog.openError(UIUtils.getShell(), "Impossible to add the user", null, errorStatus);
			}
		}
	}

	/**
	 * Queries the server through a new CollabClientProtocol on the client's connector, rather than
	 * the inherited _protocol. If the request throws, it logs the error and falls back to true, so
	 * the dialog still opens.
	 */
	protected boolean isPasswordToStore() {
		boolean result = true;
		IsPasswordToStoreRequest isPasswordToStoreRequest = new IsPasswordToStoreRequest(
				new CollabClientProtocol(_client.getConnector()), _client.getDefaultRepositoryName());
		try {
			result = isPasswordToStoreRequest.send();
		} catch (Exception e) {
			// Logging problem
			Activator.getDefault().getLog()
					.log(new Status(IStatus.ERROR, "com.galtador.mde.melody.collab.adm.client.ui", e.getMessage(), e));
		}
		return result;
	}
}
