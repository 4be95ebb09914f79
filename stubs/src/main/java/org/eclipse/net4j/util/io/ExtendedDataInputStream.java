package org.eclipse.net4j.util.io;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for net4j's ExtendedDataInputStream: reads what {@link ExtendedDataOutputStream} writes.
 */
public class ExtendedDataInputStream extends DataInputStream {

	public ExtendedDataInputStream(InputStream in) {
		super(in);
	}

	public String readString() throws IOException {
		return readBoolean() ? readUTF() : null;
	}
}
