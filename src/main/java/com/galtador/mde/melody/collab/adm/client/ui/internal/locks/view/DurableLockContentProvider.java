/*
 * Tree content for the durable lock view: the input is a collection of lock areas shown as
 * top-level rows, and each area's children come from its own DurableLockChildrenContentProvider
 * kept in a map. The map survives between calls, so each area loads its locked objects once per
 * input. A new non-null input copies the collection and empties the map, so every area gets a
 * fresh child provider and loads again.
 */
package com.galtador.mde.melody.collab.adm.client.ui.internal.locks.view;

import com.galtador.mde.melody.collab.adm.common.locks.CDOLockAreaBuffer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class DurableLockContentProvider implements ITreeContentProvider {
	
	private List<CDOLockAreaBuffer> model;
	
	private Map<CDOLockAreaBuffer, DurableLockChildrenContentProvider> modelChildren;
	
	private DurableLockView view;

	public DurableLockContentProvider(DurableLockView view) {
		this.view = view;
	}
	
	@Override
	public void dispose() {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		if(newInput != null) {
			// The input must be a Collection of CDOLockAreaBuffer; a null input leaves the model
			// and the cached child providers as they were.
			model = new ArrayList<CDOLockAreaBuffer>((Collection<CDOLockAreaBuffer>)newInput);
			
			if (modelChildren == null) {
				modelChildren = new HashMap<CDOLockAreaBuffer, DurableLockChildrenContentProvider>();
			} else {
				modelChildren.clear();
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object[] getElements(Object inputElement) {
		Collection<CDOLockAreaBuffer> locks = (Collection<CDOLockAreaBuffer>) inputElement;
		return locks.toArray(new CDOLockAreaBuffer[locks.size()]);
	}

	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof CDOLockAreaBuffer) {
			CDOLockAreaBuffer buffer = (CDOLockAreaBuffer)parentElement;
			
			/* Check to see if we have children provider in cache, else create them */
			DurableLockChildrenContentProvider children = modelChildren.get(buffer);
			// The buffer is the map key, so the same area keeps its provider and its already
			// loaded children across viewer refreshes.
			if (children == null) {
				children = new DurableLockChildrenContentProvider(view, buffer);
				modelChildren.put(buffer, children);
			}
			
			return children.getChildren();
		} else {
			// Lock entries are leaves, which matches hasChildren returning false for anything but
			// an area.
			return null;
		}
	}

	@Override
	public Object getParent(Object element) {
		return null;
	}

	@Override
	public boolean hasChildren(Object element) {
		if(element instanceof CDOLockAreaBuffer) {
			CDOLockAreaBuffer buffer = (CDOLockAreaBuffer)element;
			// Answers from the lock map alone, without building children: an area with 3 locks
			// gets an expand arrow, one with 0 locks gets none.
			if(buffer.getLocks().size() > 0) {
				return true;
			}
		}
		return false;
	}

}
