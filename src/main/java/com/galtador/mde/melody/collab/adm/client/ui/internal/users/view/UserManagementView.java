/*
 * Builds the user administration view: a sortable user table under the connection fields of the
 * base view, with toolbar buttons and a context menu for refresh, add and delete. The add, delete
 * and menu refresh actions are subclassed so that after their own work they call update, which
 * runs the toolbar refresh action. The success and error feedback methods, like a change of
 * connection fields, enable or disable add and delete and toggle gray text on the first column.
 */
package com.galtador.mde.melody.collab.adm.client.ui.internal.users.view;

import com.galtador.mde.melody.collab.adm.client.ui.internal.view.AbstractAdminView;
import com.galtador.mde.melody.collab.adm.client.ui.messages.AdminClientUIMessages;
import com.galtador.mde.melody.collab.adm.client.ui.users.actions.AddUserAction;
import com.galtador.mde.melody.collab.adm.client.ui.users.actions.DeleteUserAction;
import com.galtador.mde.melody.collab.adm.client.ui.users.actions.RefreshAction;
import com.galtador.mde.melody.collab.adm.client.ui.views.TableColumnViewerSorter;
import com.galtador.mde.melody.collab.adm.common.net4j.object.UserDataObject;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.net4j.ui.shared.SharedIcons;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.IActionBars;

public class UserManagementView extends AbstractAdminView {

  /**
   * The user management viewer
   */
  private TableViewer _viewer;

  /**
   * The refresh action
   */
  private RefreshAction _refreshAction;

  /**
   * The add user action
   */
  private AddUserAction _addUserAction;

  /**
   * The refresh menu
   */
  private RefreshAction _refreshMenu;

  /**
   * The add user menu
   */
  private AddUserAction _addUserMenu;

  /**
   * The delete user menu
   */
  private DeleteUserAction _deleteUserMenu;

  @Override
  public void createSubPartControl(Composite parent) {
    // The viewer must exist first because createMenuActions attaches the menu to its control, and
    // the toolbar refresh action must exist before any action calls update.
    this._viewer = createViewer(parent);
    createToolBarActions();
    createMenuActions();
  }

  protected void createMenuActions() {
    // Disposing a menu already on the control keeps a repeated call from leaving the previous menu
    // widget undisposed.
    Menu old = _viewer.getControl().getMenu();
    if (old != null) {
      old.dispose();
    }
    // Each menu action does its own work and then calls update, so the table reloads after a
    // delete or add.
    _deleteUserMenu = new DeleteUserAction(this, AdminClientUIMessages.userManagementView_action_remove_lbl,
        SharedIcons.getDescriptor("etool16/delete")) {
      @Override
      public void doRun() {
        super.doRun();
        UserManagementView.this.update();
      }
    };

    _addUserMenu = new AddUserAction(this, AdminClientUIMessages.userManagementView_action_add_lbl,
        SharedIcons.getDescriptor("etool16/add")) {
      @Override
      public void doRun() {
        super.doRun();
        UserManagementView.this.update();
      }
    };

    _refreshMenu = new RefreshAction(this, AdminClientUIMessages.userManagementView_action_refresh_lbl,
        SharedIcons.getDescriptor("etool16/refresh")) {
      @Override
      public void doRun() {
        super.doRun();
        UserManagementView.this.update();
      }
    };

    final MenuManager mgr = new MenuManager();
    // With remove-all-when-shown the menu is emptied on each opening and refilled by the listener,
    // so its items follow the current selection.
    mgr.setRemoveAllWhenShown(true);

    mgr.addMenuListener(new IMenuListener() {

      @Override
      public void menuAboutToShow(IMenuManager manager) {
        IStructuredSelection selection = (IStructuredSelection) _viewer.getSelection();
        // On an empty selection nothing is added and the menu has no items, so add and refresh are
        // reachable from the menu only when a row is selected.
        if (!selection.isEmpty()) {
          // The table is created without SWT.MULTI, so the selection holds at most one user.
          UserDataObject user = (UserDataObject) selection.getFirstElement();

          _deleteUserMenu.setUserToDelete(user);
          mgr.add(_deleteUserMenu);
          mgr.add(_addUserMenu);
          mgr.add(_refreshMenu);
        }
      }
    });

    _viewer.getControl().setMenu(mgr.createContextMenu(_viewer.getControl()));
  }

