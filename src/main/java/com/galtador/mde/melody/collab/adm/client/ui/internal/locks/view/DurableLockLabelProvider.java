/*
 * Draws one column of the durable lock tree, with one instance per column chosen by the index
 * given at construction and matched against IDurableLockViewConstants. Area rows fill the
 * repository, user and lock count columns; lock entry rows fill the id and locked object columns.
 * Any other row and column pairing leaves the cell untouched.
 */
package com.galtador.mde.melody.collab.adm.client.ui.internal.locks.view;

import com.galtador.mde.melody.collab.adm.common.locks.CDOIDEObjectBuffer;
import com.galtador.mde.melody.collab.adm.common.locks.CDOLockAreaBuffer;

import org.eclipse.emf.edit.ui.provider.ExtendedImageRegistry;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class DurableLockLabelProvider extends StyledCellLabelProvider {

	private final int _columnIndex;
	
	public DurableLockLabelProvider(int columnIndex){
		super();
		this._columnIndex = columnIndex;
	}

	
	@Override
	public void update(ViewerCell cell) {
		Object element = cell.getElement();
		if (element instanceof CDOLockAreaBuffer) {
			CDOLockAreaBuffer lockArea = (CDOLockAreaBuffer)element;
			switch (_columnIndex) {
			case IDurableLockViewConstants.COLUMN_REPO_ID_INDEX:
				cell.setText(lockArea.getRepositoryID());
				cell.setImage(PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_ELEMENT));
				break;
			case IDurableLockViewConstants.COLUMN_USER_ID_INDEX:
				cell.setText(lockArea.getUserID());
				break;
			case IDurableLockViewConstants.COLUMN_DURABLE_LOCKS_SIZE_INDEX:
				int nbLocks = lockArea.getLocks().size();
				if (nbLocks > 0) {
					StyledString text = new StyledString();
					// The whole text gets the counter style, with singular and plural chosen by
					// count, for example 1 gives "1 lock" and 3 gives "3 locks".
					text.append(nbLocks + ((nbLocks == 1) ? " lock" : " locks"), StyledString.COUNTER_STYLER);
					cell.setText(text.toString());
					cell.setStyleRanges(text.getStyleRanges());
				} else {
					// A count of zero shows an empty cell rather than "0 locks".
					cell.setText("");
				}
				break;
			default:
				break;
			}
		} else if (element instanceof CDOIDEObjectBuffer) {
			CDOIDEObjectBuffer lock = (CDOIDEObjectBuffer)element;
			switch (_columnIndex) {
			case IDurableLockViewConstants.COLUMN_DURABLE_LOCK_ID_INDEX:
				StyledString text = new StyledString();
				text.append(lock.getCdoId().toString());
				// The grade follows the id in qualifier style, so the style ranges cover only this
				// appended part.
				text.append(" ( " + lock.getLockGrade().toString() + " ) ", StyledString.QUALIFIER_STYLER);
				cell.setText(text.toString());
				cell.setStyleRanges(text.getStyleRanges());
				cell.setImage(PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FILE));
				break;
			
			case IDurableLockViewConstants.COLUMN_DURABLE_LOCK_EOBJECT_INDEX:
				cell.setText(lock.getLabelText());
				// The label image is an EMF image object that the shared ExtendedImageRegistry
				// turns into an SWT image.
				Object emfImage = lock.getLabelImage();
				if(emfImage != null) {
					cell.setImage(ExtendedImageRegistry.INSTANCE.getImage(emfImage));	
				} else {
					// Object couldn't be found in repository
					cell.setImage(PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJS_WARN_TSK));
				}
				break;
			default:
				break;
			}
		}

		// Runs last so the styled provider's own handling works on the text, image and style
		// ranges set above.
		super.update(cell);
	}
}
