/*
 * Generates a key pair through KeyStoreWrapper and saves it to a PKCS12 file. The JDK KeyStore
 * then confirms the key is stored under the alias and password, and a second wrapper reads the
 * certificate back by alias.
 */
package BelteMex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KeyStoreWrapperTest {

	@Test
	void savesAKeyPairInPkcs12AndReadsItBackByAlias(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("store.p12");
		KeyStoreWrapper store = new KeyStoreWrapper();
		// PFXFILE selects the PKCS12 file store that save writes and that the JDK loads below.
		store.setKeyTypeFromName("PFXFILE");
		store.setPrivateKeyPath(file.toString());
		store.setPassword("secret");
		store.setKeyAlias("server");
		store.generateKeyPair(2048, "CN=test.local", "Example", "DE");
		store.save();

		KeyStore saved = KeyStore.getInstance("PKCS12");
		saved.load(new ByteArrayInputStream(Files.readAllBytes(file)), "secret".toCharArray());
		assertArrayEquals(store.getKeyBytes(), saved.getKey("server", "secret".toCharArray()).getEncoded());

		KeyStoreWrapper reader = new KeyStoreWrapper();
		reader.setKeyTypeFromName("PFXFILE");
		reader.setPrivateKeyPath(file.toString());
		reader.setPassword("secret");
		X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
				.generateCertificate(new ByteArrayInputStream(reader.getDataByAlias("server").getBytes()));
		// The certificate is self-signed, so its own public key verifies it.
		certificate.verify(certificate.getPublicKey());
		// The subject is built from the common name, organisation and country arguments, in that
		// order.
		assertEquals("CN=test.local,O=Example,C=DE", certificate.getSubjectX500Principal().getName());
	}
}
