/*
 * Checks that the project's AMQP frame and message classes interoperate with the protonj2 codec in
 * both directions. Two proton helpers encode any object to bytes and decode bytes to an expected
 * type, sharing one encoder and one decoder. The tests encode with project types and decode with
 * protonj2, decode protonj2 bytes into project types, require byte-for-byte round trips for less
 * common value types, and expect FormatException for malformed input or out-of-range fields.
 */
package BelteMex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.qpid.protonj2.buffer.ProtonBuffer;
import org.apache.qpid.protonj2.buffer.ProtonBufferAllocator;
import org.apache.qpid.protonj2.codec.CodecFactory;
import org.apache.qpid.protonj2.codec.Decoder;
import org.apache.qpid.protonj2.codec.Encoder;
import org.apache.qpid.protonj2.types.Decimal128;
import org.apache.qpid.protonj2.types.Decimal32;
import org.apache.qpid.protonj2.types.Decimal64;
import org.apache.qpid.protonj2.types.Symbol;
import org.apache.qpid.protonj2.types.UnsignedInteger;
import org.apache.qpid.protonj2.types.UnsignedLong;
import org.apache.qpid.protonj2.types.messaging.Accepted;
import org.apache.qpid.protonj2.types.messaging.Properties;
import org.apache.qpid.protonj2.types.messaging.Source;
import org.apache.qpid.protonj2.types.messaging.Target;
import org.apache.qpid.protonj2.types.transport.Attach;
import org.apache.qpid.protonj2.types.transport.Close;
import org.apache.qpid.protonj2.types.transport.Detach;
import org.apache.qpid.protonj2.types.transport.Disposition;
import org.apache.qpid.protonj2.types.transport.ErrorCondition;
import org.apache.qpid.protonj2.types.transport.Open;
import org.apache.qpid.protonj2.types.transport.ReceiverSettleMode;
import org.apache.qpid.protonj2.types.transport.Role;
import org.apache.qpid.protonj2.types.transport.SenderSettleMode;
import org.junit.jupiter.api.Test;

class AmqpPerformativeTest {

	/**
	 * Shared codec instances; each call asks for fresh encoder or decoder state, so nothing
	 * carries over from one value to the next.
	 */
	private static final Encoder ENCODER = CodecFactory.getEncoder();
	private static final Decoder DECODER = CodecFactory.getDecoder();

	private static byte[] proton(Object value) {
		// Writes into a default allocator buffer, then copies out exactly the readable bytes, so
		// the array holds the encoded value and nothing more.
		ProtonBuffer buffer = ProtonBufferAllocator.defaultAllocator().allocate();
		ENCODER.writeObject(buffer, ENCODER.newEncoderState(), value);
		byte[] bytes = new byte[buffer.getReadableBytes()];
		buffer.readBytes(bytes, 0, bytes.length);
		return bytes;
	}

	private static <T> T proton(byte[] bytes, Class<T> type) {
		// The bytes are copied into a new buffer and the decoded object is cast, so a different
		// type than expected fails with ClassCastException.
		return type.cast(DECODER.readObject(ProtonBufferAllocator.defaultAllocator().copy(bytes), DECODER.newDecoderState()));
	}

