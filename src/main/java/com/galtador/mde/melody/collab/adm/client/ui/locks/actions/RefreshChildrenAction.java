/*
 * Resolves a lock area's locked-object buffers through LockServices, using the transaction of the
 * view's admin session. Callers run the action and then read getEnhancedChildren.
 */
package com.galtador.mde.melody.collab.adm.client.ui.locks.actions;

import com.galtador.mde.melody.collab.adm.client.ui.actions.AbstractActionWithConnexion;
import com.galtador.mde.melody.collab.adm.client.ui.internal.locks.view.DurableLockView;
import com.galtador.mde.melody.collab.adm.common.locks.CDOIDEObjectBuffer;
import com.galtador.mde.melody.collab.adm.services.durablelock.LockServices;

import java.util.List;

/**
 * Action to resolve the locked objects of a lock area in the durable lock view.
 */
public class RefreshChildrenAction extends AbstractActionWithConnexion {
	private List<CDOIDEObjectBuffer> _children;

	public RefreshChildrenAction(DurableLockView view, List<CDOIDEObjectBuffer> children) {
		super(view, null, null);
		_children = children;
	}

	@Override
	public void doRun() {
		// The field is replaced by the resolved list, so getEnhancedChildren returns the
		// constructor's list until doRun has finished.
		_children = LockServices.getEObjects(_view.getAdminSession().getTransaction(), _children);
	}

	public List<CDOIDEObjectBuffer> getEnhancedChildren() {
		return _children;
	}
}
