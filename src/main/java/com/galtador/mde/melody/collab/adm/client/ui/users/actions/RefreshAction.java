/*
 * Fetches the users of the client's default repository for the user management view over the
 * inherited connection.
 */
package com.galtador.mde.melody.collab.adm.client.ui.users.actions;

import com.galtador.mde.melody.collab.adm.client.protocol.GetUsersRequest;
import com.galtador.mde.melody.collab.adm.client.ui.actions.AbstractRefreshAction;
import com.galtador.mde.melody.collab.adm.client.ui.internal.users.view.UserManagementView;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Action to refresh the user management view.
 */
public class RefreshAction extends AbstractRefreshAction {

	public RefreshAction(UserManagementView view, String label, ImageDescriptor imageDescriptor) {
		super(view, label, imageDescriptor);
	}

	@Override
	public Object doRunWithData() throws Exception {
		// Whatever send returns is passed straight back, and a failure propagates through the
		// throws clause instead of being handled here.
		GetUsersRequest request = new GetUsersRequest(_protocol, _client.getDefaultRepositoryName());
		return request.send();
	}
}
