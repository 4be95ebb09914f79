package org.eclipse.net4j.util.ui.widgets;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Stand-in for net4j's base dialog: a title area dialog whose content subclasses create in {@link #createUI}.
 */
public abstract class BaseDialog<V extends Viewer> extends TitleAreaDialog {

	private final String title;

	private final String message;

	private final IDialogSettings dialogSettings;

	public BaseDialog(Shell shell, int shellStyle, String title, String message, IDialogSettings dialogSettings) {
		super(shell);
		setShellStyle(shellStyle);
		this.title = title;
		this.message = message;
		this.dialogSettings = dialogSettings;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(title);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		setTitle(title);
		setMessage(message);
		createUI(area);
		return area;
	}

	@Override
	protected IDialogSettings getDialogBoundsSettings() {
		return dialogSettings;
	}

	protected abstract void createUI(Composite parent);
}
