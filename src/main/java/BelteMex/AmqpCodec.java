/*
 * Converts a FieldContainer tree to and from AMQP 1.0 bytes. encode recurses through write, which
 * picks the smallest form for integers and lists. For a binary, string, symbol, list, map or
 * array, write keeps the 32-bit form when the container's tag is the 32-bit code; read stores the
 * code it met as the tag, so a decoded value re-encodes in the same width. decode reads a single
 * value with a cursor over the array and fails unless every byte is used. A described value keeps
 * its descriptor in header.
 */
package BelteMex;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/** Writes and reads FieldContainer values in the AMQP 1.0 type encoding. */
final class AmqpCodec {
	/**
	 * Type constructor codes. The high nibble sets the shape: 0x5_ to 0x9_ are fixed widths of 1
	 * to 16 bytes, 0xa_/0xb_ are variable-width, 0xc_/0xd_ are lists and maps, and 0xe_/0xf_ are
	 * arrays. In each of the last three families the 32-bit form is the 8-bit code plus 0x10.
	 */
	static final int DESCRIBED = 0x00, NULL = 0x40, TRUE = 0x41, FALSE = 0x42, BOOLEAN = 0x56, UBYTE = 0x50,
			USHORT = 0x60, UINT = 0x70, SMALLUINT = 0x52, UINT0 = 0x43, ULONG = 0x80, SMALLULONG = 0x53, ULONG0 = 0x44,
			TIMESTAMP = 0x83, VBIN8 = 0xa0, VBIN32 = 0xb0, STR8 = 0xa1, STR32 = 0xb1, SYM8 = 0xa3, SYM32 = 0xb3,
			LIST0 = 0x45, LIST8 = 0xc0, LIST32 = 0xd0, MAP8 = 0xc1, MAP32 = 0xd1, BYTE = 0x51, SHORT = 0x61, INT = 0x71,
			SMALLINT = 0x54, LONG = 0x81, SMALLLONG = 0x55, FLOAT = 0x72, DOUBLE = 0x82, CHAR = 0x73, DECIMAL32 = 0x74,
			DECIMAL64 = 0x84, DECIMAL128 = 0x94, UUID_CODE = 0x98, ARRAY8 = 0xe0, ARRAY32 = 0xf0;

	/**
	 * The bytes being decoded and the read cursor. Only decode creates an instance, so each decode
	 * gets its own cursor.
	 */
	private final byte[] data;
	private int pos;

	private AmqpCodec(byte[] data) {
		this.data = data;
	}

