package com.galtador.mde.melody.collab.adm.client.ui.users.actions;

import com.galtador.mde.melody.collab.adm.client.protocol.GetUsersRequest;
import com.galtador.mde.melody.collab.adm.client.ui.actions.AbstractRefreshAction;
import com.galtador.mde.melody.collab.adm.client.ui.internal.Activator;
import com.galtador.mde.melody.collab.adm.client.ui.internal.users.view.UserManagementView;
import com.galtador.mde.melody.collab.adm.common.net4j.object.UserDataObject;

import java.util.Collection;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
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
		Collection<UserDataObject> users;

		GetUsersRequest request = new GetUsersRequest(_protocol, _client.getDefaultRepositoryName());
		try {
			users = request.send();
		} catch (Exception e) {
			Activator.getDefault().getLog()
					.log(new Status(IStatus.ERROR, "com.galtador.mde.melody.collab.adm.client.ui", e.getMessage(), e));
			throw e;
		}
		return users;
	}
}
