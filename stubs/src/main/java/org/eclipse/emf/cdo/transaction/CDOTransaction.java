package org.eclipse.emf.cdo.transaction;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.cdo.common.id.CDOID;
import org.eclipse.emf.cdo.common.id.CDOIDUtil;
import org.eclipse.emf.cdo.util.ObjectNotFoundException;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;

/**
 * Stand-in for a CDO transaction: holds the repository's model, whose objects the ids number in tree
 * order from 1.
 */
public class CDOTransaction {

	private final List<EObject> objects = new ArrayList<>();

	public CDOTransaction(String model) {
		Resource resource = new XMIResourceImpl(URI.createURI("repository.xmi"));
		try {
			resource.load(new ByteArrayInputStream(model.getBytes(StandardCharsets.UTF_8)), null);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		resource.getAllContents().forEachRemaining(objects::add);
	}

	/**
	 * @throws ObjectNotFoundException when the id has no object
	 */
	public EObject getObject(CDOID id) {
		// Here ids are 1-based tree positions; CDO's own ids are not positions.
		long index = CDOIDUtil.getLong(id);
		if (index < 1 || index > objects.size()) {
			throw new ObjectNotFoundException(id);
		}
		return objects.get((int) index - 1);
	}

	public void close() {
		objects.clear();
	}
}
