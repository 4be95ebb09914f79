package com.galtador.mde.melody.collab.adm.client.ui.actions;

import com.galtador.mde.melody.collab.adm.client.protocol.RemoteAdminClientProtocol;
import com.galtador.mde.melody.collab.adm.client.ui.internal.Activator;
import com.galtador.mde.melody.collab.adm.client.ui.internal.view.AbstractAdminView;
import com.galtador.mde.melody.collab.adm.client.utils.ClientUtility;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.net4j.signal.RemoteException;
import org.eclipse.swt.widgets.Display;

/** 
 * Parent action class that handles the process of opening and closing connection to the protocol.
 * Takes care of safe opening of the connection
 */
public abstract class AbstractActionWithConnexion extends Action {

	protected AbstractAdminView _view;

	protected RemoteAdminClientProtocol _protocol;

	protected ClientUtility _client;

	/**
	 * The view is kept for the life of the action. It supplies the client on every open and the
	 * shell for dialogs.
	 */
	public AbstractActionWithConnexion(AbstractAdminView view, String label, ImageDescriptor imageDescriptor) {
		setText(label);
		setImageDescriptor(imageDescriptor);
		_view = view;
	}

	/**
	 * Open connection with the protocol
	 */
	public void openConnexion() {
		// The client is read from the view on each open, not cached at construction.
		_client = _view.getClient();
		_protocol = _client.getClientProtocol(null);
	}

	/**
	 * Close connection with the protocol
	 */
	public void closeConnexion() {
		// Safe to call more than once: _protocol is nulled, so a second call does nothing.
		if (_protocol != null) {
			_protocol.close();
			_protocol = null;
		}
	}

	/**
	 * The actual data operation to do
	 */
	public abstract void doRun();

	/**
	 * Subclasses supply doRun only. doRun runs just when the open succeeded, and the connection is
	 * closed afterwards even if doRun throws.
	 */
	@Override
	public final void run() {
		if(safeOpenConnection()) {
			try {
				doRun();
			} finally {
				closeConnexion();
			}
		}
	}

	/**
	 * Opens the connection in the best thread
	 * @return true if the connection could be opened, false otherwise
	 */
	public boolean safeOpenConnection() {
		try {

			// Run in this thread or in a specific progress dialog thread
			if (Display.getDefault().getThread() == Thread.currentThread()) {
				// On the UI thread the open runs in a forked thread (fork = true) behind a modal,
				// non-cancelable dialog. pm.run blocks until it finishes, and any exception from
				// the runnable comes back wrapped in InvocationTargetException.
				ProgressMonitorDialog pm = new ProgressMonitorDialog(_view.getSite().getWorkbenchWindow().getShell());

				pm.run(true, false, new IRunnableWithProgress() {

					@Override
					public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
						openConnexion();
					}
				});
			} else {
				// Off the UI thread the open runs directly, so its exceptions are not wrapped and
				// none of the catch blocks below see them.
				openConnexion();
			}
			// Also reached when openConnexion left _protocol null; callers such as
			// AbstractRefreshAction check for that themselves.
			return true;

		} catch(InvocationTargetException exception) {
			// catch throwable thrown by opening connection protocol and create message
			String message;
			// The cause type only picks a hint for the user. Any other cause shows its own
			// message, which may be null.
			if (exception.getTargetException() instanceof IllegalStateException) {
				message = "Error while connecting to remote server. Please check server location.";
			} else if (exception.getTargetException() instanceof RemoteException) {
				message = "Error while connecting to remote server. Please check repository name.";
			} else if (exception.getTargetException() instanceof SecurityException) {
				message = "Error while connecting to remote server. Please check login information.";
			} else {
				message = exception.getTargetException().getMessage();
			}

			// The cause is attached so the log entry and the dialog details keep its stack trace.
			IStatus errorStatus = new Status(IStatus.ERROR, "com.galtador.mde.melody.collab.adm.client.ui", message,
					exception.getTargetException());
			Activator.getDefault().getLog().log(errorStatus);

			ErrorDialog.openError(_view.getSite().getWorkbenchWindow().getShell(), "Error in provided connection information", null, errorStatus);
			// On error action cannot be run
			return false;
		} catch (InterruptedException exception) {
			// Raised by pm.run when the wait for the forked open is interrupted.
			IStatus errorStatus = new Status(IStatus.ERROR, "com.galtador.mde.melody.collab.adm.client.ui",
					"Error when connecting to server", exception);
			Activator.getDefault().getLog().log(errorStatus);
			ErrorDialog.openError(_view.getSite().getWorkbenchWindow().getShell(), "Error when connecting to server", null, errorStatus);
			return false;
		}

	}
}
