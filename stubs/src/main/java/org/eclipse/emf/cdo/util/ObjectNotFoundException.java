package org.eclipse.emf.cdo.util;

import org.eclipse.emf.cdo.common.id.CDOID;

/**
 * Stand-in for CDO's error when an id has no object in the repository.
 */
public class ObjectNotFoundException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ObjectNotFoundException(CDOID id) {
		super("Object not found: " + id);
	}
}