	@Test
	void protonj2DecodesWhatTheProjectEncodes() throws Exception {
		String host = "h".repeat(300); // past 255 bytes: str32 inside a list32
		PacketHeader open = new PacketHeader();
		open.setContainerId("container-1");
		open.setHostname(host);
		open.setMaxFrameSize(65536);
		open.setChannelMax(2047);
		// PacketHeader's encoding must decode as a protonj2 Open carrying the same fields.
		Open o = proton(open.encode(), Open.class);
		assertEquals("container-1", o.getContainerId());
		assertEquals(host, o.getHostname());
		assertEquals(65536, o.getMaxFrameSize());
		assertEquals(2047, o.getChannelMax());
		// No idle timeout was set, so the field must be absent rather than zero.
		assertFalse(o.hasIdleTimeout());

		Settings attach = new Settings();
		attach.setName("link");
		attach.setHandle(7);
		// setRole(true) means receiver, as the Role.RECEIVER assertion shows; settle mode numbers
		// 1 and 1 decode as SETTLED for the sender and SECOND for the receiver.
		attach.setRole(true);
		attach.setSenderSettleMode(1);
		attach.setReceiverSettleMode(1);
		attach.setFirstBlock(new FirstBlock());
		attach.setSecondBlock(new SecondBlock());
		attach.setInitialDeliveryCount(5);
		// -1 as a long is the all-ones ulong, which must come back as UnsignedLong.valueOf(-1L).
		attach.setMaxMessageSize(-1L);
		Attach a = proton(attach.encode(), Attach.class);
		assertEquals("link", a.getName());
		assertEquals(7, a.getHandle());
		assertEquals(Role.RECEIVER, a.getRole());
		assertEquals(SenderSettleMode.SETTLED, a.getSenderSettleMode());
		assertEquals(ReceiverSettleMode.SECOND, a.getReceiverSettleMode());
		// Empty FirstBlock and SecondBlock must decode as a protonj2 Source and Target.
		assertInstanceOf(Source.class, a.getSource());
		assertInstanceOf(Target.class, a.getTarget());
		assertEquals(5, a.getInitialDeliveryCount());
		assertEquals(UnsignedLong.valueOf(-1L), a.getMaxMessageSize());

		ConfigRecord disposition = new ConfigRecord();
		disposition.setRole(true);
		disposition.setFirst(3);
		disposition.setSettled(true);
		disposition.setState(new CoreOptions());
		disposition.setBatchable(true);
		Disposition d = proton(disposition.encode(), Disposition.class);
		assertEquals(Role.RECEIVER, d.getRole());
		assertEquals(3, d.getFirst());
		assertTrue(d.getSettled());
		// A default CoreOptions state must decode as the Accepted outcome.
		assertInstanceOf(Accepted.class, d.getState());
		assertTrue(d.getBatchable());

		DateRecord detach = new DateRecord();
		detach.setHandle(9);
		detach.setClosed(true);
		Detach t = proton(detach.encode(), Detach.class);
		assertEquals(9, t.getHandle());
		assertTrue(t.getClosed());

		PackageHeader error = new PackageHeader();
		// Field 0 must decode as the symbol condition and field 1 as the description string.
		error.setField(error.createString("amqp:internal-error"), 0);
		error.setField(error.fromString("boom"), 1);
		DefaultMessageInfo close = new DefaultMessageInfo();
		close.setHeader(error);
		Close c = proton(close.encode(), Close.class);
		// The condition is compared as a Symbol, since protonj2 decodes it as one.
		assertEquals(Symbol.valueOf("amqp:internal-error"), c.getError().getCondition());
		assertEquals("boom", c.getError().getDescription());

		KeyValueRecord properties = new KeyValueRecord();
		properties.setMessageId("id-1");
		properties.setContentType("text/plain");
		properties.setContentEncoding("gzip");
		Properties p = proton(properties.encode(), Properties.class);
		assertEquals("id-1", p.getMessageId());
		assertEquals("text/plain", p.getContentType());
		assertEquals("gzip", p.getContentEncoding());
	}

	@Test
	void projectDecodesWhatProtonj2Encodes() throws Exception {
		PacketHeader open = new PacketHeader();
		// protonj2 writes the properties with symbol keys; the project must read them back as
		// plain strings.
		open.decode(proton(new Open().setContainerId("c").setChannelMax(3).setIdleTimeout(1000)
				.setProperties(Map.of(Symbol.valueOf("product"), "x", Symbol.valueOf("version"), UnsignedInteger.valueOf(2)))));
		assertEquals(4294967295L, open.getMaxFrameSize()); // not sent: the spec's default
		assertEquals(3, open.getChannelMax());
		assertEquals(1000, open.getIdleTimeout());
		// The uint 2 is read as a long, so the expected map holds 2L.
		assertEquals(Map.of("product", "x", "version", 2L), open.getProperties());

		Settings attach = new Settings();
		attach.decode(proton(new Attach().setName("link").setHandle(4).setRole(Role.RECEIVER)
				.setSenderSettleMode(SenderSettleMode.MIXED).setReceiverSettleMode(ReceiverSettleMode.SECOND)
				.setSource(new Source()).setInitialDeliveryCount(11).setMaxMessageSize(UnsignedLong.valueOf(-1L))));
		assertEquals("link", attach.getName());
		assertEquals(4, attach.getHandle());
		assertTrue(attach.getRole());
		// SenderSettleMode MIXED reads as 2 and ReceiverSettleMode SECOND as 1.
		assertEquals(2, attach.getSenderSettleMode());
		assertEquals(1, attach.getReceiverSettleMode());
		// Only a source was set, and it fills the first block.
		assertTrue(attach.hasFirstBlock());
		assertEquals(11, attach.getInitialDeliveryCount());
		// The all-ones ulong comes back as -1 in a signed long.
		assertEquals(-1L, attach.getMaxMessageSize());

		ConfigRecord disposition = new ConfigRecord();
		disposition.decode(proton(new Disposition().setRole(Role.SENDER).setFirst(2).setLast(5).setSettled(true)
				.setState(Accepted.getInstance())));
		assertEquals(2, disposition.getFirst());
		assertEquals(5, disposition.getLast());
		assertTrue(disposition.isSettled());
		assertTrue(disposition.hasLast());
		CoreOptions state = disposition.getState();
		assertEquals(0x24L, state.readLong(state.header, 0));

		DateRecord detach = new DateRecord();
		detach.decode(proton(new Detach().setHandle(6).setError(new ErrorCondition("amqp:link:detach-forced", "gone"))));
		assertEquals(6, detach.getHandle());
		DateValue detachError = detach.getError();
		// The error is a described list read field by field: field 0 holds the condition and field
		// 1 the description, each read as text with null as fallback.
		assertEquals("amqp:link:detach-forced", detachError.asString(detachError.field(0), null));
		assertEquals("gone", detachError.asString(detachError.field(1), null));

		DefaultMessageInfo close = new DefaultMessageInfo();
		close.decode(proton(new Close().setError(new ErrorCondition("amqp:internal-error", "boom"))));
		PackageHeader closeError = close.getHeader();
		assertEquals("amqp:internal-error", closeError.asString(closeError.field(0), null));
		// Decoding a Close without an error into the same object must clear the header left by the
		// previous decode.
		close.decode(proton(new Close()));
		assertNull(close.getHeader());

		// The message id is text whatever its type: a string as is, a ulong signed or unsigned, none as "".
		KeyValueRecord properties = new KeyValueRecord();
		properties.decode(proton(new Properties().setMessageId("m-1").setContentType("application/json").setContentEncoding("utf-8")));
		assertEquals("m-1", properties.getMessageId(false));
		assertEquals("application/json", properties.getContentType());
		assertEquals("utf-8", properties.getContentEncoding());
		properties.decode(proton(new Properties().setMessageId(UnsignedLong.valueOf(-1L))));
		assertEquals("18446744073709551615", properties.getMessageId(true));
		assertEquals("-1", properties.getMessageId(false));
		// Decoding again replaces every field, so the content encoding from the first decode is
		// gone and reads as empty.
		assertEquals("", properties.getContentEncoding());
		properties.decode(proton(new Properties().setSubject("s")));
		assertEquals("", properties.getMessageId(true));
	}

