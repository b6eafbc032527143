/*
 * Produces and checks stored password hashes. hashPassword digests a password twice and stores the
 * result either as hex text with the "SHA1SHA1:*" prefix or, when an AES key was given,
 * AES-encrypted under "aes256pk:". verify decodes the stored hash with decodeStoredValue and
 * checks the masked key against it using the salt. For that reason, the constructor's maskedKey,
 * salt, hashString and aesKey must all be set before verify is called.
 */
package BelteMex;

import java.io.ByteArrayOutputStream;

final class PasswordHasher
extends PasswordHandler {
    private byte[] maskedKey;
    private byte[] salt;
    private String hashString;
    private Aes256Encryptor aesEncryptor;
    private byte[] aesKey;

    public PasswordHasher(byte[] passwordKey) {
        // Hashing-only setup: an empty masked key and salt and no stored hash, so verify succeeds
        // without data.
        this(new byte[0], new byte[0], null, passwordKey);
    }

    public PasswordHasher(byte[] maskedKey, byte[] salt, String hashString, byte[] aesKey) {
        this.maskedKey = maskedKey;
        this.salt = salt;
        this.hashString = hashString;
        if (aesKey != null) {
            this.aesKey = aesKey;
            this.aesEncryptor = new Aes256Encryptor();
        }
    }

    @Override
    public String hashPassword(String rawPassword) throws Exception {
        if (null == rawPassword) {
            return null;
        }
        // Values that already carry a stored-form prefix pass through, so hashing a stored hash
        // leaves it unchanged.
        if (rawPassword.startsWith("SHA1SHA1:")) {
            return rawPassword;
        }
        if (rawPassword.startsWith("aes256pk:")) {
            return rawPassword;
        }
        // hash twice: the digest of the password's digest
        HashStream stream = new HashStream();
        stream.setAutoReset(false);
        stream.setMode(0);
        stream.update(StringUtil.getBytes(rawPassword, "utf-8"));
        stream.finish();
        stream.update(stream.getResult());
        stream.finish();
        byte[] hashedData = stream.getResult();
        // Without an AES key, the hash is written as hex text.
        if (this.aesEncryptor == null) {
            return PasswordHasher.toSha1Text(hashedData);
        }
        return "aes256pk:" + StringUtil.encodeBytes(this.aesEncryptor.encrypt(this.aesKey, hashedData));
    }

    public static String toSha1Text(byte[] buffer) {
        StringBuilder builder = new StringBuilder();
        builder.append("*");
        int i = 0;
        while (i < buffer.length) {
            byte b = buffer[i];
            // OR-ing in the high bits forces eight hex digits, and the last two are the byte: 0x0A
            // gives "ffffff0a", so "0a". Bytes {0x0A, 0xFF} give "SHA1SHA1:*0aff".
            String value = Integer.toHexString(0xFFFFFF00 | b & 0xFF).substring(6);
            builder.append(value);
            ++i;
        }
        return "SHA1SHA1:" + builder.toString();
    }

    @Override
    public boolean verify() throws Exception {
        byte[] storedValue = this.decodeStoredValue(this.hashString);
        // An empty masked key matches only an absent or empty stored hash.
        if (this.maskedKey.length == 0) {
            if (storedValue != null && storedValue.length > 0) {
                return false;
            }
            return true;
        }
        if (storedValue == null) {
            return false;
        }
        ByteArrayOutputStream saltedValue = new ByteArrayOutputStream();
        saltedValue.write(this.salt);
        saltedValue.write(storedValue);
        byte[] dataBuffer = saltedValue.toByteArray();
        // Computes SHA1 of salt plus stored value, XORs it with the masked key and hashes the
        // result again; the check passes when this equals the stored bytes. The masked key must be
        // at least as long as the digest.
        dataBuffer = StringUtil.digest("SHA1", dataBuffer);
        for (int i = 0; i < dataBuffer.length; ++i) {
            dataBuffer[i] = (byte)(this.maskedKey[i] ^ dataBuffer[i]);
        }
        byte[] unmaskedData = StringUtil.digest("SHA1", dataBuffer);
        if (storedValue.length == unmaskedData.length) {
            for (int i = 0; i < storedValue.length; ++i) {
                if (storedValue[i] == unmaskedData[i]) continue;
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Example: "SHA1SHA1:*0aff" loses its prefix, then the hex pairs read from index 1 give bytes
     * 10 and -1. An odd number of hex digits makes the last substring run past the end and throw.
     */
    private byte[] decodeStoredValue(String storedHash) throws Exception {
        if (null == storedHash) {
            return null;
        }
        if (storedHash.startsWith("aes256pk:")) {
            String encryptedText = storedHash.substring("aes256pk:".length());
            if (this.aesEncryptor == null) {
                throw new Exception("AES256 Encryptor should be initialized.");
            }
            return this.aesEncryptor.decrypt(this.aesKey, StringUtil.decodeBytes(encryptedText));
        }
        if (storedHash.startsWith("SHA1SHA1:")) {
            storedHash = storedHash.substring("SHA1SHA1:".length());
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // starts at 1 to skip the leading '*'
        int i = 1;
        while (i < storedHash.length()) {
            Integer value = Integer.valueOf(storedHash.substring(i, i + 2), 16);
            bos.write(new byte[]{value.byteValue()});
            i += 2;
        }
        return bos.toByteArray();
    }
}
