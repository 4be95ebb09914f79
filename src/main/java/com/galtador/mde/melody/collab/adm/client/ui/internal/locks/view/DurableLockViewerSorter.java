package com.galtador.mde.melody.collab.adm.client.ui.internal.locks.view;

import com.galtador.mde.melody.collab.adm.client.ui.views.TreeColumnViewerSorter;
import com.galtador.mde.melody.collab.adm.common.locks.CDOIDEObjectBuffer;
import com.galtador.mde.melody.collab.adm.common.locks.CDOLockAreaBuffer;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.Viewer;

/**
 * One instance per sortable column, with the column index fixed at construction.
 */
public class DurableLockViewerSorter extends TreeColumnViewerSorter {

	private final int columnIndex;

	/**
	 * constructor sets the columnIndex and decides by which
	 * function to sort
	 * 
	 * @param v the TreeViewer
	 * @param c the TreeViewerColumn
	 * @param i the index of the selected column
	 */
	public DurableLockViewerSorter(TreeViewer v, TreeViewerColumn c, int i) {
		super(v, c);
		columnIndex = i;
	}

	/**
	 * compares are done: the class which compares is determined by
	 * the column that needs to be sorted
	 *
	 * @param v - the Viewer            
	 * @param e1 - first element
	 * @param e2 - second element            
	 */
	@Override
	protected int doCompare(Viewer v, Object e1, Object e2) {
		// Unknown columns return 0 and keep the order as given.
		int result = 0;
		
		// Only e1 is checked. Siblings sit at the same tree level, so both have the same type.
		if (e1 instanceof CDOLockAreaBuffer) {
			switch (columnIndex) {
			case IDurableLockViewConstants.COLUMN_REPO_ID_INDEX:
				result = doCompareRepository(v, e1, e2);
				break;
			case IDurableLockViewConstants.COLUMN_USER_ID_INDEX:
				result = doCompareUser(v, e1, e2);
				break;
			case IDurableLockViewConstants.COLUMN_DURABLE_LOCKS_SIZE_INDEX:
				result = doCompareLocksSize(v, e1, e2);
				break;
			default:
				break;
			}
		} else if (e1 instanceof CDOIDEObjectBuffer) {
			// Lock rows ignore the column and always sort by CDOID.
			result = doCompareLocksCDOID(v, e1, e2);
		}
		return result;
	}

	/**
	 * compares RepositoryIDs of two elements
	 * 
	 * @param v the Viewer
	 * @param e1 the first element
	 * @param e2 the second element
	 * 
	 * @return value corresponding to lexicographic order
	 */
	protected int doCompareRepository(Viewer v, Object e1, Object e2) {
		CDOLockAreaBuffer lockArea1 = (CDOLockAreaBuffer) e1;
		CDOLockAreaBuffer lockArea2 = (CDOLockAreaBuffer) e2;

		// A null id compares as "", so it sorts before any non-empty id.
		String repo1 = (lockArea1.getRepositoryID() != null) ? lockArea1.getRepositoryID() : "";
		String repo2 = (lockArea2.getRepositoryID() != null) ? lockArea2.getRepositoryID() : "";

		// Ties fall through: repository, then user, then lock count.
		int result = repo1.compareTo(repo2);
		/* Sort by userID, then locks count */
		if (result == 0) {
			return doCompareUser(v, e1, e2);
		}
		return result;
	}

	/**
	 * compares UserIDs of two elements
	 * 
	 * @param v the Viewer
	 * @param e1 the first element
	 * @param e2 the second element
	 * 
	 * @return value corresponding to lexicographic order
	 */
	protected int doCompareUser(Viewer v, Object e1, Object e2) {
		CDOLockAreaBuffer lockArea1 = (CDOLockAreaBuffer) e1;
		CDOLockAreaBuffer lockArea2 = (CDOLockAreaBuffer) e2;

		String userID1 = (lockArea1.getUserID() != null) ? lockArea1.getUserID() : "";
		String userID2 = (lockArea2.getUserID() != null) ? lockArea2.getUserID() : "";

		int result = userID1.compareTo(userID2);

		/* Sort by locks count */
		if (result == 0) {
			return doCompareLocksSize(v, e1, e2);
		}
		return result;
	}

	/**
	 * compares LocksSize of two elements
	 * 
	 * @param v the Viewer
	 * @param e1 the first element
	 * @param e2 the second element
	 * 
	 * @return value corresponding to descending order of locks count
	 */
	protected int doCompareLocksSize(Viewer v, Object e1, Object e2) {
		// Sizes are non-negative, so the difference cannot overflow. For example, 2 and 5 locks
		// give 5 - 2 = 3, so the area with 5 comes first.
		CDOLockAreaBuffer lockArea1 = (CDOLockAreaBuffer) e1;
		CDOLockAreaBuffer lockArea2 = (CDOLockAreaBuffer) e2;

		/* Sort from higher locks count to lowest */
		return lockArea2.getLocks().size() - lockArea1.getLocks().size();
	}

	/**
	 * compares LockCDOID of two Entries of CDOLockArea
	 * 
	 * @param v the Viewer
	 * @param e1 the first element
	 * @param e2 the second element
	 * 
	 * @return value corresponding to CDOID order
	 */
	protected int doCompareLocksCDOID(Viewer v, Object e1, Object e2) {
		CDOIDEObjectBuffer entry1 = (CDOIDEObjectBuffer) e1;
		CDOIDEObjectBuffer entry2 = (CDOIDEObjectBuffer) e2;

		return entry1.getCdoId().compareTo(entry2.getCdoId());
	}

	/**
	 * Called at initialization to set the sort of a particular viewer column
	 * @param d the default sort level
	 */
	public void setDefault(int d) {
		// Makes this column the active sort in direction d, for example
		// DurableLockViewerSorter.ASC.
		setSorter(this, d);
	}	
	
}
