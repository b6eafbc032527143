package BelteMex;

import java.util.Arrays;

/** A command packet from a client: the command byte, then its data. */
class ClientRequest {

	final byte[] packet;

	ClientRequest(byte[] packet) {
		this.packet = packet;
	}

	int getType() {
		return packet[0] & 0xff;
	}

	/** The command itself, as handlers pass it on (to commandName, to a RequestSink). */
	ClientRequest getCommand() {
		return this;
	}

	/** The statement id of a COM_STMT_ command. */
	long getStatementId() {
		return new PacketReader(Arrays.copyOfRange(packet, 1, 5)).readInt() & 0xffffffffL;
	}

	/** What follows a COM_STMT_ command's statement id. */
	byte[] getPayload() {
		return Arrays.copyOfRange(packet, 5, packet.length);
	}

	static String commandName(ClientRequest command) {
		return Request.describe(command.getType());
	}

	@Override
	public String toString() {
		return String.valueOf(getStatementId());
	}
}
