package BelteMex;

import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Arrays;

/** A parameter value of COM_STMT_EXECUTE in the binary protocol, by its MySQL type. */
final class ParameterDecoder {

	static Object decode(int type, PacketReader in, Charset charset) throws WireProtocolException {
		switch (type) {
		case 1: // TINY
			return (int) (byte) in.readByte();
		case 2: // SHORT
		case 13: // YEAR
			return (int) (short) in.readShort();
		case 3: // LONG
		case 9: // INT24
			return in.readInt();
		case 8: // LONGLONG
			return in.readLong();
		case 4: // FLOAT
			return Float.intBitsToFloat(in.readInt());
		case 5: // DOUBLE
			return Double.longBitsToDouble(in.readLong());
		case 0: // DECIMAL
		case 246: // NEWDECIMAL
			return new BigDecimal(new String(in.readBytes((int) in.readLengthEncoded()), charset));
		case 10: // DATE
		case 7: // TIMESTAMP
		case 12: // DATETIME
			PacketReader d = new PacketReader(Arrays.copyOf(in.readBytes(in.readByte()), 11));
			LocalDateTime time = LocalDateTime.of(d.readShort(), d.readByte(), d.readByte(), d.readByte(), d.readByte(), d.readByte(),
					d.readInt() * 1000);
			return type == 10 ? (Object) Date.valueOf(time.toLocalDate()) : Timestamp.valueOf(time);
		case 11: // TIME (days are dropped)
			PacketReader t = new PacketReader(Arrays.copyOf(in.readBytes(in.readByte()), 12));
			t.readBytes(5);
			return Time.valueOf(LocalTime.of(t.readByte(), t.readByte(), t.readByte()));
		case 15: // VARCHAR
		case 253: // VAR_STRING
		case 254: // STRING
		case 247: // ENUM
		case 248: // SET
			return new String(in.readBytes((int) in.readLengthEncoded()), charset);
		case 249: // TINY_BLOB
		case 250: // MEDIUM_BLOB
		case 251: // LONG_BLOB
		case 252: // BLOB
			return in.readBytes((int) in.readLengthEncoded());
		default:
			throw new WireProtocolException("Unsupported parameter type " + type + ".");
		}
	}
}
