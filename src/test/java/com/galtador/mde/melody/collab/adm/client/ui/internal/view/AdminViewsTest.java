/*
 * Opens the user and lock views inside a plain shell, with proxy objects for the workbench site,
 * window and action bars, and drives their toolbar actions, column headers, context menu and the
 * user dialog against a fresh StandInServer per test. open fills the view's client and admin
 * session before init and createPartControl, and hands out a new ToolBarManager, from which
 * toolBarAction picks actions by position. The column-sort test builds its viewer and providers by
 * hand and needs no server data.
 */
package com.galtador.mde.melody.collab.adm.client.ui.internal.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galtador.mde.melody.collab.adm.client.protocol.AddUserRequest;
import com.galtador.mde.melody.collab.adm.client.protocol.AdminProtocolTest;
import com.galtador.mde.melody.collab.adm.client.protocol.RemoteAdminClientProtocol;
import com.galtador.mde.melody.collab.adm.client.ui.internal.Activator;
import com.galtador.mde.melody.collab.adm.client.ui.internal.locks.view.DurableLockContentProvider;
import com.galtador.mde.melody.collab.adm.client.ui.internal.locks.view.DurableLockLabelProvider;
import com.galtador.mde.melody.collab.adm.client.ui.internal.locks.view.DurableLockView;
import com.galtador.mde.melody.collab.adm.client.ui.internal.locks.view.DurableLockViewerSorter;
import com.galtador.mde.melody.collab.adm.client.ui.internal.locks.view.IDurableLockViewConstants;
import com.galtador.mde.melody.collab.adm.client.ui.internal.users.view.UserManagementView;
import com.galtador.mde.melody.collab.adm.client.ui.utils.UserDialog;
import com.galtador.mde.melody.collab.adm.client.utils.ClientUtility;
import com.galtador.mde.melody.collab.adm.common.locks.CDOIDEObjectBuffer;
import com.galtador.mde.melody.collab.adm.common.locks.CDOLockAreaBuffer;
import com.galtador.mde.melody.collab.adm.common.net4j.object.UserDataObject;
import com.galtador.mde.melody.collab.adm.services.utils.AdminCDOSession;

import fr.brarivan.dsl.viewpoint.collab.model.cdoconfig.ConnectionType;
import fr.brarivan.dsl.viewpoint.collab.server.StandInServer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.cdo.common.id.CDOIDUtil;
import org.eclipse.emf.cdo.common.lock.IDurableLockingManager.LockGrade;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.net4j.util.security.PasswordCredentials;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchWindow;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Both views, opened in a shell with the site the workbench would give, run their actions against the stand-in server.
 */
public class AdminViewsTest {

	private StandInServer server;

	private Shell shell;

	private ToolBarManager toolBar;

	@Before
	public void start() throws Exception {
		server = AdminProtocolTest.startServer("stubs/data/repositories.txt");
		shell = new Shell(Display.getDefault());
	}

	@After
	public void stop() throws Exception {
		shell.dispose();
		server.close();
	}

