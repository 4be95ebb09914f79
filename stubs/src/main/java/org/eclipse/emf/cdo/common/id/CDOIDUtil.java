package org.eclipse.emf.cdo.common.id;

/**
 * Stand-in for CDO's id utilities.
 */
public final class CDOIDUtil {

	private CDOIDUtil() {
	}

	public static CDOID createLong(long value) {
		return new CDOID(value);
	}

	public static long getLong(CDOID id) {
		return id.value;
	}
}