	@Test
	void otherTypesAndArraysDecodeAndEncodeBackToProtonj2Bytes() throws Exception {
		// Properties span byte, short, int, long, float, double, char and an int array, with small
		// and wide ints and longs.
		byte[] bytes = proton(new Open().setContainerId("c").setOfferedCapabilities(Symbol.valueOf("ANONYMOUS-RELAY"))
				.setProperties(Map.of(Symbol.valueOf("byte"), (byte) -3, Symbol.valueOf("short"), (short) 300, Symbol.valueOf("int"), -5,
						Symbol.valueOf("int32"), 70000, Symbol.valueOf("long"), 5L, Symbol.valueOf("long64"), -1L << 40,
						Symbol.valueOf("float"), 1.5f, Symbol.valueOf("double"), -2.5, Symbol.valueOf("char"), 'x',
						Symbol.valueOf("ints"), new int[] { 1, -2 })));
		PacketHeader open = new PacketHeader();
		open.decode(bytes);
		// Integral values widen to Long, the char becomes a one-character string and the int array
		// a List of Long; float and double keep their types.
		assertEquals(Map.of("byte", -3L, "short", 300L, "int", -5L, "int32", 70000L, "long", 5L, "long64", -1L << 40, "float", 1.5f,
				"double", -2.5, "char", "x", "ints", List.of(1L, -2L)), open.getProperties());
		// Re-encoding must reproduce protonj2's bytes exactly, so the decoded form must keep each
		// value's wire type even where getProperties widens it.
		assertArrayEquals(bytes, open.encode());

		bytes = proton(new Attach().setName("link").setHandle(1).setRole(Role.SENDER)
				.setSource(new Source().setOutcomes(Symbol.valueOf("amqp:accepted:list"), Symbol.valueOf("amqp:rejected:list")))
				.setOfferedCapabilities(new Symbol[0]).setProperties(Map.of(Symbol.valueOf("d32"), new Decimal32(7),
						Symbol.valueOf("d64"), new Decimal64(-7), Symbol.valueOf("d128"), new Decimal128(1, 2))));
		Settings attach = new Settings();
		attach.decode(bytes);
		assertArrayEquals(bytes, attach.encode());

		UUID id = UUID.fromString("01234567-89ab-cdef-0123-456789abcdef");
		// A UUID message id reads as its standard text form and must still re-encode as the same
		// bytes.
		bytes = proton(new Properties().setMessageId(id));
		KeyValueRecord properties = new KeyValueRecord();
		properties.decode(bytes);
		assertEquals(id.toString(), properties.getMessageId(false));
		assertArrayEquals(bytes, properties.encode());
	}

	@Test
	void malformedBytesFailWithTheCodecError() {
		byte[] open = proton(new Open().setContainerId("c").setHostname("host"));
		FormatException truncated = assertThrows(FormatException.class,
				() -> new PacketHeader().decode(Arrays.copyOf(open, open.length - 1)));
		assertTrue(truncated.getMessage().contains("truncated"), truncated.getMessage());
		byte[] badSize = open.clone();
		badSize[4]--; // the list's size byte (after 00 53 10 c0) no longer matches its fields
		assertThrows(FormatException.class, () -> new PacketHeader().decode(badSize));
		assertThrows(FormatException.class, () -> new Settings().decode(open)); // an open is no attach

		PacketHeader wide = new PacketHeader();
		wide.setChannelMax(70000); // channel-max is a ushort
		// The range check happens at encode time; the setter itself accepted 70000.
		assertThrows(FormatException.class, wide::encode);
	}
}
