package org.eclipse.net4j.util.security;

/**
 * Stand-in for net4j's password credentials: a user id and its password.
 */
public class PasswordCredentials {

	private final String userID;

	private final char[] password;

	public PasswordCredentials(String userID, char[] password) {
		this.userID = userID;
		this.password = password;
	}

	public String getUserID() {
		return userID;
	}

	public char[] getPassword() {
		return password;
	}
}
