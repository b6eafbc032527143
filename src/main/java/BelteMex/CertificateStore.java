/*
 * Holds a key store's settings and one in-memory key, linking key generation to storage. Setters
 * and getSettings() fill paths, blobs, aliases, password and the numeric key type; generate()
 * makes an AES key or a key pair with a self-signed certificate and keeps it in key, publicKey and
 * certificate. save() then writes that key, and CertificateData, into a PKCS12 or JKS store or as
 * PEM, either to the file at PrivateKeyPath or into KeyData. getDataByAlias() and getKeyBytes()
 * read back from the generated key or the store. generate, save and getDataByAlias rethrow
 * DatabaseException and wrap any other exception in one.
 */
package BelteMex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import javax.crypto.KeyGenerator;
import javax.security.auth.x500.X500Principal;

/**
 * The key store behind KeyStoreWrapper, on java.security. Key types (see KeyStoreWrapper.setKeyTypeFromName):
 * PFX (PKCS12) and JKS stores, PEM private and public key files, each as a file (PrivateKeyPath) or a blob
 * (KeyData); AUTO is a PKCS12 file. The other types are refused. StrictMode, Format, Issuer, IncludeChain,
 * UseCache and Validate are kept but no operation reads them.
 */
class CertificateStore {
	// AlgorithmIdentifier of sha256WithRSAEncryption and of ecdsa-with-SHA256
	private static final byte[] SHA256_RSA = { 0x30, 0x0D, 0x06, 0x09, 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7,
			0x0D, 0x01, 0x01, 0x0B, 0x05, 0x00 };
	private static final byte[] SHA256_ECDSA = { 0x30, 0x0A, 0x06, 0x08, 0x2A, (byte) 0x86, 0x48, (byte) 0xCE, 0x3D, 0x04,
			0x03, 0x02 };

	boolean initializing;
	/**
	 * Password, aliases and key type, filled through getSettings(); every store load, store write
	 * and key lookup uses them.
	 */
	private final StoreSettings settings = new StoreSettings();
	private boolean strictMode;
	private boolean includeChain;
	private boolean useCache;
	private boolean overwrite;
	private boolean validate;
	private int format;
	/**
	 * Certificate DER that save adds under CertAlias; while empty, save adds no certificate entry.
	 */
	private byte[] certificateData = new byte[0];
	/**
	 * For blob key types this is both the input that load and getDataByAlias read and the place
	 * where save puts its result.
	 */
	private byte[] keyData = new byte[0];
	/**
	 * UTF-8 bytes of the file path for file key types; path() refuses it while empty.
	 */
	private byte[] privateKeyPath = new byte[0];
	/**
	 * Name used by generate when the request has none.
	 */
	private String subject = "";
	private String issuer = "";
	// The key made by generate: a private key (with publicKey and certificate) or a secret key.
	private Key key;
	private PublicKey publicKey;
	private Certificate certificate;

	/**
	 * keyType starts at 99, which load accepts as a PKCS12 file.
	 */
	static class StoreSettings {
		private char[] password = new char[0];
		private String keyAlias = "";
		private String certAlias = "";
		/**
		 * 4 and 5 are JKS stores, 2, 3 and 99 PKCS12; 6 and 7 are PEM private keys, 8 and 9 PEM
		 * public keys; 3, 5, 7 and 9 keep their data in KeyData.
		 */
		private int keyType = 99;

		/**
		 * Decodes the bytes as UTF-8 into the char[] that KeyStore's load, store, setKeyEntry and
		 * getKey take.
		 */
		void setPassword(byte[] password) {
			this.password = new String(password, StandardCharsets.UTF_8).toCharArray();
		}

		void setKeyAlias(String keyAlias) {
			this.keyAlias = keyAlias;
		}

		void setCertAlias(String certAlias) {
			this.certAlias = certAlias;
		}

		void setKeyType(int keyType) {
			this.keyType = keyType;
		}
	}

	CertificateStore(EventSink events, Object session) {
	}

	StoreSettings getSettings() {
		return settings;
	}

	String getEncoding() {
		return "UTF-8";
	}

	void setStrictMode(boolean strictMode) {
		this.strictMode = strictMode;
	}

	void setFormat(int format) {
		this.format = format;
	}

	void setCertificateData(byte[] certificateData) {
		this.certificateData = certificateData;
	}

	void setKeyData(byte[] keyData) {
		this.keyData = keyData;
	}

	void setSubject(String subject) {
		this.subject = subject;
	}

	void setPrivateKeyPath(byte[] privateKeyPath) {
		this.privateKeyPath = privateKeyPath;
	}

	void setIssuer(String issuer) {
		this.issuer = issuer;
	}

	void setIncludeChain(boolean includeChain) {
		this.includeChain = includeChain;
	}

	void setUseCache(boolean useCache) {
		this.useCache = useCache;
	}

	void setOverwrite(boolean overwrite) {
		this.overwrite = overwrite;
	}

	void setValidate(boolean validate) {
		this.validate = validate;
	}

