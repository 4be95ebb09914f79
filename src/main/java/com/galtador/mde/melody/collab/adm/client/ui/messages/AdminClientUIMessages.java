/*
 * Holds the localized texts of the admin views, actions and dialogs as public static strings that
 * Eclipse NLS fills from a properties bundle when the class is first loaded. Callers read the
 * fields directly. Texts with placeholders, such as the user deletion prompt, are filled in with
 * NLS.bind.
 */
package com.galtador.mde.melody.collab.adm.client.ui.messages;

import org.eclipse.osgi.util.NLS;

/**
 * Message helper class.
 */
@SuppressWarnings("nls")
public class AdminClientUIMessages extends NLS {
	/**
	 * Base name of the properties bundle. Each public static String below is set from the key with
	 * exactly the same name, so renaming a field needs the key renamed too, including case.
	 */
	private static final String BUNDLE_NAME = "com.galtador.mde.melody.collab.adm.client.ui.messages.messages";

	// Text to translate for the view
	public static String durableLockView_column_title_repoID;
	public static String durableLockView_column_title_userID;
	public static String durableLockView_column_title_lockID;
	public static String durableLockView_column_title_lockSize;
	public static String durableLockView_column_title_lockEObject;
	public static String durableLockView_action_delete_lbl;
	public static String userManagementView_column_title_userID;
	public static String userManagementView_column_title_password;
	public static String userManagementView_action_add_lbl;
	public static String userManagementView_action_refresh_lbl;
	public static String userManagementView_action_refresh_tooltip;
	public static String userManagementView_action_remove_lbl;
	public static String userManagementView_action_add_tooltip;
	public static String chooseUserManagerAction_toolTip;
	public static String deleteUser_popup_title;
	public static String deleteUser_popup_txt;
	public static String userDialog_user_window_title_add;
	public static String userDialog_user_window_title_modify;
	public static String userDialog_user_lbl;
	public static String userDialog_user_invalid_space;
	public static String userDialog_password_lbl;
	public static String userDialog_password_invalid;
	public static String userDialog_showPassword_lbl;
	public static String DurableLockView_action_refresh_tooltip;
	public static String DurableLockView_lblLocationHost;
	public static String DurableLockView_lblLocationPort;
	public static String DurableLockView_lblLocationRepositoryName;

	/**
	 * Private so the class only serves as a holder of static fields.
	 */
	private AdminClientUIMessages() {
	}

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, AdminClientUIMessages.class);
	}
}