  protected void createToolBarActions() {
    /* ToolBar actions */
    IActionBars bars = getViewSite().getActionBars();
    IToolBarManager toolBarManager = bars.getToolBarManager();

    // Unlike the other actions this one is not subclassed; it is the action that update runs.
    this._refreshAction = new RefreshAction(this, null, SharedIcons.getDescriptor("etool16/refresh"));
    this._refreshAction.setToolTipText(AdminClientUIMessages.userManagementView_action_refresh_tooltip);

    this._addUserAction = new AddUserAction(this, null, SharedIcons.getDescriptor("etool16/add")) {
      @Override
      public void doRun() {
        super.doRun();
        UserManagementView.this.update();
      }
    };

    this._addUserAction.setToolTipText(AdminClientUIMessages.userManagementView_action_add_tooltip);

    toolBarManager.add(this._refreshAction);
    toolBarManager.add(this._addUserAction);
  }

  /**
   * Update the view.
   */
  protected void update() {
    // Delegates to the toolbar refresh action, which stays null until createToolBarActions has
    // run.
    this._refreshAction.run();
  }

  /**
   * Create the viewer.
   *
   * @param parent
   * @return the table viewer.
   */
  protected TableViewer createViewer(Composite parent) {
    // A dedicated composite is needed because TableColumnLayout must be the layout of the table's
    // direct parent.
    Composite tableParent = new Composite(parent, SWT.NONE);
    GridData gridData = new GridData(GridData.FILL_BOTH);
    tableParent.setLayoutData(gridData);

    TableColumnLayout tableColumnLayout = new TableColumnLayout();
    tableParent.setLayout(tableColumnLayout);
    // Create the table viewer
    TableViewer viewer = new TableViewer(tableParent, SWT.FULL_SELECTION | SWT.BORDER);
    viewer.setContentProvider(new UserManagementContentProvider());

    TableViewerColumn userIDColumn = new TableViewerColumn(viewer, SWT.NONE);
    userIDColumn.getColumn().setText(AdminClientUIMessages.userManagementView_column_title_userID);
    userIDColumn.getColumn().setMoveable(false);
    userIDColumn.getColumn().setResizable(false);
    // TableColumnLayout shares width by weight, and as the only column here this one takes the
    // full table width.
    tableColumnLayout.setColumnData(userIDColumn.getColumn(), new ColumnWeightData(100));
    userIDColumn.setLabelProvider(new UserManagementLabelProvider(IUserManagementViewConstants.COLUMN_USER_ID_INDEX));

    // User IDs are compared with String.compareTo, which is case-sensitive and orders by character
    // code: "Bob" sorts before "alice".
    TableColumnViewerSorter cSorter = new TableColumnViewerSorter(viewer, userIDColumn) {
      @Override
      protected int doCompare(Viewer viewer, Object e1, Object e2) {

        UserDataObject user1 = (UserDataObject) e1;
        UserDataObject user2 = (UserDataObject) e2;

        String userID1 = user1.getUserID();
        String userID2 = user2.getUserID();
        return userID1.compareTo(userID2);
      }

    };

    Table table = viewer.getTable();
    table.setLinesVisible(true);
    table.setHeaderVisible(true);

    // The table starts sorted ascending on the user ID column.
    cSorter.setSorter(cSorter, TableColumnViewerSorter.ASC);
    return viewer;
  }

  public TableViewer getViewer() {
    return _viewer;
  }

  @Override
  public void provideFeedbackOnRefreshSuccess(Object data) {
    // The menu actions are touched too, so this must not run before createMenuActions.
    _addUserAction.setEnabled(true);
    _addUserMenu.setEnabled(true);
    _deleteUserMenu.setEnabled(true);

    ((UserManagementLabelProvider) _viewer.getLabelProvider(0)).enabledGrayForeground(false);
    // The flag is changed before setInput and refresh so the rows are relabelled in the normal
    // colour in the same pass.
    _viewer.setInput(data);
    _viewer.refresh();
  }

  @Override
  public void provideFeedbackOnRefreshError(Object data) {
    // The table still receives whatever data the failed refresh produced, shown gray, and add and
    // delete stay blocked until a later refresh succeeds.
    _addUserAction.setEnabled(false);
    _addUserMenu.setEnabled(false);
    _deleteUserMenu.setEnabled(false);

    ((UserManagementLabelProvider) _viewer.getLabelProvider(0)).enabledGrayForeground(true);
    _viewer.setInput(data);
    _viewer.refresh();
  }

  @Override
  public void notifyRepositoryInformationChanged() {
    // No new input is set: the previous user list stays visible but gray until a refresh against
    // the new location succeeds.
    _addUserAction.setEnabled(false);
    _addUserMenu.setEnabled(false);
    _deleteUserMenu.setEnabled(false);

    ((UserManagementLabelProvider) _viewer.getLabelProvider(0)).enabledGrayForeground(true);
    // Refresh is still needed so the label provider's gray colour is applied to the existing rows.
    _viewer.refresh();
  }
}
