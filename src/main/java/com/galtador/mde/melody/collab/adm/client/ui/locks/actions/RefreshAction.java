/*
 * Fetches every durable lock of the client's default repository for the lock view, using the
 * inherited connection.
 */
package com.galtador.mde.melody.collab.adm.client.ui.locks.actions;

import com.galtador.mde.melody.collab.adm.client.protocol.GetAllDurableLocksRequest;
import com.galtador.mde.melody.collab.adm.client.ui.actions.AbstractRefreshAction;
import com.galtador.mde.melody.collab.adm.client.ui.internal.locks.view.DurableLockView;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Action to refresh the durable lock view.
 */
public class RefreshAction extends AbstractRefreshAction {

	public RefreshAction(DurableLockView view, String label, ImageDescriptor imageDescriptor) {
		super(view, label, imageDescriptor);
	}

	@Override
	public Object doRunWithData() throws Exception {
		// The repository name is read from the client on each run, and any failure from send
		// propagates to the caller through the throws clause.
		GetAllDurableLocksRequest request = new GetAllDurableLocksRequest(_protocol, _client.getDefaultRepositoryName());
		return request.send();
	}
}
