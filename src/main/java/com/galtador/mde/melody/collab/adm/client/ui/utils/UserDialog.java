/*
 * Shows a modal form for adding or editing a user: a user ID field and, when passwords are
 * managed, a masked password field with a checkbox that reveals it. Every edit in either field
 * reruns checkFields, which enables the OK button only when both values pass validation and
 * otherwise lists the reasons in the dialog's error message. Pressing OK copies the field values
 * into a UserDataObject, which callers read through getUser once the dialog has closed.
 */
package com.galtador.mde.melody.collab.adm.client.ui.utils;

import com.galtador.mde.melody.collab.adm.client.ui.internal.Activator;
import com.galtador.mde.melody.collab.adm.client.ui.messages.AdminClientUIMessages;
import com.galtador.mde.melody.collab.adm.common.net4j.object.UserDataObject;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.net4j.util.ui.UIUtil;
import org.eclipse.net4j.util.ui.widgets.BaseDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class UserDialog extends BaseDialog<Viewer> {

  private Text _userIDControl;

  private Text _passwordControl;

  private MODE _mode;

  private boolean _isUserEditable;

  private UserDataObject _userData;
  
  private boolean isPasswordManaged=true;


  /**
   * The mode picks both the window title and whether the user ID can be typed into: EDIT shows the
   * ID read-only, ADD leaves it editable.
   */
  public UserDialog(Shell shell, MODE mode) {
    super(shell, SWT.APPLICATION_MODAL | SWT.SHELL_TRIM, mode == MODE.EDIT ? AdminClientUIMessages.userDialog_user_window_title_modify : AdminClientUIMessages.userDialog_user_window_title_add, null, Activator.getDefault().getDialogSettings());
    this._mode = mode;
    switch (_mode) {
      case EDIT:
        this._isUserEditable = false;
        break;
      case ADD:
        this._isUserEditable = true;
        break;
      default:
        break;
    }
    setHelpAvailable(false);
  }
  
  /**
   * With false, createUI builds no password row, so _passwordControl stays null; isValidPassword
   * and okPressed test the same flag and never touch it.
   */
  public UserDialog(Shell shell, MODE mode, boolean isPasswordManaged) {
    this(shell, mode);
    this.isPasswordManaged=isPasswordManaged;
  }

  @Override
  protected void createUI(Composite parent) {
    Composite composite = new Composite(parent, SWT.NONE);
    composite.setLayout(new GridLayout(2, false));
    composite.setLayoutData(UIUtil.createGridData());

    // Create the controls
    GridData labelLayoutData = new GridData(SWT.FILL, SWT.FILL, false, false);
    GridData fieldLayoutData = new GridData(SWT.FILL, SWT.FILL, true, false);
    // --- User
    Label userLabel = new Label(composite, SWT.NONE);
    userLabel.setText(AdminClientUIMessages.userDialog_user_lbl);
    userLabel.setLayoutData(labelLayoutData);

    // The ID field keeps its own layout data; the password widgets below get fresh GridData
    // instances, since SWT layout data must not be shared between controls.
    _userIDControl = new Text(composite, SWT.BORDER);
    _userIDControl.setEditable(_isUserEditable);
    _userIDControl.setLayoutData(fieldLayoutData);
    _userIDControl.addModifyListener(new ModifyListener() {

      @Override
      public void modifyText(ModifyEvent e) {
        checkFields();

      }
    });

    // --- password
    if (isPasswordManaged ) {
    Label passwordLabel = new Label(composite, SWT.NONE);
    passwordLabel.setText(AdminClientUIMessages.userDialog_password_lbl);
    passwordLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));

    _passwordControl = new Text(composite, SWT.PASSWORD | SWT.BORDER);
    _passwordControl.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
    // The platform's mask character is saved so unticking the checkbox can restore it, while
    // setting '\0' below shows the text in clear.
    final char echoChar = _passwordControl.getEchoChar();
    _passwordControl.addModifyListener(new ModifyListener() {
      @Override
      public void modifyText(ModifyEvent e) {
        checkFields();
      }
    });
    // added to see password
    final Button checkBox = new Button(composite, SWT.CHECK | SWT.LEFT);
    checkBox.setText(AdminClientUIMessages.userDialog_showPassword_lbl);
    checkBox.setSelection(false);
    checkBox.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        boolean showPassword = checkBox.getSelection();
        if (showPassword) {
          _passwordControl.setEchoChar('\0');
        } else {
          _passwordControl.setEchoChar(echoChar);
        }
      }
    });
    }

  }

  @Override
  protected Control createContents(Composite parent) {
    // The OK button exists only after the superclass has built the button bar, so the first
    // validation runs here; with the ID still empty, OK starts disabled and the user-ID message is
    // shown.
    Control content = super.createContents(parent);
    checkFields();
    return content;
  }

  private void checkFields() {
    ArrayList<String> messages = new ArrayList<String>();
    boolean validUserID = isValidUserID();
    boolean validPassword = isValidPassword();

    if (!validUserID) {
      messages.add(AdminClientUIMessages.userDialog_user_invalid_space);
    } 
    if (!validPassword) {
      messages.add(AdminClientUIMessages.userDialog_password_invalid);
    }
    
    if (validUserID && validPassword ) {
      getButton(IDialogConstants.OK_ID).setEnabled(true);
      setErrorMessage(null);
    } else {
      getButton(IDialogConstants.OK_ID).setEnabled(false);
      // Messages are joined by a line break plus a space, so with both fields invalid the password
      // message appears on a second, indented line.
      setErrorMessage(String.join(System.lineSeparator() + " ", messages));
    }

  }
  
  /**
   * Rejects an empty ID and any leading or trailing space, while inner spaces pass: "ann lee" is
   * valid, " ann" and "ann " are not.
   */
  private boolean isValidUserID() {
    String userID = _userIDControl.getText();
    boolean isValid = !userID.startsWith(" ");
    isValid = isValid && !userID.endsWith(" ");
    isValid = isValid && !userID.isEmpty();
    return isValid;
  }
  
  /**
   * An empty password is accepted; only a leading or trailing space fails it, so "pw " is
   * rejected.
   */
  private boolean isValidPassword() {
    if (isPasswordManaged) {
    String password = _passwordControl.getText();
    boolean isValid = !password.startsWith(" ");
    return isValid && !password.endsWith(" ");
    }else {
      return true; //allways ok
    }
  }

  /**
   * The values are read before super.okPressed closes the dialog and disposes the Text widgets;
   * the password is handed over as a char array.
   */
  @Override
  protected void okPressed() {
    if (isPasswordManaged) {
    _userData = new UserDataObject(_userIDControl.getText(), _passwordControl.getText().toCharArray());
    }else {
      _userData = new UserDataObject(_userIDControl.getText());
    }
    super.okPressed();
  }

  /**
   * Stays null until OK is pressed, so after Cancel it returns null.
   */
  public UserDataObject getUser() {
    return _userData;
  }

  public enum MODE {
    EDIT, ADD;
  }

}