	static byte[] encode(FieldContainer value) throws FormatException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			write(value, new DataOutputStream(bytes));
		} catch (IOException | ClassCastException e) {
			throw new FormatException("cannot encode AMQP value: " + e.getMessage());
		}
		return bytes.toByteArray();
	}

	static FieldContainer decode(byte[] data) throws FormatException {
		AmqpCodec in = new AmqpCodec(data);
		FieldContainer value = in.read();
		// Bytes left after the first complete value are an error, not ignored.
		if (in.pos != data.length)
			throw new FormatException("AMQP value ends at byte " + in.pos + " of " + data.length);
		return value;
	}

	private static void write(FieldContainer e, DataOutputStream out) throws IOException, FormatException {
		if (e == null) {
			out.write(NULL);
			return;
		}
		// The descriptor goes out as its own full value before the described one, so a descriptor
		// may itself carry a header.
		if (e.header != null) {
			out.write(DESCRIBED);
			write(e.header, out);
		}
		boolean wide = (e.tag & 0x10) != 0; // a binary, string, symbol, list, map or array read in its 32-bit form keeps it
		switch (e.tag) {
		case NULL:
			out.write(NULL);
			break;
		case TRUE: case FALSE: case BOOLEAN:
			// All three boolean tags are written in the one-byte TRUE or FALSE form; the BOOLEAN
			// code with a value byte is never produced.
			out.write((Boolean) e.value ? TRUE : FALSE);
			break;
		case UBYTE:
			out.write(UBYTE);
			// The range check rejects values that do not fit. For example, 300 as a ubyte gives
			// 300 & ~0xff = 0x100, which is not zero, so it fails.
			out.write((int) unsigned(e, 0xffL));
			break;
		case USHORT:
			out.write(USHORT);
			out.writeShort((int) unsigned(e, 0xffffL));
			break;
		case UINT: case SMALLUINT: case UINT0:
			// For example, 0 is written as UINT0 alone, 200 as SMALLUINT followed by one byte, and
			// 70000 as UINT followed by four bytes.
			writeCompact(out, unsigned(e, 0xffffffffL), UINT0, SMALLUINT, UINT);
			break;
		case ULONG: case SMALLULONG: case ULONG0:
			// A Long with its top bit set is negative here, so it fails the small test and takes
			// the full 8-byte ULONG form.
			writeCompact(out, (Long) e.value, ULONG0, SMALLULONG, ULONG);
			break;
		case TIMESTAMP:
			out.write(TIMESTAMP);
			out.writeLong((Long) e.value);
			break;
		case VBIN8: case VBIN32:
			writeVariable(out, VBIN8, (byte[]) e.value, -1, wide);
			break;
		case STR8: case STR32:
			writeVariable(out, STR8, ((String) e.value).getBytes(StandardCharsets.UTF_8), -1, wide);
			break;
		case SYM8: case SYM32:
			writeVariable(out, SYM8, ((String) e.value).getBytes(StandardCharsets.US_ASCII), -1, wide);
			break;
		case LIST0: case LIST8: case LIST32:
			writeCompound(out, LIST8, e.fields, true, wide);
			break;
		case MAP8: case MAP32:
			writeCompound(out, MAP8, e.fields, false, wide);
			break;
		case INT: case SMALLINT: // as protonj2 writes them: the one-byte form when the value fits a byte
			// byteValue equals the value only in -128..127. So 100 gets SMALLINT, while 200
			// (byteValue -56) gets INT.
			writeFixed(out, ((Long) e.value).byteValue() == (Long) e.value ? SMALLINT : INT, e.value);
			break;
		case LONG: case SMALLLONG:
			writeFixed(out, ((Long) e.value).byteValue() == (Long) e.value ? SMALLLONG : LONG, e.value);
			break;
		case BYTE: case SHORT: case FLOAT: case DOUBLE: case CHAR: case DECIMAL32: case DECIMAL64: case DECIMAL128: case UUID_CODE:
			// For these codes the tag itself is the form written, and fixedWidth(tag) sets how
			// many bytes follow.
			writeFixed(out, e.tag, e.value);
			break;
		case ARRAY8: case ARRAY32:
			writeArray(out, e, wide);
			break;
		default:
			throw new FormatException("cannot encode AMQP type 0x" + Integer.toHexString(e.tag));
		}
	}

	/**
	 * Any bit set outside max means the value cannot be encoded at this width.
	 */
	private static long unsigned(FieldContainer e, long max) throws FormatException {
		long v = (Long) e.value;
		if ((v & ~max) != 0)
			throw new FormatException("AMQP value " + v + " is out of range for type 0x" + Integer.toHexString(e.tag));
		return v;
	}

	/**
	 * Only 1..255 fit the one-byte form. A negative v, which only ULONG can pass in, falls to the
	 * full form.
	 */
	private static void writeCompact(DataOutputStream out, long v, int zero, int small, int full) throws IOException {
		if (v == 0) {
			out.write(zero);
		} else if (v > 0 && v < 256) {
			out.write(small);
			out.write((int) v);
		} else {
			out.write(full);
			if (full == ULONG)
				out.writeLong(v);
			else
				out.writeInt((int) v);
		}
	}

	/** Writes the 8-bit-width form (code8) or, when wide or too long, the 32-bit one (code8 + 0x10). */
	private static void writeVariable(DataOutputStream out, int code8, byte[] body, int count, boolean wide) throws IOException {
		// The size field also counts the count field: 1 byte in the narrow form and 4 in the wide
		// one. For example, a list of 3 fields with a 10-byte body is written as LIST8, 11, 3,
		// then the body.
		int extra = count < 0 ? 0 : 1;
		// count is -1 for a plain binary, string or symbol, so that case passes the count test.
		if (!wide && body.length + extra <= 255 && count <= 255) {
			out.write(code8);
			out.write(body.length + extra);
			if (count >= 0)
				out.write(count);
		} else {
			out.write(code8 + 0x10);
			out.writeInt(body.length + 4 * extra);
			if (count >= 0)
				out.writeInt(count);
		}
		out.write(body);
	}

	private static void writeCompound(DataOutputStream out, int code8, List<FieldContainer> fields, boolean list, boolean wide)
			throws IOException, FormatException {
		int count = fields.size();
		while (list && count > 0 && FieldContainer.isNull(fields.get(count - 1)))
			count--; // a list may leave out its trailing null fields
		// An empty list, or one whose fields are all null, shrinks to the bare LIST0 code. Maps
		// are never trimmed.
		if (list && count == 0) {
			out.write(LIST0);
			return;
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Fields are encoded into a separate buffer first, because the size must be written before
		// them.
		for (int i = 0; i < count; i++)
			write(fields.get(i), new DataOutputStream(body));
		writeVariable(out, code8, body.toByteArray(), count, wide);
	}

	/** The bytes of a fixed-width value of type code: 1, 2, 4, 8 or 16 for the codes 0x5_ to 0x9_. */
	private static int fixedWidth(int code) {
		// Shifts bind looser than minus, so this is 1 << ((code >> 4) - 5). For example, 0x71
		// gives 4 bytes and 0x98 gives 16.
		return 1 << (code >> 4) - 5;
	}

	/** Writes a fixed-width value in the form code names: its bits, most significant byte first. */
	private static void writeFixed(DataOutputStream out, int code, Object v) throws IOException {
		out.write(code);
		// A UUID takes 16 bytes, high half first.
		if (v instanceof UUID) {
			out.writeLong(((UUID) v).getMostSignificantBits());
			out.writeLong(((UUID) v).getLeastSignificantBits());
		} else if (v instanceof byte[]) { // a decimal's bits
			out.write((byte[]) v);
		} else {
			// The value becomes raw bits by its Java type: float or double bits, a string's first
			// code point, 0 or 1 for a boolean, otherwise the Long. The loop then keeps the low
			// fixedWidth bytes; for example, SHORT -2 gives ff fe.
			long bits = v instanceof Float ? Float.floatToIntBits((Float) v) : v instanceof Double ? Double.doubleToLongBits((Double) v)
					: v instanceof String ? ((String) v).codePointAt(0) : v instanceof Boolean ? ((Boolean) v ? 1 : 0) : (Long) v;
			for (int i = fixedWidth(code) - 1; i >= 0; i--)
				out.write((int) (bits >> 8 * i));
		}
	}

	/** An array: the elements' constructor (value) once, then each element in that form without it. */
	private static void writeArray(DataOutputStream out, FieldContainer e, boolean wide) throws IOException, FormatException {
		// For an array container, value holds the element constructor code as an Integer.
		int code = (Integer) e.value;
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(code);
		for (FieldContainer f : e.fields) {
			ByteArrayOutputStream one = new ByteArrayOutputStream();
			// Fixed-width element codes 0x50..0x9f are written straight from the element's value;
			// any other element goes through the full write.
			if (code >= UBYTE && code < VBIN8)
				writeFixed(new DataOutputStream(one), code, f.value);
			else
				write(f, new DataOutputStream(one));
			// Each element's encoding starts with its own constructor byte, which is dropped here
			// because the array already wrote it once.
			body.write(one.toByteArray(), 1, one.size() - 1);
		}
		writeVariable(out, ARRAY8, body.toByteArray(), e.fields.size(), wide);
	}

	private int u8() throws FormatException {
		if (pos >= data.length)
			throw new FormatException("AMQP value truncated at byte " + pos);
		return data[pos++] & 0xff;
	}

	private long unsigned(int width) throws FormatException {
		long v = 0;
		for (int i = 0; i < width; i++)
			v = v << 8 | u8();
		return v;
	}

	/**
	 * length is compared as a long against the bytes left, so a large 32-bit size cannot overflow
	 * past the bounds check.
	 */
	private byte[] bytes(long length) throws FormatException {
		if (length > data.length - pos)
			throw new FormatException("AMQP value truncated at byte " + data.length);
		pos += (int) length;
		return Arrays.copyOfRange(data, pos - (int) length, pos);
	}

	/** A signed integer of width bytes. */
	private long signed(int width) throws FormatException {
		// Moves the top byte of the value to bit 63, then shifts back arithmetically to
		// sign-extend. For width 1, 0xff becomes -1.
		return unsigned(width) << 64 - 8 * width >> 64 - 8 * width;
	}

	private FieldContainer read() throws FormatException {
		int code = u8();
		// The descriptor is read first, then the value it describes, and the descriptor becomes
		// that value's header.
		if (code == DESCRIBED) {
			FieldContainer descriptor = read();
			FieldContainer value = read();
			value.header = descriptor;
			return value;
		}
		return read(code);
	}

	/** Reads a value of type code, whose constructor is read already (an array's elements share one). */
	private FieldContainer read(int code) throws FormatException {
		TaggedElement e = new TaggedElement();
		e.tag = code;
		// Size and count fields take 1 byte for the 0xa_ and 0xc_ codes and ARRAY8, and 4 bytes
		// otherwise. The width is used only by the variable and compound cases.
		int width = code >> 4 == 0xa || code >> 4 == 0xc || code == ARRAY8 ? 1 : 4;
		switch (code) {
		case NULL: case LIST0:
			break;
		case TRUE: case FALSE:
			e.value = code == TRUE;
			break;
		case BOOLEAN:
			e.value = u8() != 0;
			break;
		case UBYTE: case SMALLUINT: case SMALLULONG:
			e.value = unsigned(1);
			break;
		case USHORT:
			e.value = unsigned(2);
			break;
		case UINT:
			e.value = unsigned(4);
			break;
		case ULONG: case TIMESTAMP:
			e.value = unsigned(8);
			break;
		case UINT0: case ULONG0:
			e.value = 0L;
			break;
		case VBIN8: case VBIN32:
			e.value = bytes(unsigned(width));
			break;
		case STR8: case STR32:
			e.value = new String(bytes(unsigned(width)), StandardCharsets.UTF_8);
			break;
		case SYM8: case SYM32:
			e.value = new String(bytes(unsigned(width)), StandardCharsets.US_ASCII);
			break;
		case BYTE: case SHORT: case INT: case SMALLINT: case LONG: case SMALLLONG:
			// The signed width comes from the code, so SMALLINT (0x54) reads one byte and INT
			// (0x71) reads four.
			e.value = signed(fixedWidth(code));
			break;
		case FLOAT:
			e.value = Float.intBitsToFloat((int) unsigned(4));
			break;
		case DOUBLE:
			e.value = Double.longBitsToDouble(unsigned(8));
			break;
		case CHAR:
			e.value = Character.toString((int) unsigned(4));
			break;
		case DECIMAL32: case DECIMAL64: case DECIMAL128:
			e.value = bytes(fixedWidth(code));
			break;
		case UUID_CODE:
			e.value = new UUID(unsigned(8), unsigned(8));
			break;
		case LIST8: case LIST32: case MAP8: case MAP32: case ARRAY8: case ARRAY32:
			// The size covers the count field and the content. It is checked against the bytes
			// left before anything else is read.
			long size = unsigned(width);
			if (size > data.length - pos)
				throw new FormatException("AMQP value truncated at byte " + data.length);
			// end is measured from just after the size field, so the count bytes lie inside the
			// size.
			long end = pos + size, count = unsigned(width);
			if (code == ARRAY8 || code == ARRAY32)
				e.value = u8(); // the elements' constructor
			for (; count > 0; count--)
				e.fields.add(e.value == null ? read() : read((Integer) e.value));
			// Fails if the elements did not end exactly at end, or if a map (low nibble 1) holds
			// an odd number of entries, which cannot form key-value pairs.
			if (pos != end || (code & 0x0f) == 1 && e.fields.size() % 2 != 0)
				throw new FormatException("AMQP list, map or array size does not match its content at byte " + pos);
			break;
		default:
			throw new FormatException("unknown AMQP type code 0x" + Integer.toHexString(code) + " at byte " + (pos - 1));
		}
		return e;
	}
}
