/*
 * Supplies a viewer with the elements of a collection input. A null input gives an empty array,
 * and any other non-collection input throws ClassCastException.
 */
package com.galtador.mde.melody.collab.adm.client.ui.internal.users.view;

import java.util.Collection;

import org.eclipse.jface.viewers.IStructuredContentProvider;

public class UserManagementContentProvider implements IStructuredContentProvider {

  @Override
  public Object[] getElements(Object inputElement) {
    return inputElement == null ? new Object[0] : ((Collection<?>) inputElement).toArray();
  }
}
