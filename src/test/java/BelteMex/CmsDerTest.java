/*
 * Builds each kind of CMS RecipientInfo with BouncyCastle, parses it with the project's DER
 * classes and compares the fields with BouncyCastle's own decoding. A second test reads an
 * EncryptedRecord with DerReader and writes it back with DerWriter. The der helper supplies
 * BouncyCastle's bytes and content strips an element's tag and length, so both sides are compared
 * as raw bytes.
 */
package BelteMex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.cms.EnvelopedData;
import org.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import org.bouncycastle.asn1.cms.KEKIdentifier;
import org.bouncycastle.asn1.cms.KEKRecipientInfo;
import org.bouncycastle.asn1.cms.KeyAgreeRecipientInfo;
import org.bouncycastle.asn1.cms.KeyTransRecipientInfo;
import org.bouncycastle.asn1.cms.OtherKeyAttribute;
import org.bouncycastle.asn1.cms.OtherRecipientInfo;
import org.bouncycastle.asn1.cms.RecipientEncryptedKey;
import org.bouncycastle.asn1.cms.RecipientInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKEKRecipientInfoGenerator;
import org.bouncycastle.cms.jcajce.JceKeyAgreeRecipientInfoGenerator;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.Test;

class CmsDerTest {

	/**
	 * Re-encodes in DER, so lengths are definite and the first byte is always the element's tag.
	 */
	private static byte[] der(ASN1Encodable value) throws Exception {
		return value.toASN1Primitive().getEncoded("DER");
	}

	/** The content of the DER element in encoded. */
	private static byte[] content(byte[] encoded) {
		return new DerReader(encoded).readContent();
	}