	@SuppressWarnings("unchecked")
	private static <T> T site(Class<T> type, Map<String, Object> answers) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> answers.get(method.getName()));
	}

	/** Opens the view logged in as admin on the stand-in server, as the workbench and the login dialog would. */
	private <V extends AbstractAdminView> V open(V view) throws Exception {
		view._client = new ClientUtility(ConnectionType.TCP, "localhost", "" + server.getPort(), "capella");
		view._adminSession = new AdminCDOSession(view._client.getConnector(), "capella",
				() -> new PasswordCredentials("admin", "admin".toCharArray()));
		// A fresh ToolBarManager per open, so toolBarAction sees only the actions of the view just
		// opened.
		toolBar = new ToolBarManager();
		IWorkbenchWindow window = site(IWorkbenchWindow.class, Map.of("getShell", shell));
		IActionBars bars = site(IActionBars.class, Map.of("getToolBarManager", toolBar));
		// Any other call the view makes on these proxies returns null.
		view.init(site(IViewSite.class, Map.of("getActionBars", bars, "getShell", shell, "getWorkbenchWindow", window)));
		view.createPartControl(shell);
		return view;
	}

	private IAction toolBarAction(int index) {
		// Assumes an action item at that index; the tests use 0 as refresh and 1 as add user.
		return ((ActionContributionItem) toolBar.getItems()[index]).getAction();
	}

	@Test
	public void userRefreshListsUsersSortedAndConnectionChangesDisableAdding() throws Exception {
		// A separate admin connection adds aaron first; its empty repository name is unused, as
		// getClientProtocol needs only host and port.
		RemoteAdminClientProtocol protocol = new ClientUtility(ConnectionType.TCP, "localhost", "" + server.getPort(), "")
				.getClientProtocol(null);
		new AddUserRequest(protocol, "capella", new UserDataObject("aaron", "a".toCharArray())).send();
		protocol.close();
		UserManagementView view = open(new UserManagementView());
		IAction add = toolBarAction(1);
		// Disabled by hand so the later assert shows that refresh enables it.
		add.setEnabled(false);

		toolBarAction(0).run();
		List<String> users = new ArrayList<String>();
		for (TableItem item : view.getViewer().getTable().getItems()) {
			users.add(item.getText());
		}
		// StandInServer keeps insertion order, which puts aaron last, so this order shows the
		// table sorts users.
		assertEquals(Arrays.asList("aaron", "admin", "alice", "bob"), users);
		assertTrue(add.isEnabled());

		// Editing the port field, with no refresh, is expected to disable adding.
		view._portText.setText("1");
		assertFalse(add.isEnabled());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void lockRefreshShowsAreasThatSortAndExpandToTheirObjects() throws Exception {
		DurableLockView view = open(new DurableLockView());
		toolBarAction(0).run();
		TreeViewer viewer = view.getViewer();
		ITreeContentProvider content = (ITreeContentProvider) viewer.getContentProvider();
		Object[] areas = content.getElements(viewer.getInput());
		assertEquals(Arrays.asList("admin", "alice", "bob"), users(viewer, areas));

		// Lock count column: most locks first, then reversed
		viewer.getTree().getColumn(2).notifyListeners(SWT.Selection, null);
		assertEquals(Arrays.asList("alice", "admin", "bob"), users(viewer, areas));
		viewer.getTree().getColumn(2).notifyListeners(SWT.Selection, null);
		assertEquals("alice", users(viewer, areas).get(2));

		CDOLockAreaBuffer alice = ((Collection<CDOLockAreaBuffer>) viewer.getInput()).stream()
				.filter(area -> area.getUserID().equals("alice")).findFirst().get();
		// The locked ids come back with null label text; the loop below pumps display events until
		// every label is set, so the labels are expected to be filled on the UI thread.
		Object[] children = content.getChildren(alice);
		assertEquals(3, children.length);
		// Ten-second cap, so a label that never arrives fails the asserts instead of hanging.
		long end = System.currentTimeMillis() + 10000;
		while (Arrays.stream(children).anyMatch(child -> ((CDOIDEObjectBuffer) child).getLabelText() == null)
				&& System.currentTimeMillis() < end) {
			Display.getDefault().readAndDispatch();
		}
		// Children sort by id, here reversed
		viewer.getComparator().sort(viewer, children);
		// A long CDOID prints as L and its number: id 2 comes last in the reversed order, and
		// children[0] is expected to be the id missing from the model.
		assertEquals("L2", ((CDOIDEObjectBuffer) children[2]).getCdoId().toString());
		assertTrue(((CDOIDEObjectBuffer) children[2]).getLabelText().contains("Library"));
		assertEquals("Object not found in repository", ((CDOIDEObjectBuffer) children[0]).getLabelText());
	}

	@Test
	public void sortedRowOfAnAreaWithNoLocksShowsNoLockCount() {
		// The user and lock count columns of the view; its repository column needs the workbench's images
		TreeViewer viewer = new TreeViewer(shell);
		viewer.setContentProvider(new DurableLockContentProvider(null));
		TreeViewerColumn user = new TreeViewerColumn(viewer, SWT.NONE);
		user.setLabelProvider(new DurableLockLabelProvider(IDurableLockViewConstants.COLUMN_USER_ID_INDEX));
		new TreeViewerColumn(viewer, SWT.NONE).setLabelProvider(
				new DurableLockLabelProvider(IDurableLockViewConstants.COLUMN_DURABLE_LOCKS_SIZE_INDEX));
		// Ascending on the user column; clicking that column's header later flips the direction.
		DurableLockViewerSorter sorter = new DurableLockViewerSorter(viewer, user, IDurableLockViewConstants.COLUMN_USER_ID_INDEX);
		sorter.setSorter(sorter, DurableLockViewerSorter.ASC);
		viewer.setInput(Arrays.asList(
				new CDOLockAreaBuffer("capella", "alice", "alice-session", Map.of(CDOIDUtil.createLong(2), LockGrade.WRITE)),
				new CDOLockAreaBuffer("capella", "bob", "bob-session", Map.of())));
		assertEquals("1 lock", viewer.getTree().getItem(0).getText(1));

		// Reversed: bob's area takes the row that showed alice's
		user.getColumn().notifyListeners(SWT.Selection, null);
		assertEquals("bob", viewer.getTree().getItem(0).getText(0));
		// An empty lock map gives an empty cell, not a zero count, and the re-sorted row must not
		// keep alice's text.
		assertEquals("", viewer.getTree().getItem(0).getText(1));
	}

	private static List<String> users(TreeViewer viewer, Object[] areas) {
		List<String> users = new ArrayList<String>();
		// Sorts the caller's array in place, so each call reorders areas for the next; the result
		// depends only on the comparator's current column and direction.
		viewer.getComparator().sort(viewer, areas);
		for (Object area : areas) {
			users.add(((CDOLockAreaBuffer) area).getUserID());
		}
		return users;
	}

	@SuppressWarnings("unchecked")
	@Test
	public void deletedLockAreaIsGoneAfterRefresh() throws Exception {
		DurableLockView view = open(new DurableLockView());
		toolBarAction(0).run();
		TreeViewer viewer = view.getViewer();
		CDOLockAreaBuffer admin = ((Collection<CDOLockAreaBuffer>) viewer.getInput()).stream()
				.filter(area -> area.getUserID().equals("admin")).findFirst().get();
		// The area and one of its locked ids selected: the context menu deletes the area
		viewer.expandToLevel(admin, 1);
		Object lock = ((ITreeContentProvider) viewer.getContentProvider()).getChildren(admin)[0];
		viewer.setSelection(new StructuredSelection(new Object[] { admin, lock }));
		Menu menu = viewer.getControl().getMenu();
		// The menu is expected to build its items on SWT.Show, so Show is sent before item 0,
		// taken as delete, is selected.
		menu.notifyListeners(SWT.Show, null);
		menu.getItem(0).notifyListeners(SWT.Selection, null);
		// Three areas before, two after: admin's area goes, which StandInServer allows only while
		// admin is not connected, and the view is expected to reload its input.
		assertEquals(2, ((Collection<?>) viewer.getInput()).size());
	}

	@Test
	public void userDialogRefusesEmptyIdAndSurroundingSpaces() {
		// The plug-in's dialog settings, which need the platform's state location
		new Activator() {
			// Only the construction matters: Activator's constructor stores the instance as the
			// static default that getDefault returns, here with in-memory settings.
			@Override
			public IDialogSettings getDialogSettings() {
				return new DialogSettings("test");
			}
		};
		UserDialog dialog = new UserDialog(shell, UserDialog.MODE.ADD, true);
		// Non-blocking, so open returns and the test can drive the dialog's controls.
		dialog.setBlockOnOpen(false);
		dialog.open();
		List<Control> controls = new ArrayList<Control>();
		collect(dialog.getShell(), controls);
		// The first Text in pre-order is taken as the user id field.
		Text userID = (Text) controls.stream().filter(control -> control instanceof Text).findFirst().get();
		Button ok = (Button) controls.stream()
				.filter(control -> control instanceof Button && "OK".equals(((Button) control).getText())).findFirst().get();
		// The empty id at open already disables OK.
		assertFalse(ok.isEnabled());
		userID.setText(" dan");
		assertFalse(ok.isEnabled());
		userID.setText("dan ");
		assertFalse(ok.isEnabled());
		userID.setText("dan");
		assertTrue(ok.isEnabled());
		// Selecting OK is expected to build the user from the field's text.
		ok.notifyListeners(SWT.Selection, null);
		assertEquals("dan", dialog.getUser().getUserID());
	}

	private static void collect(Control control, List<Control> controls) {
		// Pre-order walk that includes the starting control.
		controls.add(control);
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				collect(child, controls);
			}
		}
	}
}
