package org.eclipse.net4j.util.security;

/**
 * Stand-in for net4j's password credentials provider: gives the user id and password of a login.
 */
public interface IPasswordCredentialsProvider {

	/**
	 * @return the credentials, or null when the user gave none
	 */
	PasswordCredentials getCredentials();
}
