package org.eclipse.net4j.util.io;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for net4j's ExtendedDataOutputStream: a data stream that also writes null strings.
 */
public class ExtendedDataOutputStream extends DataOutputStream {

	public ExtendedDataOutputStream(OutputStream out) {
		super(out);
	}

	public void writeString(String value) throws IOException {
		writeBoolean(value != null);
		if (value != null) {
			writeUTF(value);
		}
	}
}
