/*
 * Builds the packets of a result set from a ResultList, encoding every string in the session's
 * charset. In binary mode, each row starts with a zero byte and a null bitmap. After the rows it
 * logs the row count and closes the cursor when the list is set to auto-close.
 */
package BelteMex;

import java.nio.charset.Charset;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/** A result set: column count, column definitions, EOF, rows (text or binary protocol), EOF. */
final class ResultSetResponse extends ServerResponse {

	/**
	 * Zero warnings, then two status bytes with autocommit set; one shared array ends every result
	 * set, so it must not be written to.
	 */
	static final byte[] EOF = { (byte) 0xfe, 0, 0, UpdateCountResponse.SERVER_STATUS_AUTOCOMMIT, 0 };

	private final ServerMonitor monitor;
	private final WireSession session;
	private final ResultList list;
	private final boolean text;

	/** text: rows of COM_QUERY; else binary rows (COM_STMT_EXECUTE). */
	ResultSetResponse(ServerMonitor monitor, WireSession session, ResultList list, boolean text) {
		this.monitor = monitor;
		this.session = session;
		this.list = list;
		this.text = text;
	}

	@Override
	List<byte[]> payloads() throws SQLException {
		Charset charset = session.getCharset();
		List<byte[]> packets = new ArrayList<byte[]>();
		packets.add(new PacketWriter().writeLengthEncoded(list.columns.length).toByteArray());
		for (ColumnDescriptor column : list.columns) {
			packets.add(definition(list.database, column, charset));
		}
		packets.add(EOF);
		for (Object[] row : list.cursor.rows) {
			PacketWriter out = new PacketWriter();
			// Binary rows offset the bitmap by two bits, so it needs (n + 7 + 2) / 8 bytes; e.g. 7
			// columns give 16 / 8 = 2 bytes. Text rows allocate it but never write it.
			byte[] nulls = new byte[(row.length + 9) / 8];
			if (!text) {
				// The header byte every binary row starts with.
				out.write(0);
				for (int i = 0; i < row.length; i++) {
					// Column i sets bit (i + 2) % 8 of byte (i + 2) / 8; e.g. column 6 sets bit 0
					// of the second byte.
					nulls[(i + 2) / 8] |= row[i] == null ? 1 << (i + 2) % 8 : 0;
				}
				out.writeBytes(nulls);
			}
			for (int i = 0; i < row.length; i++) {
				Object value = row[i];
				// A null is the single byte 0xfb in text rows; binary rows write nothing, since
				// the bitmap already marks it.
				if (value == null) {
					if (text) {
						out.write(0xfb);
					}
				} else if (!text && list.columns[i].type == ColumnDescriptor.LONGLONG) {
					// LONGLONG goes as an 8-byte integer: a Boolean as 1 or 0, anything else
					// parsed from its text, so a non-numeric value throws NumberFormatException.
					out.writeInt(value instanceof Boolean ? ((Boolean) value ? 1 : 0) : Long.parseLong(value.toString()), 8);
				} else if (!text && list.columns[i].type == ColumnDescriptor.DOUBLE) {
					// DOUBLE goes as the 8 bytes of its IEEE bits, parsed from the value's text.
					out.writeInt(Double.doubleToLongBits(Double.parseDouble(value.toString())), 8);
				} else {
					// Everything else is length-encoded: byte arrays as they are, Booleans as "1"
					// or "0", other values as their text in the session charset.
					out.writeLengthEncoded(value instanceof byte[] ? (byte[]) value
							: (value instanceof Boolean ? ((Boolean) value ? "1" : "0") : value.toString()).getBytes(charset));
				}
			}
			packets.add(out.toByteArray());
		}
		packets.add(EOF);
		monitor.trace(3, session.getSessionName(), list.cursor.rows.size() + " rows");
		if (list.isAutoClose()) {
			// Closed only once every row packet has been built, since the loop above reads the
			// rows from the cursor.
			list.cursor.close();
		}
		return packets;
	}

	/** A column definition (protocol 4.1). */
	static byte[] definition(String database, ColumnDescriptor column, Charset charset) {
		byte[] table = column.table.getBytes(charset);
		byte[] name = column.name.getBytes(charset);
		// Table and column name are each written twice, as name and original name. 0x0c is the
		// length of the fixed part that follows: charset (2), column length (4), type (1), flags
		// (2), decimals (1), filler (2).
		return new PacketWriter().writeLengthEncoded("def".getBytes(charset)).writeLengthEncoded(database.getBytes(charset))
				.writeLengthEncoded(table).writeLengthEncoded(table).writeLengthEncoded(name).writeLengthEncoded(name)
				.writeLengthEncoded(0x0c).writeInt(column.charsetNumber, 2)
				.writeInt(column.type == ColumnDescriptor.VAR_STRING ? 0xffff : 65, 4).writeInt(column.type, 1).writeInt(0, 2)
				.writeInt(column.type == ColumnDescriptor.LONGLONG ? 0 : 0x1f, 1).writeInt(0, 2).toByteArray();
	}
}
