/*
 * Checks the admin requests, the admin session and the lock services against a StandInServer that
 * each test gets afresh from the same data file, so deletions and added users never carry over
 * between tests. The users, lock areas, connected users and model objects that the assertions
 * expect all come from that file.
 */
package com.galtador.mde.melody.collab.adm.client.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.galtador.mde.melody.collab.adm.client.utils.ClientUtility;
import com.galtador.mde.melody.collab.adm.common.locks.CDOIDEObjectBuffer;
import com.galtador.mde.melody.collab.adm.common.locks.CDOLockAreaBuffer;
import com.galtador.mde.melody.collab.adm.common.net4j.object.UserDataObject;
import com.galtador.mde.melody.collab.adm.services.durablelock.LockServices;
import com.galtador.mde.melody.collab.adm.services.utils.AdminCDOSession;

import fr.brarivan.dsl.viewpoint.collab.api.protocol.CollabClientProtocol;
import fr.brarivan.dsl.viewpoint.collab.api.user.signal.IsPasswordToStoreRequest;
import fr.brarivan.dsl.viewpoint.collab.model.cdoconfig.ConnectionType;
import fr.brarivan.dsl.viewpoint.collab.server.StandInServer;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.eclipse.emf.cdo.common.id.CDOIDUtil;
import org.eclipse.emf.cdo.common.lock.IDurableLockingManager.LockGrade;
import org.eclipse.net4j.signal.RemoteException;
import org.eclipse.net4j.util.security.PasswordCredentials;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The admin requests, the admin session and the lock services against the stand-in server and its example data.
 */
public class AdminProtocolTest {

	private StandInServer server;

	private ClientUtility client;

	private RemoteAdminClientProtocol protocol;

	@Before
	public void startServer() throws Exception {
		server = startServer("stubs/data/repositories.txt");
		// The port is read back because the server was opened on port 0.
		client = new ClientUtility(ConnectionType.TCP, "localhost", "" + server.getPort(), "capella");
		protocol = client.getClientProtocol(null);
	}

	/** Starts a stand-in server on a free port of this machine. */
	public static StandInServer startServer(String dataFile) throws Exception {
		// Port 0 lets the system pick a free port; the socket is bound in the constructor, so
		// clients can connect before the accept loop starts, waiting in the backlog.
		StandInServer server = new StandInServer(0, Paths.get(dataFile));
		Thread thread = new Thread(server);
		// Daemon, so a server still blocked in accept does not keep the JVM alive.
		thread.setDaemon(true);
		thread.start();
		return server;
	}

	@After
	public void stopServer() throws Exception {
		protocol.close();
		// Closing the server socket makes accept throw, which ends the run loop.
		server.close();
	}

	private Map<String, CDOLockAreaBuffer> areas() throws Exception {
		// Keyed by durable locking id in a TreeMap, so the key order asserted below is
		// alphabetical whatever order the server sends.
		Map<String, CDOLockAreaBuffer> areas = new TreeMap<String, CDOLockAreaBuffer>();
		for (CDOLockAreaBuffer area : new GetAllDurableLocksRequest(protocol, "capella").send()) {
			areas.put(area.getDurableLockingID(), area);
		}
		return areas;
	}

	private List<String> users(String repositoryName) throws Exception {
		return new GetUsersRequest(protocol, repositoryName).send().stream().map(UserDataObject::getUserID)
				.sorted().collect(Collectors.toList());
	}

	@Test
	public void lockAreasCarryTheirUserAndLockedIdsWithGrades() throws Exception {
		Map<String, CDOLockAreaBuffer> areas = areas();
		assertEquals(Arrays.asList("admin-session", "alice-session", "bob-session"), new ArrayList<String>(areas.keySet()));
		CDOLockAreaBuffer alice = areas.get("alice-session");
		assertEquals("capella", alice.getRepositoryID());
		assertEquals("alice", alice.getUserID());
		assertEquals(3, alice.getLocks().size());
		assertEquals(LockGrade.READ, alice.getLocks().get(CDOIDUtil.createLong(5)));
		assertEquals(LockGrade.OPTION, areas.get("admin-session").getLocks().get(CDOIDUtil.createLong(3)));
	}

	@Test
	public void deleteRemovesAreasAndReturnsThoseOfConnectedUsers() throws Exception {
		Map<String, CDOLockAreaBuffer> areas = areas();
		CDOLockAreaBuffer bob = areas.get("bob-session");
		// StandInServer deletes each area unless its user is connected and sends back the refused
		// ones; bob is expected to be connected, alice not.
		Collection<CDOLockAreaBuffer> refused = new DeleteDurableLocksRequest(protocol,
				Arrays.asList(areas.get("alice-session"), bob)).send();
		// The server returns only repository and area ids, and CDOLockAreaBuffer equality compares
		// just those two, so the refused buffer equals bob's area as sent.
		assertEquals(Arrays.asList(bob), new ArrayList<CDOLockAreaBuffer>(refused));
		assertEquals(Arrays.asList("admin-session", "bob-session"), new ArrayList<String>(areas().keySet()));
	}

