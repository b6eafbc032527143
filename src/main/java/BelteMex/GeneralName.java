/*
 * Reads and writes one X.509 GeneralName CHOICE on a DER stream, and provides helpers for
 * sequences of them. decode peeks the next tag and fills exactly one field. encode writes the
 * first non-null field in declaration order, so each instance should carry one choice. The
 * sequence helpers open a tagged sequence, decode or encode each element in a loop, and then close
 * the sequence.
 */
package BelteMex;

import java.util.Vector;

/**
 * RFC5280: GeneralName ::= CHOICE { otherName [0] EXPLICIT { type-id
 * OBJECT IDENTIFIER, value ANY DEFINED BY type-id }, rfc822Name [1]
 * IA5String, dNSName [2] IA5String, x400Address [3] ORAddress,
 * directoryName [4] Name, ediPartyName [5] EDIPartyName,
 * uniformResourceIdentifier [6] IA5String, iPAddress [7] OCTET STRING,
 * registeredID [8] OBJECT IDENTIFIER }
 */
class GeneralName {

	public OtherName otherName;

	public String rfc822Name;

	public String dNSName;

	public ORAddress x400Address;

	public DistinguishedName directoryName;

	public EDIPartyName ediPartyName;

	public String uniformResourceIdentifier;

	public String iPAddress;

	public String registeredID;

	public GeneralName() {
		otherName = null;
		rfc822Name = null;
		dNSName = null;
		x400Address = null;
		directoryName = null;
		ediPartyName = null;
		uniformResourceIdentifier = null;
		iPAddress = null;
		registeredID = null;
	}

	public void decode(DerReader in) {
		// The tag is only peeked, so each branch's reader gets the stream still positioned at the
		// tag, and the constructed choices also receive the tag value itself.
		int tag = in.peekTag();
		switch (tag) {
		// These are DER context-specific tags: 0xa0, 0xa3, 0xa4 and 0xa5 carry the constructed bit
		// 0x20 for tags 0, 3, 4 and 5, while 0x81, 0x82, 0x86, 0x87 and 0x88 are primitive tags 1,
		// 2, 6, 7 and 8.
		case 0xa0:
			otherName = new OtherName();
			otherName.decode(in, tag);
			break;
		case 0x81:
			rfc822Name = in.readString();
			break;
		case 0x82:
			dNSName = in.readString();
			break;
		case 0xa3:
			x400Address = new ORAddress();
			x400Address.decode(in, tag);
			break;
		case 0xa4:
			// directoryName is an explicit wrapper: the [4] sequence is opened here, the Name
			// inside is decoded by DistinguishedName, and the sequence is then closed.
			in.beginSequence(tag);
			directoryName = new DistinguishedName();
			directoryName.decode(in);
			in.endSequence();
			break;
		case 0xa5:
			ediPartyName = new EDIPartyName();
			ediPartyName.decode(in, tag);
			break;
		case 0x86:
			uniformResourceIdentifier = in.readString();
			break;
		case 0x87:
			iPAddress = in.readBinaryString();
			break;
		case 0x88:
			registeredID = in.readObjectIdentifier();
			break;
		default:
			// Any other tag stops decoding with error 446, and the tag is printed in decimal, e.g.
			// 0x80 appears as 128.
			throw new DatabaseException(446, "Unsupported GeneralName tag " + tag);
		}
	}

	public void encode(DerWriter out) {
		// If several fields are set, only the first in this order is written, e.g. with both
		// dNSName and uniformResourceIdentifier set, only the [2] name is output.
		if (otherName != null) {
			otherName.encode(out, 0xa0);
		} else if (rfc822Name != null) {
			out.writeTagged(0x81, ByteUtils.toBytes(rfc822Name));
		} else if (dNSName != null) {
			out.writeTagged(0x82, ByteUtils.toBytes(dNSName));
		} else if (x400Address != null) {
			x400Address.encode(out, 0xa3);
		} else if (directoryName != null) {
			out.beginSequence(0xa4);
			directoryName.encode(out);
			out.endSequence();
		} else if (ediPartyName != null) {
			ediPartyName.encode(out, 0xa5);
		} else if (uniformResourceIdentifier != null) {
			out.writeTagged(0x86, ByteUtils.toBytes(uniformResourceIdentifier));
		} else if (iPAddress != null) {
			out.writeTagged(0x87, ByteUtils.toBytes(iPAddress));
		} else if (registeredID != null) {
			out.writeObjectIdentifier(0x88, registeredID);
		} else {
			// An instance with every field null cannot be encoded and raises error 445.
			throw new DatabaseException(445, "GeneralName must be specified.");
		}
	}

	/**
	 * This is the untagged form, since 0x30 is the universal SEQUENCE tag.
	 */
	public static void decodeSequence(DerReader in, Vector<GeneralName> names) {
		decodeSequenceTagged(in, 0x30, names);
	}

	public static void decodeSequenceTagged(DerReader in, int tag, Vector<GeneralName> names) {
		// Decoded names are appended after any entries already in the vector, and an empty
		// sequence adds nothing.
		in.beginSequence(tag);
		while (in.hasMore()) {
			GeneralName name = new GeneralName();
			name.decode(in);
			names.add(name);
		}
		in.endSequence();
	}

	public static void encodeSequence(Vector<GeneralName> names, DerWriter out) {
		encodeSequenceTagged(names, 0x30, out);
	}

	public static void encodeSequenceTagged(Vector<GeneralName> names, int tag, DerWriter out) {
		// An empty vector still produces an empty sequence with the given tag.
		out.beginSequence(tag);
		for (int idx = 0; idx < names.size(); idx++) {
			names.get(idx).encode(out);
		}
		out.endSequence();
	}
}
