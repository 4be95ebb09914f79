package com.galtador.mde.melody.collab.adm.client.ui.actions;

import com.galtador.mde.melody.collab.adm.client.ui.internal.Activator;
import com.galtador.mde.melody.collab.adm.client.ui.internal.view.AbstractAdminView;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Display;

/**
 * Parent class of any action that is refreshed from the server.
 * In both success and failure cases, the view is given feedback.
 */
public abstract class AbstractRefreshAction extends AbstractActionWithConnexion {

	public AbstractRefreshAction(AbstractAdminView view, String label, ImageDescriptor imageDescriptor) {
		super(view, label, imageDescriptor);
	}

	/**
	 * A null protocol gives the view an empty input. syncExec is needed because this may run in
	 * the progress dialog's worker thread. doRun still follows, since safeOpenConnection returned
	 * true.
	 */
	@Override
	public void openConnexion() {
		super.openConnexion();

		if (_protocol == null) {
			Display.getDefault().syncExec(new Runnable() {

				@Override
				public void run() {
					_view.provideFeedbackOnRefreshError(null);
				}
			});
		}
	}

	/**
	 * Runs in the thread that called run(). Any failure, including one caused by a null protocol,
	 * is logged and the view is reset to an empty input.
	 */
	@Override
	public void doRun() {
		// Invoke and provide visual feedback
		try {
			Object data = doRunWithData();
			_view.provideFeedbackOnRefreshSuccess(data);
		} catch (Exception e) {
			Activator.getDefault().getLog()
					.log(new Status(IStatus.ERROR, "com.galtador.mde.melody.collab.adm.client.ui", e.getMessage(), e));
			_view.provideFeedbackOnRefreshError(null);
		}
	}

	/**
	 * Get the data from the server to set to the view  
	 * @return the data to display
	 * @throws Exception any exception thrown needs to be catched by caller
	 */
	public abstract Object doRunWithData() throws Exception;
}
