/*
 * Round-trips DER structures through the program's ASN.1 classes, using encodings made by keytool
 * and by Bouncy Castle as input. Each test reads the outside bytes with DerReader or a load
 * method, checks the fields read, and writes them again with DerWriter or a buffer class,
 * expecting the same bytes or a Bouncy Castle object equal to the original. The tests then give
 * truncated input, a wrong tag or an element of the wrong type, and expect DatabaseException or
 * ComponentException. der gives the DER bytes of any Bouncy Castle value, and wrap puts content
 * under a tag with DerWriter.
 */
package BelteMex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.spec.ECGenParameterSpec;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.cms.OtherRevocationInfoFormat;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.AttributeCertificateHolder;
import org.bouncycastle.cert.AttributeCertificateIssuer;
import org.bouncycastle.cert.X509AttributeCertificateHolder;
import org.bouncycastle.cert.X509v2AttributeCertificateBuilder;
import org.bouncycastle.operator.DefaultDigestAlgorithmIdentifierFinder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PkixDerTest {

	/**
	 * JUnit gives each test a new temporary directory for the keytool key store.
	 */
	@TempDir
	Path dir;

	private static byte[] der(ASN1Encodable value) throws Exception {
		// DER is the one canonical encoding, so byte-for-byte comparisons with the program's
		// encoders hold.
		return value.toASN1Primitive().getEncoded("DER");
	}

	@Test
	void readsKeytoolCertificateExtensions() throws Exception {
		Path store = dir.resolve("k.p12");
		// An EC key on secp256r1 whose certificate has two extensions: five names of different
		// kinds, made critical by keytool's c option, and two key usage purposes.
		Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
				"-genkeypair", "-keystore", store.toString(), "-storetype", "PKCS12", "-storepass", "changeit",
				"-alias", "a", "-keyalg", "EC", "-groupname", "secp256r1", "-dname", "CN=Test", "-validity", "2",
				"-ext", "san:c=dns:db.example.com,email:admin@example.com,uri:https://example.com/x,ip:192.168.10.5,oid:1.2.3.4",
				"-ext", "eku=serverAuth,clientAuth").redirectErrorStream(true).start();
		// keytool's output is the assertion message and is shown only when the exit code is not 0.
		assertEquals(0, keytool.waitFor(), new String(keytool.getInputStream().readAllBytes()));
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(store.toFile())) {
			ks.load(in, "changeit".toCharArray());
		}
		DerReader in = new DerReader(ks.getCertificate("a").getEncoded());
		// These are the Certificate and TBSCertificate SEQUENCEs; fields are skipped whole with
		// readBlob until tag 0xa3, the explicit [3] wrapper holding the extensions.
		in.beginSequence();
		in.beginSequence();
		while (in.peekTag() != 0xa3) {
			in.readBlob();
		}
		in.beginSequence(0xa3);
		in.beginSequence();
		Map<String, ExtensionStub> extensions = new HashMap<>();
		// Each ExtensionStub reads one extension and is stored under its OID text, kept in name.
		while (in.hasMore()) {
			ExtensionStub extension = new ExtensionStub();
			extension.readFrom(in);
			extensions.put(extension.name, extension);
		}
		assertTrue(extensions.get("2.5.29.17").critical);
		assertFalse(extensions.get("2.5.29.37").critical);

		byte[] san = extensions.get("2.5.29.17").data;
		Vector<GeneralName> names = new Vector<>();
		// decodeSequence appends the names in encoding order, which is the order given to keytool.
		GeneralName.decodeSequence(new DerReader(san), names);
		assertEquals("db.example.com", names.get(0).dNSName);
		assertEquals("admin@example.com", names.get(1).rfc822Name);
		assertEquals("https://example.com/x", names.get(2).uniformResourceIdentifier);
		// The IP address is held in a form that ByteArrays.toBytes turns back into the four
		// address bytes.
		assertArrayEquals(new byte[] { (byte) 192, (byte) 168, 10, 5 }, ByteArrays.toBytes(names.get(3).iPAddress));
		assertEquals("1.2.3.4", names.get(4).registeredID);
		DerWriter out = new DerWriter();
		// Writing the five names back must give the extension's data byte for byte.
		GeneralName.encodeSequence(names, out);
		assertArrayEquals(san, out.toByteArray());

		byte[] eku = extensions.get("2.5.29.37").data;
		ExtKeyUsageSyntax usages = new ExtKeyUsageSyntax();
		usages.load(eku);
		// The two purposes come back in keytool's order as ObjectIdentifierValue elements.
		assertEquals(List.of("1.3.6.1.5.5.7.3.1", "1.3.6.1.5.5.7.3.2"),
				usages.elements.stream().map(e -> ((ObjectIdentifierValue) e).value).toList());
		out = new DerWriter();
		usages.encode(out);
		assertArrayEquals(eku, out.toByteArray());

		// Cutting the last 3 bytes leaves a declared length running past the data, and decoding
		// throws DatabaseException.
		assertThrows(DatabaseException.class,
				() -> GeneralName.decodeSequence(new DerReader(Arrays.copyOf(san, san.length - 3)), new Vector<>()));
	}

	@Test
	void generalNameAlternativesAndErrors() throws Exception {
		// Bouncy Castle encodes two names: a directory name, and an otherName holding an OID and
		// an explicit [0] string.
		GeneralNames bc = new GeneralNames(new org.bouncycastle.asn1.x509.GeneralName[] {
				new org.bouncycastle.asn1.x509.GeneralName(new X500Name("CN=Ann,O=Example")),
				new org.bouncycastle.asn1.x509.GeneralName(org.bouncycastle.asn1.x509.GeneralName.otherName,
						new DERSequence(new ASN1Encodable[] { new ASN1ObjectIdentifier("1.3.6.1.4.1.311.20.2.3"),
								new DERTaggedObject(true, 0, new DERUTF8String("ann@example.com")) })) });
		byte[] encoded = der(bc);
		Vector<GeneralName> names = new Vector<>();
		// The name placed first stays in front because decodeSequence appends, giving 3 entries;
		// it is removed before writing back.
		names.add(new GeneralName());
		GeneralName.decodeSequence(new DerReader(encoded), names);
		assertEquals(3, names.size());
		// directoryName.content holds the Name without its SEQUENCE header, so putting it back
		// under tag 0x30 gives Bouncy Castle's encoding.
		assertArrayEquals(der(new X500Name("CN=Ann,O=Example")), wrap(0x30, names.get(1).directoryName.content));
		assertNull(names.get(1).otherName);
		// The otherName alternative keeps its raw context tag 0xa0.
		assertEquals(0xa0, names.get(2).otherName.tag);

		names.remove(0);
		DerWriter out = new DerWriter();
		GeneralName.encodeSequence(names, out);
		// The GeneralNames are compared as objects, which are equal when their encodings match.
		assertEquals(bc, GeneralNames.getInstance(out.toByteArray()));

		// A primitive [0] with no content fails to decode, and a GeneralName with no alternative
		// set fails to encode, both with DatabaseException.
		assertThrows(DatabaseException.class, () -> new GeneralName().decode(new DerReader(new byte[] { (byte) 0x80, 0 })));
		assertThrows(DatabaseException.class, () -> new GeneralName().encode(new DerWriter()));
		out = new DerWriter();
		GeneralName.encodeSequence(new Vector<>(), out);
		// An empty vector still writes an empty SEQUENCE: tag 0x30, length 0.
		assertArrayEquals(new byte[] { 0x30, 0 }, out.toByteArray());
	}

	private static byte[] wrap(int tag, byte[] content) {
		DerWriter out = new DerWriter();
		out.writeTagged(tag, content);
		return out.toByteArray();
	}

	@Test
	void attributeCertificateAndItsChoices() throws Exception {
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("EC");
		kpg.initialize(new ECGenParameterSpec("secp256r1"));
		// The holder is given by issuer name and serial 7; validity runs from time 0 for
		// 86,400,000,000 ms, which is 1000 days.
		X509v2AttributeCertificateBuilder builder = new X509v2AttributeCertificateBuilder(
				new AttributeCertificateHolder(new X500Name("CN=Holder"), BigInteger.valueOf(7)),
				new AttributeCertificateIssuer(new X500Name("CN=Issuer")), new BigInteger("123456789012345"),
				new Date(0), new Date(86_400_000_000L));
		builder.addAttribute(new ASN1ObjectIdentifier("2.5.4.72"), new DERUTF8String("admin"));
		builder.addExtension(Extension.noRevAvail, false, org.bouncycastle.asn1.DERNull.INSTANCE);
		builder.addExtension(Extension.targetInformation, true, new DERSequence());
		// 12 bits with the first and last set pack into two bytes as 0x80 and 0x10 with 4 unused
		// bits, the BIT STRING content {4, 0x80, 0x10} checked below.
		boolean[] issuerUniqueId = new boolean[12];
		issuerUniqueId[0] = issuerUniqueId[11] = true;
		builder.setIssuerUniqueId(issuerUniqueId);
		X509AttributeCertificateHolder ac = builder.build(new JcaContentSignerBuilder("SHA256withECDSA")
				.build(kpg.generateKeyPair().getPrivate()));

		Packet packet = new Packet();
		// Packet reads the whole attribute certificate: header holds the signed info and trailer
		// the outer signature algorithm.
		packet.read(new DerReader(ac.getEncoded()));
		Envelope info = packet.header;
		// The encoded version 1 is the value used for version 2 attribute certificates.
		assertEquals(1, info.version);
		assertEquals(new BigInteger("123456789012345"), new BigInteger(info.serialNumber));
		assertEquals("1.2.840.10045.4.3.2", info.signature.algorithm);
		assertEquals("1.2.840.10045.4.3.2", packet.trailer.algorithm);
		assertArrayEquals(new byte[] { 4, (byte) 0x80, 0x10 }, info.uniqueId);
		assertEquals(List.of("2.5.29.56", "2.5.29.55"), info.extensions.stream().map(e -> e.name).toList());
		assertFalse(info.extensions.get(0).critical);
		assertTrue(info.extensions.get(1).critical);
		// The second extension's data is the empty SEQUENCE it was built with.
		assertArrayEquals(der(new DERSequence()), info.extensions.get(1).data);

		DerWriter out = new DerWriter();
		packet.write(out);
		// Writing the packet back gives bytes that Bouncy Castle parses into an equal holder,
		// signature included.
		assertEquals(ac, new X509AttributeCertificateHolder(out.toByteArray()));

		// CertificateChoices: the plain form, [2] IMPLICIT, [3] IMPLICIT OtherCertificateFormat,
		// and a [1] whose content is no DER, which is passed over and left unset
		OtherRevocationInfoFormat other = new OtherRevocationInfoFormat(new ASN1ObjectIdentifier("1.2.3"),
				new DERSequence(new DERUTF8String("x")));
		// Four CertificateChoices are placed back to back and read in turn from a single
		// DerReader.
		java.io.ByteArrayOutputStream choices = new java.io.ByteArrayOutputStream();
		choices.write(ac.getEncoded());
		choices.write(der(new DERTaggedObject(false, 2, ac.toASN1Structure())));
		choices.write(der(new DERTaggedObject(false, 3, other)));
		choices.write(new byte[] { (byte) 0xa1, 2, 0x30, 9 });
		DerReader in = new DerReader(choices.toByteArray());
		TaggedAttribute[] read = new TaggedAttribute[4];
		for (int i = 0; i < 4; i++) {
			read[i] = new TaggedAttribute();
			read[i].readFrom(in);
		}
		// The reader must also move past the four bytes of the unreadable [1], so nothing is left
		// after the fourth read.
		assertFalse(in.hasMore());
		assertEquals(1, read[0].certificate.header.version);
		// The [2] IMPLICIT form keeps the same content bytes as the plain attribute certificate,
		// only under another tag.
		assertArrayEquals(new DerReader(ac.getEncoded()).readContent(), read[1].v2AttrCert.content);
		assertEquals("1.2.3", read[2].other.text);
		assertArrayEquals(der(new DERSequence(new DERUTF8String("x"))), read[2].other.data);
		// The unreadable [1] leaves v1AttrCert null instead of throwing.
		assertNull(read[3].v1AttrCert);
	}

	@Test
	void elementsAndCollections() throws Exception {
		DefaultDigestAlgorithmIdentifierFinder finder = new DefaultDigestAlgorithmIdentifierFinder();
		// DER sorts SET elements by their encodings, so the element order can differ from the
		// order given; the algorithms are compared sorted.
		byte[] set = der(new DERSet(new ASN1Encodable[] { finder.find("SHA-256"), finder.find("SHA-1") }));
		DigestAlgorithmIdentifierSet digests = new DigestAlgorithmIdentifierSet();
		digests.load(set);
		assertEquals(List.of("1.3.14.3.2.26", "2.16.840.1.101.3.4.2.1").stream().sorted().toList(),
				digests.elements.stream().map(e -> ((DigestAlgorithmIdentifier) e).algorithm).sorted().toList());
		DerBuffer buffer = new DerBuffer();
		digests.encode(buffer);
		// Writing into a DerBuffer must reproduce the sorted DER set exactly.
		assertArrayEquals(set, buffer.toByteArray());

		// a wrong element type stops either encoder before anything is written
		digests.elements.add(new Encodable());
		DerBuffer untouched = new DerBuffer();
		assertThrows(DatabaseException.class, () -> digests.encode(untouched));
		ExtKeyUsageSyntax usages = new ExtKeyUsageSyntax();
		usages.elements.add(new AsnValue());
		DerWriter empty = new DerWriter();
		ComponentException error = assertThrows(ComponentException.class, () -> usages.encode(empty));
		assertEquals(222, error.getErrorCode());
		// Neither buffer got any bytes, so an encoder that fails leaves nothing half written.
		assertEquals(0, untouched.toByteArray().length + empty.toByteArray().length);

		// [0] EXPLICIT around a string, read from a buffer that grows
		byte[] tagged = der(new DERTaggedObject(true, 0, new DERUTF8String("hello")));
		SequenceBlock block = new SequenceBlock();
		// The first 4 bytes hold only the [0] header and the string header, so read stops with
		// finished false and returns where it stopped; the second call goes on from there over all
		// 9 bytes and returns their count.
		int pos = block.read(Arrays.copyOf(tagged, 4), 0);
		assertFalse(block.finished);
		assertEquals(tagged.length, block.read(tagged, pos));
		assertTrue(block.finished);
		assertEquals("hello", new String(block.next.data, "UTF-8"));
		EncodeBuffer again = new EncodeBuffer();
		block.write(again);
		assertArrayEquals(tagged, again.toByteArray());
		// A bare UTF8String without the [0] wrapper is refused.
		assertThrows(DatabaseException.class, () -> new SequenceBlock().read(der(new DERUTF8String("x")), 0));

		// text three levels down, other elements following at two levels
		byte[] nested = der(new DERSequence(new ASN1Encodable[] {
				new DERTaggedObject(true, 0, new DERSequence(new ASN1Encodable[] { new DERUTF8String("caf\u00e9"),
						new DERUTF8String("y") })),
				new DERUTF8String("w") }));
		TextPayload text = new TextPayload();
		text.load(nested);
		// TextPayload takes the first string three levels down, not y or w, and keeps its UTF-8
		// bytes as one char each, so é comes back as two chars.
		assertEquals("caf\u00c3\u00a9", text.text);
		// An empty SET holds no text to find and throws.
		assertThrows(DatabaseException.class, () -> new TextPayload().load(der(new DERSet())));
	}
}