	/** Makes a 256-bit AES key, or a key pair with a self-signed certificate (RSA or EC). */
	void generate(KeyGenerationRequest request) {
		try {
			// Cleared first so that an AES key never sits beside a public key or certificate from
			// an earlier call, which save and getKeyBytes would otherwise pick up.
			publicKey = null;
			certificate = null;
			// No algorithm means a symmetric key: 256-bit AES, with no public key or certificate.
			if (request.algorithm == null) {
				KeyGenerator generator = KeyGenerator.getInstance("AES");
				generator.init(256);
				key = generator.generateKey();
				return;
			}
			KeyPairGenerator generator = KeyPairGenerator.getInstance(request.algorithm);
			// A number of 0 or below keeps the generator's default size; 2048 with RSA gives a
			// 2048-bit key.
			if (request.number > 0)
				generator.initialize(request.number);
			KeyPair pair = generator.generateKeyPair();
			String name = StringHelper.isNullOrEmpty(request.name) ? subject : request.name;
			// A name without '=' becomes a common name, so "server" gives "CN=server".
			name = name.contains("=") ? name : "CN=" + name;
			// Value and extra add O and C in that order, for example "CN=server, O=Sales, C=DE".
			if (!StringHelper.isNullOrEmpty(request.value))
				name += ", O=" + request.value;
			if (!StringHelper.isNullOrEmpty(request.extra))
				name += ", C=" + request.extra;
			// The same encoded name serves as issuer and subject, because the certificate signs
			// itself.
			certificate = selfSigned(pair, new X500Principal(name).getEncoded());
			key = pair.getPrivate();
			publicKey = pair.getPublic();
		} catch (DatabaseException e) {
			throw e;
		} catch (Exception e) {
			throw new DatabaseException(e);
		}
	}

