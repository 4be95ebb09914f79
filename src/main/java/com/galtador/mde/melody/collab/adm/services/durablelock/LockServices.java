package com.galtador.mde.melody.collab.adm.services.durablelock;

import com.galtador.mde.melody.collab.adm.common.locks.CDOIDEObjectBuffer;

import java.util.List;

import org.eclipse.emf.cdo.transaction.CDOTransaction;
import org.eclipse.emf.cdo.util.ObjectNotFoundException;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.provider.AdapterFactoryItemDelegator;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.provider.ReflectiveItemProviderAdapterFactory;

/**
 * Services on the objects of durable locks.
 */
public class LockServices {

	private LockServices() {
	}

	/**
	 * Resolves each locked id to its model object and gives it the object's label text and image.
	 * An id with no object gets a text that says so, and no image.
	 *
	 * @return the children
	 */
	public static List<CDOIDEObjectBuffer> getEObjects(CDOTransaction transaction, List<CDOIDEObjectBuffer> children) {
		ComposedAdapterFactory adapterFactory = new ComposedAdapterFactory(ComposedAdapterFactory.Descriptor.Registry.INSTANCE);
		adapterFactory.addAdapterFactory(new ReflectiveItemProviderAdapterFactory());
		AdapterFactoryItemDelegator labels = new AdapterFactoryItemDelegator(adapterFactory);
		for (CDOIDEObjectBuffer child : children) {
			try {
				EObject object = transaction.getObject(child.getCdoId());
				child.setLabelText(labels.getText(object));
				child.setLabelImage(labels.getImage(object));
			} catch (ObjectNotFoundException e) {
				child.setLabelText("Object not found in repository");
				child.setLabelImage(null);
			}
		}
		adapterFactory.dispose();
		return children;
	}
}
