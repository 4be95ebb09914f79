package fr.brarivan.dsl.viewpoint.collab.server;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Stand-in for the model repository server with its admin extension. It loads a data file, listens on
 * this machine only, and answers the admin, collab and CDO requests on its state, kept in memory.
 * <p>
 * Data file lines: {@code repository <name> <model file> <passwords stored: true|false>}, then for that
 * repository {@code user <id> [<password>]}, {@code connected <user id>} and
 * {@code lock <area id> <user id> <object id>:<READ|WRITE|OPTION>...}; other lines are ignored.
 * <p>
 * Usage: {@code java -cp collab-stubs.jar fr.brarivan.dsl.viewpoint.collab.server.StandInServer <port> <data file>}
 */
public class StandInServer implements Runnable {

	private static class Repository {
		String model;
		boolean storePasswords;
		final Map<String, String> users = new LinkedHashMap<>();
		final Set<String> connected = new HashSet<>();
		/* Area id -> user id, then its locks as "id:grade" */
		final Map<String, List<String>> areas = new LinkedHashMap<>();
	}

	private final Map<String, Repository> repositories = new HashMap<>();

	private final ServerSocket serverSocket;

	public StandInServer(int port, Path dataFile) throws IOException {
		Repository repository = null;
		for (String line : Files.readAllLines(dataFile)) {
			String[] words = line.trim().split("\\s+");
			switch (words[0]) {
			case "repository":
				repository = new Repository();
				repository.model = Files.readString(dataFile.resolveSibling(words[2]));
				repository.storePasswords = Boolean.parseBoolean(words[3]);
				repositories.put(words[1], repository);
				break;
			case "user":
				repository.users.put(words[1], words.length > 2 ? words[2] : "");
				break;
			case "connected":
				repository.connected.add(words[1]);
				break;
			case "lock":
				repository.areas.put(words[1], new ArrayList<>(Arrays.asList(words).subList(2, words.length)));
				break;
			default:
				break;
			}
		}
		serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	public void close() throws IOException {
		serverSocket.close();
	}

	/**
	 * Accepts connections until closed, each served by a thread of its own.
	 */
	@Override
	public void run() {
		try {
			while (true) {
				Socket socket = serverSocket.accept();
				Thread thread = new Thread(() -> serve(socket));
				thread.setDaemon(true);
				thread.start();
			}
		} catch (IOException e) {
			// Closed
		}
	}

	private void serve(Socket socket) {
		try (socket) {
			ExtendedDataInputStream in = new ExtendedDataInputStream(new BufferedInputStream(socket.getInputStream()));
			ExtendedDataOutputStream out = new ExtendedDataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
			while (true) {
				short signalID = in.readShort();
				ByteArrayOutputStream reply = new ByteArrayOutputStream();
				try {
					handle(signalID, in, new ExtendedDataOutputStream(reply));
					out.writeBoolean(true);
					reply.writeTo(out);
				} catch (IllegalArgumentException e) {
					out.writeBoolean(false);
					out.writeString(e.getMessage());
				}
				out.flush();
			}
		} catch (EOFException e) {
			// Client closed the connection
		} catch (IOException e) {
			System.err.println(e);
		}
	}

	private Repository repository(String name) {
		Repository repository = repositories.get(name);
		if (repository == null) {
			throw new IllegalArgumentException("Unknown repository: " + name);
		}
		return repository;
	}

	/**
	 * Reads the request's arguments, then writes its confirmation.
	 *
	 * @throws IllegalArgumentException to report an error to the client
	 */
	private synchronized void handle(short signalID, ExtendedDataInputStream in, ExtendedDataOutputStream out)
			throws IOException {
		switch (signalID) {
		case 1: { // All durable lock areas of a repository
			Repository repository = repository(in.readString());
			out.writeInt(repository.areas.size());
			for (Map.Entry<String, List<String>> area : repository.areas.entrySet()) {
				out.writeString(area.getKey());
				out.writeString(area.getValue().get(0));
				out.writeInt(area.getValue().size() - 1);
				for (String lock : area.getValue().subList(1, area.getValue().size())) {
					String[] idAndGrade = lock.split(":");
					out.writeLong(Long.parseLong(idAndGrade[0]));
					out.writeString(idAndGrade[1]);
				}
			}
			break;
		}
		case 2: { // Delete lock areas, but those whose user is connected: returns those
			String[][] areas = new String[in.readInt()][];
			for (int i = 0; i < areas.length; i++) {
				areas[i] = new String[] { in.readString(), in.readString() };
			}
			List<String[]> refused = new ArrayList<>();
			for (String[] area : areas) {
				Repository repository = repository(area[0]);
				List<String> lockArea = repository.areas.get(area[1]);
				if (lockArea != null && repository.connected.contains(lockArea.get(0))) {
					refused.add(area);
				} else {
					repository.areas.remove(area[1]);
				}
			}
			out.writeInt(refused.size());
			for (String[] area : refused) {
				out.writeString(area[0]);
				out.writeString(area[1]);
			}
			break;
		}
		case 3: { // Users of a repository
			Repository repository = repository(in.readString());
			out.writeInt(repository.users.size());
			for (Map.Entry<String, String> user : repository.users.entrySet()) {
				out.writeString(user.getKey());
				out.writeString(user.getValue());
			}
			break;
		}
		case 4: { // Add a user
			String name = in.readString();
			String userID = in.readString();
			String password = in.readString();
			Repository repository = repository(name);
			repository.users.put(userID, repository.storePasswords ? password : "");
			break;
		}
		case 5: { // Remove a user
			String name = in.readString();
			String userID = in.readString();
			repository(name).users.remove(userID);
			break;
		}
		case 6: // Whether passwords are stored
			out.writeBoolean(repository(in.readString()).storePasswords);
			break;
		case 7: { // Open a session: whether the login is accepted
			String name = in.readString();
			String userID = in.readString();
			String password = in.readString();
			Repository repository = repository(name);
			out.writeBoolean(repository.users.containsKey(userID)
					&& (!repository.storePasswords || repository.users.get(userID).equals(password)));
			break;
		}
		case 8: // The model of a repository
			out.writeString(repository(in.readString()).model);
			break;
		default:
			throw new IllegalArgumentException("Unknown signal: " + signalID);
		}
	}

	public static void main(String[] args) throws IOException {
		StandInServer server = new StandInServer(Integer.parseInt(args[0]), Paths.get(args[1]));
		System.out.println("Stand-in repository server listening on port " + server.getPort());
		server.run();
	}
}