	/**
	 * Builds the TBSCertificate in DER by hand, signs it with the pair's private key, and parses
	 * the signed bytes through CertificateFactory into a Certificate.
	 */
	private static Certificate selfSigned(KeyPair pair, byte[] name) throws Exception {
		String algorithm = pair.getPublic().getAlgorithm();
		// Only RSA and EC have an algorithm identifier here, so a pair of any other algorithm
		// fails after it has been generated.
		if (!algorithm.equals("RSA") && !algorithm.equals("EC"))
			throw new DatabaseException("No certificate can be made for " + algorithm + " keys.");
		boolean rsa = algorithm.equals("RSA");
		byte[] signatureAlgorithm = rsa ? SHA256_RSA : SHA256_ECDSA;
		ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
		// The fields follow TBSCertificate order with no version field, which makes a v1
		// certificate: a serial number from the current milliseconds, the algorithm, the issuer, a
		// validity of one year from now, the subject, and the public key's encoding.
		byte[] tbs = der(0x30, der(0x02, BigInteger.valueOf(System.currentTimeMillis()).toByteArray()),
				signatureAlgorithm, name, der(0x30, time(now), time(now.plusYears(1))), name,
				pair.getPublic().getEncoded());
		Signature signer = Signature.getInstance(rsa ? "SHA256withRSA" : "SHA256withECDSA");
		signer.initSign(pair.getPrivate());
		signer.update(tbs);
		// The signature goes in a BIT STRING whose leading zero byte gives the count of unused
		// bits.
		byte[] certificate = der(0x30, tbs, signatureAlgorithm, der(0x03, new byte[1], signer.sign()));
		return CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(certificate));
	}

	private static byte[] time(ZonedDateTime time) {
		// Years before 2050 use UTCTime (tag 0x17) with a two-digit year; later ones use
		// GeneralizedTime (0x18), so 2049 gives "49…Z" and 2050 gives "2050…Z".
		boolean utc = time.getYear() < 2050;
		String text = time.format(DateTimeFormatter.ofPattern(utc ? "yyMMddHHmmss'Z'" : "yyyyMMddHHmmss'Z'"));
		return der(utc ? 0x17 : 0x18, text.getBytes(StandardCharsets.US_ASCII));
	}

	/** A DER value: tag, length, then the parts. */
	private static byte[] der(int tag, byte[]... parts) {
		DerWriter out = new DerWriter();
		for (byte[] part : parts) {
			out.write(part);
		}
		out.applyTag(tag);
		return out.toByteArray();
	}

	/**
	 * Writes the store: the generated key under KeyAlias and CertificateData under CertAlias are added to
	 * the store there is; a PEM type writes the private or the public key.
	 */
	void save() {
		int type = settings.keyType;
		try {
			byte[] data;
			// Types 6 and 7 write the generated private key as PEM, and 8 and 9 its public key.
			if (type >= 6 && type <= 9) {
				Key saved = type <= 7 ? key : publicKey;
				// An AES key from generate is neither kind of key, so saving as PEM needs a
				// generated key pair.
				if (!(saved instanceof PrivateKey || saved instanceof PublicKey))
					throw new DatabaseException("There is no key pair to save.");
				// Blob types never write a file, so the existence check applies only to file
				// types.
				if (!isBlob(type) && Files.exists(path()) && !overwrite)
					throw new DatabaseException("The file " + path() + " exists.");
				data = pem(type <= 7 ? "PRIVATE KEY" : "PUBLIC KEY", saved.getEncoded()).getBytes(StandardCharsets.US_ASCII);
			} else {
				// The existing store is loaded first (an empty one when there is no data), so
				// saving adds entries to it instead of replacing it.
				KeyStore store = load();
				if (key != null)
					put(store, settings.keyAlias, true);
				if (certificateData.length > 0)
					put(store, settings.certAlias, false);
				// Checked after the two puts; when both are absent neither put ran, so nothing has
				// been changed yet.
				if (key == null && certificateData.length == 0)
					throw new DatabaseException("There is no key or certificate to save.");
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				store.store(out, settings.password);
				data = out.toByteArray();
			}
			// Blob types keep the result in KeyData, where later loads and getDataByAlias find it.
			if (isBlob(type))
				keyData = data;
			else
				Files.write(path(), data);
		} catch (DatabaseException e) {
			throw e;
		} catch (Exception e) {
			throw new DatabaseException(e);
		}
	}

	/** Adds the generated key or CertificateData under alias. */
	private void put(KeyStore store, String alias, boolean isKey) throws Exception {
		if (StringHelper.isNullOrEmpty(alias))
			throw new DatabaseException(isKey ? "KeyAlias is not set." : "CertAlias is not set.");
		if (store.containsAlias(alias) && !overwrite)
			throw new DatabaseException("The store has an entry " + alias + " already.");
		// A private key goes in with its self-signed certificate as a one-entry chain; an AES key
		// has no certificate and goes in with a null chain.
		if (!isKey)
			store.setCertificateEntry(alias,
					CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(certificateData)));
		else
			store.setKeyEntry(alias, key, settings.password, certificate == null ? null : new Certificate[] { certificate });
	}

	/** The certificate under the alias as PEM, or else its key in Base64. A PEM type gives its whole text. */
	String getDataByAlias(String alias) {
		try {
			int type = settings.keyType;
			// PEM types return the stored text unchanged, whatever the alias.
			if (type >= 6 && type <= 9)
				return new String(isBlob(type) ? keyData : Files.readAllBytes(path()), StandardCharsets.UTF_8);
			KeyStore store = load();
			// For a private key entry, getCertificate gives the first certificate of its chain, so
			// only entries without a certificate fall through to the key lookup.
			Certificate found = store.getCertificate(alias);
			if (found != null)
				return pem("CERTIFICATE", found.getEncoded());
			Key stored = store.getKey(alias, settings.password);
			if (stored == null)
				throw new DatabaseException("The store has no entry " + alias + ".");
			// The key's own encoding in Base64, for example PKCS#8 for a private key or the raw
			// bytes of an AES key.
			return Base64.getEncoder().encodeToString(stored.getEncoded());
		} catch (DatabaseException e) {
			throw e;
		} catch (Exception e) {
			throw new DatabaseException(e);
		}
	}

	/** The generated key in DER (the public one for the public key types), else KeyAlias's key in the store. */
	byte[] getKeyBytes() {
		int type = settings.keyType;
		// Types 8 and 9 take the generated public key; every other type takes the generated
		// private or AES key.
		Key found = type == 8 || type == 9 ? publicKey : key;
		try {
			// The store is searched only for store types, only when generate produced nothing, and
			// only when KeyAlias is set.
			if (found == null && (type < 6 || type > 9) && !StringHelper.isNullOrEmpty(settings.keyAlias))
				found = load().getKey(settings.keyAlias, settings.password);
		} catch (Exception e) {
			throw new DatabaseException(e);
		}
		return found == null ? new byte[0] : found.getEncoded();
	}

	private KeyStore load() throws Exception {
		int type = settings.keyType;
		// Accepts 2 to 5 and 99, so PEM types 6 to 9 never reach the store code.
		if (type < 2 || type > 5 && type != 99)
			throw new DatabaseException("Key type " + type + " is not supported.");
		KeyStore store = KeyStore.getInstance(type == 4 || type == 5 ? "JKS" : "PKCS12");
		// For a file type, a missing file counts as no data rather than as an error.
		byte[] data = isBlob(type) ? keyData : Files.exists(path()) ? Files.readAllBytes(path()) : null;
		// Loading with a null stream creates an empty store, so the first save starts from
		// nothing.
		store.load(data == null || data.length == 0 ? null : new ByteArrayInputStream(data), settings.password);
		return store;
	}

	private Path path() {
		if (privateKeyPath.length == 0)
			throw new DatabaseException("PrivateKeyPath is not set.");
		return Path.of(new String(privateKeyPath, StandardCharsets.UTF_8));
	}

	private static boolean isBlob(int type) {
		// The odd types from 3 to 9 keep their data in KeyData instead of at PrivateKeyPath.
		return type == 3 || type == 5 || type == 7 || type == 9;
	}

	private static String pem(String label, byte[] der) {
		// The MIME encoder splits the Base64 into lines of 64 characters but ends with no line
		// break, so "\n" is added before the END marker.
		return "-----BEGIN " + label + "-----\n" + Base64.getMimeEncoder(64, "\n".getBytes()).encodeToString(der)
				+ "\n-----END " + label + "-----\n";
	}
}
