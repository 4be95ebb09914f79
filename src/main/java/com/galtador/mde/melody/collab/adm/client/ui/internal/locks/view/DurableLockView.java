/*
 * Admin view that lists durable lock areas in a five-column tree, with each area's locked objects
 * nested beneath it. Data arrives through provideFeedbackOnRefreshSuccess and
 * provideFeedbackOnRefreshError, which refresh actions such as AbstractRefreshAction call and
 * which set the returned data as the viewer input. A toolbar refresh action reloads the areas. A
 * context menu offers delete for the selected areas, and after a delete, update runs the refresh
 * action again so the tree shows what remains.
 */
package com.galtador.mde.melody.collab.adm.client.ui.internal.locks.view;

import com.galtador.mde.melody.collab.adm.client.ui.internal.view.AbstractAdminView;
import com.galtador.mde.melody.collab.adm.client.ui.locks.actions.DeleteLockAreaAction;
import com.galtador.mde.melody.collab.adm.client.ui.locks.actions.RefreshAction;
import com.galtador.mde.melody.collab.adm.client.ui.messages.AdminClientUIMessages;
import com.galtador.mde.melody.collab.adm.common.locks.CDOLockAreaBuffer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.net4j.ui.shared.SharedIcons;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IActionBars;

public class DurableLockView extends AbstractAdminView {

	private TreeViewer _viewer;

	private RefreshAction _refreshAction;

