/*
 * Column indexes and default widths for the user table; the label provider switches on the
 * indexes.
 */
package com.galtador.mde.melody.collab.adm.client.ui.internal.users.view;

public interface IUserManagementViewConstants {

  public static final int COLUMN_USER_ID_INDEX = 0;

  public static final int COLUMN_USER_ID_DEFAULT_SIZE = 150;

  public static final int COLUMN_PASSWORD_ID_INDEX = 1;

  public static final int COLUMN_PASSWORD_ID_DEFAULT_SIZE = 150;

}