	@Test
	void readsEnvelopedDataRecipientInfos() throws Exception {
		BouncyCastleProvider bc = new BouncyCastleProvider();
		KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
		rsa.initialize(2048);
		KeyPairGenerator ec = KeyPairGenerator.getInstance("EC");
		ec.initialize(new ECGenParameterSpec("secp256r1"));
		KeyPair sender = ec.generateKeyPair();
		KeyPair byKeyId = ec.generateKeyPair();
		KeyPair byCert = ec.generateKeyPair();
		// A self-signed certificate with serial 4242 lets one key-agreement recipient be named by
		// issuer and serial number.
		X509Certificate cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
				new X500Name("CN=Recipient"), BigInteger.valueOf(4242), new Date(0), new Date(86_400_000_000L),
				new X500Name("CN=Recipient"), byCert.getPublic())
				.build(new JcaContentSignerBuilder("SHA256withECDSA").build(byCert.getPrivate())));

		// One envelope carries four recipients: key transport by key identifier {9,9}, key
		// agreement for two recipients, a KEK recipient, and an other-recipient info.
		CMSEnvelopedDataGenerator gen = new CMSEnvelopedDataGenerator();
		gen.addRecipientInfoGenerator(new JceKeyTransRecipientInfoGenerator(new byte[] { 9, 9 },
				rsa.generateKeyPair().getPublic()).setProvider(bc));
		JceKeyAgreeRecipientInfoGenerator agree = new JceKeyAgreeRecipientInfoGenerator(CMSAlgorithm.ECDH_SHA256KDF,
				sender.getPrivate(), sender.getPublic(), CMSAlgorithm.AES128_WRAP).setProvider(bc);
		// The user keying material {1,2,3,4} reappears below as the parsed body.
		agree.setUserKeyingMaterial(new byte[] { 1, 2, 3, 4 });
		agree.addRecipient(new byte[] { 7 }, byKeyId.getPublic());
		agree.addRecipient(cert);
		gen.addRecipientInfoGenerator(agree);
		OtherKeyAttribute keyAttribute = new OtherKeyAttribute(new ASN1ObjectIdentifier("1.2.5"),
				new DERSequence(new DERUTF8String("k")));
		gen.addRecipientInfoGenerator(new JceKEKRecipientInfoGenerator(
				new KEKIdentifier(new byte[] { 5, 5 }, null, keyAttribute), new SecretKeySpec(new byte[16], "AES"))
				.setProvider(bc));
		OtherRecipientInfo other = new OtherRecipientInfo(new ASN1ObjectIdentifier("1.2.6"),
				new DERSequence(new DEROctetString(new byte[] { 1 })));
		// The lambda returns a ready-made RecipientInfo that wraps the OtherRecipientInfo.
		gen.addRecipientInfoGenerator(key -> new RecipientInfo(other));
		EnvelopedData envelope = EnvelopedData.getInstance(gen.generate(new CMSProcessableByteArray(new byte[] { 42 }),
				new JceCMSContentEncryptorBuilder(CMSAlgorithm.AES128_CBC).setProvider(bc).build())
				.toASN1Structure().getContent());
		// Each RecipientInfo alternative has its own first DER byte: 0x30 for the untagged
		// key-transport sequence, and 0xa1, 0xa2 and 0xa4 for the tagged ones. The envelope holds
		// one of each, so the tag keys both maps without collision.
		Map<Integer, byte[]> infos = new HashMap<>();
		Map<Integer, ASN1Encodable> bcInfos = new HashMap<>();
		for (ASN1Encodable info : envelope.getRecipientInfos()) {
			byte[] encoded = der(info);
			infos.put(encoded[0] & 0xff, encoded);
			bcInfos.put(encoded[0] & 0xff, RecipientInfo.getInstance(info).getInfo());
		}

		// ktri: KeyTransRecipientInfo
		byte[] ktri = infos.get(0x30);
		Message trans = new Message();
		trans.read(new DerReader(ktri));
		// Version 2 together with rid tag 0x80 is the subject-key-identifier form, and the content
		// {9,9} is the identifier given to the generator.
		assertEquals(2, trans.version);
		assertEquals(0x80, trans.rid.tag);
		assertArrayEquals(new byte[] { 9, 9 }, trans.rid.content);
		// rsaEncryption is the key-encryption algorithm for the RSA public key.
		assertEquals("1.2.840.113549.1.1.1", trans.keyEncryptionAlgorithm.algorithm);
		assertArrayEquals(((KeyTransRecipientInfo) bcInfos.get(0x30)).getEncryptedKey().getOctets(), trans.encryptedKey);
		// Dropping the last byte leaves the outer length claiming more bytes than exist, which
		// read must refuse with a DatabaseException.
		assertThrows(DatabaseException.class, () -> new Message().read(new DerReader(Arrays.copyOf(ktri, ktri.length - 1))));

		// kari [1]: KeyAgreeRecipientInfo, one recipient by key identifier, one by issuer and serial
		byte[] kari = infos.get(0xa1);
		KeyAgreeRecipientInfo bcAgree = (KeyAgreeRecipientInfo) bcInfos.get(0xa1);
		ResponseMessage agreed = new ResponseMessage();
		// readFrom is given the context tag the element carries inside the choice, 0xa1 here.
		agreed.readFrom(new DerReader(kari), 0xa1);
		assertEquals(3, agreed.version);
		// header holds the originator element, and its content must equal that of BouncyCastle's
		// originator encoding.
		assertEquals(0xa1, agreed.header.tag);
		assertArrayEquals(content(der(bcAgree.getOriginator())), agreed.header.content);
		assertArrayEquals(new byte[] { 1, 2, 3, 4 }, agreed.body);
		// metadata is the key-encryption algorithm, the ECDH scheme with the SHA-256 KDF that was
		// given to the generator.
		assertEquals(CMSAlgorithm.ECDH_SHA256KDF.getId(), agreed.metadata.algorithm);
		assertEquals(2, agreed.entries.size());
		// Entries keep the order of the encoded recipient keys, so index i names the same
		// recipient on both sides. In each entry exactly one of rKeyId and issuerAndSerialNumber
		// is set.
		for (int i = 0; i < 2; i++) {
			RecipientEncryptedKey bcKey = RecipientEncryptedKey.getInstance(bcAgree.getRecipientEncryptedKeys().getObjectAt(i));
			ResponseEntry entry = agreed.entries.get(i);
			assertArrayEquals(bcKey.getEncryptedKey().getOctets(), entry.data);
			if (bcKey.getIdentifier().getIssuerAndSerialNumber() != null) {
				assertNull(entry.requestState.rKeyId);
				assertArrayEquals(content(der(new IssuerAndSerialNumber(new X500Name("CN=Recipient"), BigInteger.valueOf(4242)))),
						entry.requestState.issuerAndSerialNumber.content);
			} else {
				assertNull(entry.requestState.issuerAndSerialNumber);
				assertArrayEquals(content(der(bcKey.getIdentifier().getRKeyID())), entry.requestState.rKeyId.content);
			}
		}

		// kekri [2]: KEKRecipientInfo, whose KEKIdentifier carries an OtherKeyAttribute
		byte[] kekri = infos.get(0xa2);
		RecordState kek = new RecordState();
		kek.readFrom(new DerReader(kekri), 0xa2);
		assertEquals(4, kek.version);
		// Version 4 marks a KEK recipient, and the OID is the AES-128 key wrap used for the
		// 16-byte AES key-encryption key.
		assertEquals("2.16.840.1.101.3.4.1.5", kek.keyEncryptionAlgorithm.algorithm);
		assertArrayEquals(((KEKRecipientInfo) bcInfos.get(0xa2)).getEncryptedKey().getOctets(), kek.encryptedKey);
		// The kekId content is read field by field: first the key identifier octet string, then,
		// since no date is present, the OtherKeyAttribute.
		DerReader kekId = new DerReader(kek.kekId.content);
		assertArrayEquals(new byte[] { 5, 5 }, kekId.readOctetString());
		ResponseData attribute = new ResponseData();
		attribute.readFrom(kekId);
		assertEquals("1.2.5", attribute.text);
		// data keeps the full DER of the attribute value, tag included, not just its content.
		assertArrayEquals(der(new DERSequence(new DERUTF8String("k"))), attribute.data);
		ResponseData bare = new ResponseData();
		// An attribute carrying only its identifier leaves data null.
		bare.readFrom(new DerReader(der(new DERSequence(new ASN1ObjectIdentifier("1.2.7")))));
		assertEquals("1.2.7", bare.text);
		assertNull(bare.data);

		// ori [4]: OtherRecipientInfo
		PayloadHolder ori = new PayloadHolder();
		ori.readFrom(new DerReader(infos.get(0xa4)), 0xa4);
		assertEquals("1.2.6", ori.oriType);
		// oriValue likewise keeps the whole encoded value.
		assertArrayEquals(der(new DERSequence(new DEROctetString(new byte[] { 1 }))), ori.oriValue);
	}

	@Test
	void encryptedRecordRoundTrip() throws Exception {
		AlgorithmIdentifier aes = new AlgorithmIdentifier(CMSAlgorithm.AES128_CBC, new DEROctetString(new byte[16]));
		// The four elements map in order to metadata, metadataKey, key and buf.
		byte[] encoded = der(new DERSequence(new ASN1Encodable[] { aes, new DEROctetString(new byte[] { 1 }),
				new DEROctetString(new byte[] { 2, 2 }), new DEROctetString(new byte[] { 3, 3, 3 }) }));
		EncryptedRecord record = new EncryptedRecord();
		record.readFrom(new DerReader(encoded));
		assertEquals(CMSAlgorithm.AES128_CBC.getId(), record.metadata.algorithm);
		assertArrayEquals(new byte[] { 1 }, record.metadataKey);
		assertArrayEquals(new byte[] { 2, 2 }, record.key);
		assertArrayEquals(new byte[] { 3, 3, 3 }, record.buf);

		DerWriter out = new DerWriter();
		record.writeTo(out);
		ASN1Sequence back = ASN1Sequence.getInstance(out.toByteArray());
		assertEquals(aes, AlgorithmIdentifier.getInstance(back.getObjectAt(0)));
		assertEquals(new DEROctetString(new byte[] { 3, 3, 3 }), back.getObjectAt(3));

		DerWriter fresh = new DerWriter();
		// A fresh record still writes four elements, so fields that were never set are written
		// rather than omitted.
		new EncryptedRecord().writeTo(fresh);
		assertEquals(4, ASN1Sequence.getInstance(fresh.toByteArray()).size());
	}
}
