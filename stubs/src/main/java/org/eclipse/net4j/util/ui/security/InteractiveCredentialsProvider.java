package org.eclipse.net4j.util.ui.security;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.net4j.util.security.IPasswordCredentialsProvider;
import org.eclipse.net4j.util.security.PasswordCredentials;
import org.eclipse.net4j.util.ui.UIUtil;
import org.eclipse.net4j.util.ui.widgets.BaseDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Stand-in for net4j's interactive credentials provider: asks for user id and password in a dialog on
 * the UI thread, whatever thread calls it.
 */
public class InteractiveCredentialsProvider implements IPasswordCredentialsProvider {

	@Override
	public PasswordCredentials getCredentials() {
		PasswordCredentials[] credentials = new PasswordCredentials[1];
		Display display = Display.getDefault();
		display.syncExec(() -> new BaseDialog<Viewer>(display.getActiveShell(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL,
				"Login", "Enter your user ID and password.", new DialogSettings("login")) {

			private Text userID;

			private Text password;

			@Override
			protected void createUI(Composite parent) {
				Composite composite = new Composite(parent, SWT.NONE);
				composite.setLayout(new GridLayout(2, false));
				composite.setLayoutData(UIUtil.createGridData());
				new Label(composite, SWT.NONE).setText("User ID:");
				userID = new Text(composite, SWT.BORDER);
				userID.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				new Label(composite, SWT.NONE).setText("Password:");
				password = new Text(composite, SWT.BORDER | SWT.PASSWORD);
				password.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			}

			@Override
			protected void okPressed() {
				credentials[0] = new PasswordCredentials(userID.getText(), password.getText().toCharArray());
				super.okPressed();
			}
		}.open());
		return credentials[0];
	}
}
