package com.galtador.mde.melody.collab.adm.common.net4j.object;

/**
 * A user of a repository: its id and, where the repository stores it, its password.
 */
public class UserDataObject {

	private final String userID;

	private final char[] password;

	public UserDataObject(String userID, char[] password) {
		this.userID = userID;
		this.password = password;
	}

	/**
	 * A user whose password the repository does not store.
	 */
	public UserDataObject(String userID) {
		this(userID, new char[0]);
	}

	public String getUserID() {
		return userID;
	}

	public char[] getPassword() {
		return password;
	}
}
