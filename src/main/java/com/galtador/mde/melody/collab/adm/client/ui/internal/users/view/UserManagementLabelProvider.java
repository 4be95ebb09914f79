/*
 * Supplies the text and foreground colour for one column of the user table, choosing the user
 * field by the column index given at construction. A gray-foreground flag, switched by the view,
 * turns every row of the column to the system gray colour.
 */
package com.galtador.mde.melody.collab.adm.client.ui.internal.users.view;

import com.galtador.mde.melody.collab.adm.common.net4j.object.UserDataObject;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

public class UserManagementLabelProvider extends ColumnLabelProvider {

  private final int columnIndex;

  private boolean grayForeground;

  public UserManagementLabelProvider(int columnIndex) {
    this.columnIndex = columnIndex;
  }

  @Override
  public String getText(Object element) {
    UserDataObject user = (UserDataObject) element;
    // Any column index other than the two handled below falls through the switch and shows this
    // placeholder.
    String result = "---";
    switch (columnIndex) {
    case IUserManagementViewConstants.COLUMN_USER_ID_INDEX:
      result = user.getUserID();
      break;
    case IUserManagementViewConstants.COLUMN_PASSWORD_ID_INDEX:
      // The password value is wrapped in a new String so it can be displayed like the user ID.
      result = new String(user.getPassword());
      break;
    }

    return result;
  }

  @Override
  public Color getForeground(Object element) {
    // Display.getCurrent is only non-null on the UI thread, where JFace asks viewers for colours.
    if (grayForeground) {
      return Display.getCurrent().getSystemColor(SWT.COLOR_GRAY);
    } else {
      return super.getForeground(element);
    }
  }

  public void enabledGrayForeground(boolean enablement) {
    this.grayForeground = enablement;
  }

}