	@Test
	public void usersAreListedAddedAndRemoved() throws Exception {
		assertEquals(Arrays.asList("admin", "alice", "bob"), users("capella"));
		// capella is expected to store passwords, so dave's is kept and the login below must match
		// it, or the session constructor throws SecurityException.
		new AddUserRequest(protocol, "capella", new UserDataObject("dave", "secret".toCharArray())).send();
		new RemoveUserRequest(protocol, "capella", "alice").send();
		assertEquals(Arrays.asList("admin", "bob", "dave"), users("capella"));
		// The new user logs in with the stored password
		new AdminCDOSession(client.getConnector(), "capella", () -> new PasswordCredentials("dave", "secret".toCharArray()))
				.cleanUp();
	}

	@Test
	public void repositoryWithoutPasswordsTakesUsersWithoutOne() throws Exception {
		CollabClientProtocol collab = new CollabClientProtocol(client.getConnector());
		// StandInServer answers every signal on any connection, so this collab request is served
		// on its own connection beside the admin one.
		assertTrue(new IsPasswordToStoreRequest(collab, "capella").send());
		assertFalse(new IsPasswordToStoreRequest(collab, "shared").send());
		collab.close();
		new AddUserRequest(protocol, "shared", new UserDataObject("erin")).send();
		assertEquals(Arrays.asList("carol", "erin"), users("shared"));
		// The empty password is accepted because the check is skipped where passwords are not
		// stored.
		new AdminCDOSession(client.getConnector(), "shared", () -> new PasswordCredentials("erin", new char[0])).cleanUp();
	}

	@Test
	public void unknownRepositoryIsReportedByEveryRequest() throws Exception {
		// The server replies with false and a message, which the request is expected to raise as
		// RemoteException.
		assertThrows(RemoteException.class, () -> new GetAllDurableLocksRequest(protocol, "nowhere").send());
		// The next call still works because the server reads the only argument before failing,
		// discards the partial reply and keeps serving the connection.
		assertThrows(RemoteException.class, () -> new GetUsersRequest(protocol, "nowhere").send());
		// The connection stays usable after an error
		assertEquals(3, users("capella").size());
	}

	@Test
	public void sessionErrorsTellServerLocationRepositoryAndLogin() throws Exception {
		PasswordCredentials admin = new PasswordCredentials("admin", "admin".toCharArray());
		// Relies on nothing listening on port 1 of this machine.
		ClientUtility nowhere = new ClientUtility(ConnectionType.TCP, "localhost", "1", "capella");
		assertThrows(IllegalStateException.class, () -> new AdminCDOSession(nowhere.getConnector(), "capella", () -> admin));
		assertThrows(IllegalStateException.class, () -> nowhere.getClientProtocol(null));
		assertThrows(RemoteException.class, () -> new AdminCDOSession(client.getConnector(), "nowhere", () -> admin));
		assertThrows(SecurityException.class, () -> new AdminCDOSession(client.getConnector(), "capella",
				() -> new PasswordCredentials("admin", "wrong".toCharArray())));
		assertThrows(SecurityException.class, () -> new AdminCDOSession(client.getConnector(), "capella", () -> null));
	}

	@Test
	public void lockedIdsResolveToTheLabelsOfTheModelObjects() throws Exception {
		AdminCDOSession session = new AdminCDOSession(client.getConnector(), "capella",
				() -> new PasswordCredentials("admin", "admin".toCharArray()));
		List<CDOIDEObjectBuffer> children = new ArrayList<CDOIDEObjectBuffer>();
		// Ids 2 and 5 are expected in the model, 99 not; labels start null so the asserts show
		// getEObjects set them.
		for (long id : new long[] { 2, 5, 99 }) {
			children.add(new CDOIDEObjectBuffer(CDOIDUtil.createLong(id), null));
		}
		LockServices.getEObjects(session.getTransaction(), children);
		// Closed before the asserts: text and image were already stored in the buffers.
		session.cleanUp();
		assertTrue(children.get(0).getLabelText(), children.get(0).getLabelText().contains("Library"));
		assertTrue(children.get(1).getLabelText(), children.get(1).getLabelText().contains("Book"));
		assertNotNull(children.get(1).getLabelImage());
		// Id 99 takes the ObjectNotFoundException branch, which sets this text and clears the
		// image.
		assertEquals("Object not found in repository", children.get(2).getLabelText());
		assertNull(children.get(2).getLabelImage());
	}
}
