package BelteMex;

import java.util.ArrayList;
import java.util.HexFormat;
import java.util.Hashtable;
import java.util.List;

/**
 * An AMQP 1.0 value: its type code (tag), an optional descriptor (header) and a plain value or, for a
 * list or map, its fields (a map holds keys and values alternately). The performatives are described
 * lists with fields at fixed numbers. TaggedRecord, TaggedElement, MessageBase and MessagePackage are
 * its other names; plain values are TaggedElement objects, which KeyValueRecord reads as its children.
 */
abstract class FieldContainer {
	int tag = AmqpCodec.NULL;
	FieldContainer header;
	Object value;
	final List<FieldContainer> fields = new ArrayList<>();
	boolean initialized;

	static boolean isNull(FieldContainer e) {
		return e == null || e.tag == AmqpCodec.NULL;
	}

	static TaggedElement element(int tag, Object value) {
		TaggedElement e = new TaggedElement();
		e.tag = tag;
		e.value = value;
		return e;
	}

	byte[] encode() throws FormatException {
		return AmqpCodec.encode(this);
	}

	/** Reads this value from its encoding, which must carry the same descriptor. */
	void decode(byte[] data) throws FormatException {
		FieldContainer e = AmqpCodec.decode(data);
		Object expected = header == null ? null : header.value;
		Object found = e.header == null ? null : e.header.value;
		if (expected == null || !expected.equals(found))
			throw new FormatException("expected AMQP descriptor " + expected + " but found " + found);
		readFrom(e);
	}

	/** Takes over the type, descriptor and content of e; null gives the null value. */
	void readFrom(FieldContainer e) {
		tag = e == null ? AmqpCodec.NULL : e.tag;
		header = e == null ? null : e.header;
		value = e == null ? null : e.value;
		fields.clear();
		if (e != null)
			fields.addAll(e.fields);
	}

	FieldContainer getField(int index) {
		return index < fields.size() ? fields.get(index) : null;
	}

	FieldContainer field(int index) {
		return getField(index);
	}

	FieldContainer getSubPackage(int index) {
		return getField(index);
	}

	TaggedElement getChild(int index) {
		return (TaggedElement) getField(index);
	}

	boolean hasField(int index) {
		return !isNull(getField(index));
	}

	void setField(FieldContainer e, int index) {
		while (fields.size() <= index)
			fields.add(null);
		fields.set(index, e);
	}

	void setSubPackage(FieldContainer e, int index) {
		setField(e, index);
	}

	void setChild(TaggedElement e, int index) {
		setField(e, index);
	}

	void setHeader(FieldContainer descriptor) {
		header = descriptor;
	}

	void setType(FieldContainer descriptor) {
		setHeader(descriptor);
	}

	void setTypeCode(FieldContainer descriptor) {
		setHeader(descriptor);
	}

	void setIdentifier(FieldContainer descriptor) {
		setHeader(descriptor);
	}

	void setTag(int code) {
		tag = code;
	}

	void setFlags(int code) {
		setTag(code);
	}

	int getTag() {
		return tag;
	}

	void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	// Writers. uint: sizes, handles, delivery numbers; ushort: channel-max; ubyte: settle modes.

	TaggedElement fromString(String s) {
		return s == null ? null : element(AmqpCodec.STR8, s);
	}

	TaggedElement stringElement(String s) {
		return fromString(s);
	}

	TaggedElement createText(String s) {
		return fromString(s);
	}

	TaggedElement createString(String symbol) {
		return symbol == null ? null : element(AmqpCodec.SYM8, symbol);
	}

	TaggedElement fromLong(long v) {
		return element(AmqpCodec.UINT, v);
	}

	TaggedElement longElement(long v) {
		return fromLong(v);
	}

	TaggedElement encodeLong(long v) {
		return fromLong(v);
	}

	TaggedElement fromInt(int v) {
		return element(AmqpCodec.USHORT, (long) v);
	}

	TaggedElement intElement(int v) {
		return element(AmqpCodec.UBYTE, (long) v);
	}

	TaggedElement unsignedLongElement(long v) {
		return element(AmqpCodec.ULONG, v);
	}

	TaggedElement newId(long descriptor) {
		return unsignedLongElement(descriptor);
	}

	TaggedElement encodeUnsigned(long v) {
		return unsignedLongElement(v);
	}

	TaggedElement fromInteger(long v) {
		return unsignedLongElement(v);
	}

	TaggedElement lookupType(long descriptor) {
		return unsignedLongElement(descriptor);
	}

	TaggedElement createInteger(long v) {
		return unsignedLongElement(v);
	}

	TaggedElement fromBoolean(boolean b) {
		return element(AmqpCodec.BOOLEAN, b);
	}

	TaggedElement booleanElement(boolean b) {
		return fromBoolean(b);
	}

	TaggedElement encodeBoolean(boolean b) {
		return fromBoolean(b);
	}

	// Readers: a missing or null field gives the default.

	long readLong(FieldContainer e, long def) {
		return isNull(e) ? def : ((Number) e.value).longValue();
	}

	long asLong(FieldContainer e, long def) {
		return readLong(e, def);
	}

	long toLong(FieldContainer e, long def) {
		return readLong(e, def);
	}

	long asUnsignedLong(FieldContainer e, long def) {
		return readLong(e, def);
	}

	int readInt(FieldContainer e, int def) {
		return (int) readLong(e, def);
	}

	int asInt(FieldContainer e) {
		return readInt(e, 0);
	}

	boolean asBoolean(FieldContainer e, boolean def) {
		return isNull(e) ? def : (Boolean) e.value;
	}

	boolean toBoolean(FieldContainer e, boolean def) {
		return asBoolean(e, def);
	}

	String asString(FieldContainer e, String def) {
		return isNull(e) ? def : (String) e.value;
	}

	String getString(FieldContainer e, String def) {
		return asString(e, def);
	}

	String getRawText() {
		return (String) value;
	}

	/** Text of any plain value; unmask shows a ulong past Long.MAX_VALUE in its unsigned form. */
	String getText(boolean unmask) {
		if (value instanceof byte[])
			return HexFormat.of().formatHex((byte[]) value);
		if (unmask && value instanceof Long)
			return Long.toUnsignedString((Long) value);
		return String.valueOf(value);
	}

	/** A map as a table of plain Java values; entries with a null value are left out. */
	Hashtable<Object, Object> readTable(FieldContainer e) {
		Hashtable<Object, Object> table = new Hashtable<>();
		for (int i = 0; !isNull(e) && i + 1 < e.fields.size(); i += 2) {
			Object key = toJava(e.fields.get(i)), v = toJava(e.fields.get(i + 1));
			if (key != null && v != null)
				table.put(key, v);
		}
		return table;
	}

	private Object toJava(FieldContainer e) {
		if (isNull(e))
			return null;
		if (e.tag == AmqpCodec.MAP8 || e.tag == AmqpCodec.MAP32)
			return readTable(e);
		if (e.value != null && e.tag != AmqpCodec.ARRAY8 && e.tag != AmqpCodec.ARRAY32)
			return e.value;
		List<Object> list = new ArrayList<>();
		for (FieldContainer f : e.fields)
			list.add(toJava(f));
		return list;
	}
}
