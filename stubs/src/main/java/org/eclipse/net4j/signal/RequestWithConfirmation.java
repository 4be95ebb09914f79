package org.eclipse.net4j.signal;

import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Stand-in for net4j's request with confirmation: writes the signal id and the request, then reads the
 * server's reply, which is either an error or the confirmation.
 */
public abstract class RequestWithConfirmation<RESULT> {

	private final SignalProtocol protocol;

	private final short signalID;

	protected RequestWithConfirmation(SignalProtocol protocol, short signalID) {
		this.protocol = protocol;
		this.signalID = signalID;
	}

	/**
	 * @throws RemoteException when the server reports an error
	 */
	public RESULT send() throws Exception {
		synchronized (protocol) {
			protocol.out.writeShort(signalID);
			requesting(protocol.out);
			protocol.out.flush();
			if (!protocol.in.readBoolean()) {
				throw new RemoteException(protocol.in.readString());
			}
			return confirming(protocol.in);
		}
	}

	protected abstract void requesting(ExtendedDataOutputStream out) throws Exception;

	protected abstract RESULT confirming(ExtendedDataInputStream in) throws Exception;
}