	@Override
	public void createSubPartControl(Composite form) {

		// MULTI lets several lock areas be selected and deleted together.
		TreeViewer viewer = new TreeViewer(form, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION | SWT.VIRTUAL);
		viewer.setContentProvider(new DurableLockContentProvider(this));

		// Repository column
		TreeViewerColumn column = new TreeViewerColumn(viewer, SWT.NONE);
		column.getColumn().setWidth(IDurableLockViewConstants.COLUMN_REPO_ID_DEFAULT_SIZE);
		column.getColumn().setText(AdminClientUIMessages.durableLockView_column_title_repoID);
		column.getColumn().setMoveable(true);
		column.getColumn().setResizable(true);
		column.setLabelProvider(new DurableLockLabelProvider(IDurableLockViewConstants.COLUMN_REPO_ID_INDEX));
		// Only the user column's sorter is kept, as defaultSorter, for the initial sort below.
		new DurableLockViewerSorter(viewer, column, IDurableLockViewConstants.COLUMN_REPO_ID_INDEX);

		// User column
		column = new TreeViewerColumn(viewer, SWT.NONE);
		column.getColumn().setWidth(IDurableLockViewConstants.COLUMN_USER_ID_DEFAULT_SIZE);
		column.getColumn().setText(AdminClientUIMessages.durableLockView_column_title_userID);
		column.getColumn().setMoveable(true);
		column.getColumn().setResizable(true);
		column.setLabelProvider(new DurableLockLabelProvider(IDurableLockViewConstants.COLUMN_USER_ID_INDEX));
		DurableLockViewerSorter defaultSorter = new DurableLockViewerSorter(
				viewer, column, IDurableLockViewConstants.COLUMN_USER_ID_INDEX);

		// Number of locks column
		column = new TreeViewerColumn(viewer, SWT.NONE);
		column.getColumn().setWidth(IDurableLockViewConstants.COLUMN_DURABLE_LOCKS_SIZE_DEFAULT_SIZE);
		column.getColumn().setText(AdminClientUIMessages.durableLockView_column_title_lockSize);
		column.getColumn().setMoveable(true);
		// Unlike the first two columns, this one is not set resizable.
		column.setLabelProvider(new DurableLockLabelProvider(IDurableLockViewConstants.COLUMN_DURABLE_LOCKS_SIZE_INDEX));
		new DurableLockViewerSorter(
				viewer, column, IDurableLockViewConstants.COLUMN_DURABLE_LOCKS_SIZE_INDEX);

		// CDOID column
		column = new TreeViewerColumn(viewer, SWT.NONE);
		column.getColumn().setWidth(IDurableLockViewConstants.COLUMN_DURABLE_LOCK_ID_DEFAULT_SIZE);
		column.getColumn().setText(AdminClientUIMessages.durableLockView_column_title_lockID);
		column.getColumn().setMoveable(true);
		// The id and object columns have no sorter of their own; lock entries are still ordered by
		// CDOID, because DurableLockViewerSorter compares entries by id whatever its column.
		column.setLabelProvider(new DurableLockLabelProvider(IDurableLockViewConstants.COLUMN_DURABLE_LOCK_ID_INDEX));

		// Locked object column
		column = new TreeViewerColumn(viewer, SWT.NONE);
		column.getColumn().setWidth(IDurableLockViewConstants.COLUMN_DURABLE_LOCK_EOBJECT_DEFAULT_SIZE);
		column.getColumn().setText(AdminClientUIMessages.durableLockView_column_title_lockEObject);
		column.getColumn().setMoveable(true);
		column.setLabelProvider(new DurableLockLabelProvider(IDurableLockViewConstants.COLUMN_DURABLE_LOCK_EOBJECT_INDEX));

		// The content provider ignores a null input, so the tree stays empty until a refresh
		// supplies the lock areas.
		viewer.setInput(null);

		viewer.getTree().setHeaderVisible(true);
		// The first display is sorted ascending by user, with ties broken by lock count, highest
		// first, as doCompareUser does.
		defaultSorter.setSorter(defaultSorter, DurableLockViewerSorter.ASC);

		_viewer = viewer;
		_viewer.addSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// Tie selection is the refresh of the viewer, to show to the user the current frontier of locks he can delete on each area
				_viewer.refresh();
			}
		});
		createActions();

		// Menu Context for View
		final DeleteLockAreaAction deleteAction = new DeleteLockAreaAction(this, AdminClientUIMessages.durableLockView_action_delete_lbl, SharedIcons.getDescriptor("etool16/delete")) {
			@Override
			public void doRun() {
				super.doRun();
				DurableLockView.this.update();
			}
		};

		MenuManager mgr = new MenuManager();
		// The menu is emptied before each showing, so delete appears only when the listener below
		// adds it again.
		mgr.setRemoveAllWhenShown(true);
		mgr.addMenuListener(new IMenuListener() {

			@Override
			public void menuAboutToShow(IMenuManager manager) {
				// Only add Delete for the Lock parent (CDOLockAreaBuffer), and delete only the selected lock areas.
				IStructuredSelection selection = (IStructuredSelection)_viewer.getSelection();
				// The first selected element must be an area; with two areas and one lock entry
				// selected, area first, only the two areas are deleted, while a selection that
				// starts with a lock entry offers no delete.
				if(!selection.isEmpty() && (selection.getFirstElement() instanceof CDOLockAreaBuffer)) {
					List<CDOLockAreaBuffer> areas = new ArrayList<CDOLockAreaBuffer>();
					for (Object element : selection.toList()) {
						if (element instanceof CDOLockAreaBuffer) {
							areas.add((CDOLockAreaBuffer) element);
						}
					}
					// The buffers are reset on each showing, so the shared action never keeps a
					// stale selection.
					deleteAction.setLockAreaBuffers(areas);
					mgr.add(deleteAction);
				}
			}
		});
		_viewer.getControl().setMenu(mgr.createContextMenu(_viewer.getControl()));
	}

	protected void createActions() {
		IActionBars bars = getViewSite().getActionBars();
		IToolBarManager toolBarManager = bars.getToolBarManager();

		// Refresh action
		_refreshAction = new RefreshAction(this, null, SharedIcons.getDescriptor("etool16/refresh"));
		_refreshAction.setToolTipText(AdminClientUIMessages.DurableLockView_action_refresh_tooltip);
		toolBarManager.add(_refreshAction);
	}

	protected void update() {
		// Reruns the toolbar refresh action, then refreshes the viewer.
		_refreshAction.run();
		_viewer.refresh();
	}

	public TreeViewer getViewer() {
		return _viewer;
	}

	@Override
	public void notifyRepositoryInformationChanged() {
		// "Should" run in same thread as creation of View, so UI !
	}

	@Override
	public void provideFeedbackOnRefreshSuccess(Object data) {
		// A new input makes the content provider copy the collection and drop its cached child
		// providers, so any expanded area loads its locked objects again.
		_viewer.setInput(data);
		_viewer.refresh();
	}

	@Override
	public void provideFeedbackOnRefreshError(Object data) {
		// TODO add an error message to the user in case of failure ?
		_viewer.setInput(data);
		_viewer.refresh();
	}
}
