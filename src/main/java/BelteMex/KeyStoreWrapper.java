/*
 * Wraps a CertificateStore behind an API with no checked exceptions. The constructor builds the
 * store with this wrapper as its event sink and applies default options. After that, setters route
 * to the store or its settings object, the generate methods pass a KeyGenerationRequest, and save
 * persists. Each DatabaseException caught from the store is rethrown as WrappedException, and
 * store messages and progress reach the optional KeyStoreListener through onMessage and
 * onProgress.
 */
package BelteMex;

public class KeyStoreWrapper
implements EventSink {
    /**
     * Created once in the constructor and shared by all methods.
     */
    private CertificateStore keyStore = null;
    /**
     * May be null; the event callbacks then discard events.
     */
    private KeyStoreListener listener = null;

    public KeyStoreWrapper() {
        this(null);
    }

    public KeyStoreWrapper(KeyStoreListener eventListener) {
        this(eventListener, null);
    }

    public KeyStoreWrapper(KeyStoreListener eventListener, Object userContext) {
        this.listener = eventListener;
        try {
            // The wrapper is passed as the sink, and when no user context is given the wrapper
            // also serves as the context object.
            this.keyStore = new CertificateStore(this, null == userContext ? this : userContext);
            // The defaults below are applied while the initializing flag is raised, and the flag
            // is lowered after the block.
            this.keyStore.initializing = true;
            this.keyStore.setStrictMode(false);
            this.keyStore.setFormat(2);
            this.keyStore.setCertificateData(new byte[0]);
            this.keyStore.setKeyData(new byte[0]);
            this.keyStore.setSubject("");
            this.keyStore.setPrivateKeyPath(new byte[0]);
            this.keyStore.setIssuer("");
            this.keyStore.setIncludeChain(false);
            this.keyStore.setUseCache(false);
            this.keyStore.setOverwrite(false);
            this.keyStore.setValidate(false);
        }
        catch (DatabaseException ex) {
        }
        this.keyStore.initializing = false;
    }

    /**
     * Sends a request built with no arguments, leaving every key parameter to
     * KeyGenerationRequest's defaults.
     */
    public void generateKey() {
        try {
            KeyGenerationRequest newKey = new KeyGenerationRequest();
            this.keyStore.generate(newKey);
        }
        catch (DatabaseException ex) {
            // WrappedException carries the DatabaseException out, which lets these methods omit a
            // throws clause.
            throw new WrappedException(ex);
        }
    }

    public void generateKeyPair(int keyLength, String nameX509, String organization, String country) {
        try {
            KeyGenerationRequest newPair = new KeyGenerationRequest(keyLength, nameX509, organization, country);
            this.keyStore.generate(newPair);
        }
        catch (DatabaseException ex) {
            throw new WrappedException(ex);
        }
    }

    /**
     * Same as generateKeyPair, plus an algorithm name passed through to the request.
     */
    public void generateKeyPairWithAlgorithm(int keyLength, String nameX509, String organization, String country, String algorithm) {
        try {
            KeyGenerationRequest newPair = new KeyGenerationRequest(keyLength, nameX509, organization, country, algorithm);
            this.keyStore.generate(newPair);
        }
        catch (DatabaseException ex) {
            throw new WrappedException(ex);
        }
    }

    public void setPassword(String newValue) {
        try {
            // The password is encoded with the platform default charset through String.getBytes.
            this.keyStore.getSettings().setPassword(newValue.getBytes());
        }
        catch (DatabaseException ex) {
            throw new WrappedException(ex);
        }
    }

    public void setKeyAlias(String newValue) {
        try {
            this.keyStore.getSettings().setKeyAlias(newValue);
        }
        catch (DatabaseException ex) {
            throw new WrappedException(ex);
        }
    }

    public void setKeyType(int keyType) {
        try {
            this.keyStore.getSettings().setKeyType(keyType);
        }
        catch (DatabaseException ex) {
            throw new WrappedException(ex);
        }
    }

    /**
     * Maps a key type name, compared case-insensitively, to the integer that setKeyType expects,
     * such as "pfxfile" to 2 or "AUTO" to 99. A null or unrecognised name raises DatabaseException
     * inside the try, so callers see it as WrappedException.
     */
    public void setKeyTypeFromName(String keyTypeName) {
        try {
            if (keyTypeName == null) {
                throw new DatabaseException("The Enum string value can't be null.");
            }
            if (keyTypeName.equalsIgnoreCase("USER")) {
                this.setKeyType(0);
            } else if (keyTypeName.equalsIgnoreCase("MACHINE")) {
                this.setKeyType(1);
            } else if (keyTypeName.equalsIgnoreCase("PFXFILE")) {
                this.setKeyType(2);
            } else if (keyTypeName.equalsIgnoreCase("PFXBLOB")) {
                this.setKeyType(3);
            } else if (keyTypeName.equalsIgnoreCase("JKSFILE")) {
                this.setKeyType(4);
            } else if (keyTypeName.equalsIgnoreCase("JKSBLOB")) {
                this.setKeyType(5);
            } else if (keyTypeName.equalsIgnoreCase("PEMKEY_FILE")) {
                this.setKeyType(6);
            } else if (keyTypeName.equalsIgnoreCase("PEMKEY_BLOB")) {
                this.setKeyType(7);
            } else if (keyTypeName.equalsIgnoreCase("PUBLIC_KEY_FILE")) {
                this.setKeyType(8);
            } else if (keyTypeName.equalsIgnoreCase("PUBLIC_KEY_BLOB")) {
                this.setKeyType(9);
            } else if (keyTypeName.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB")) {
                this.setKeyType(10);
            } else if (keyTypeName.equalsIgnoreCase("P7BFILE")) {
                this.setKeyType(11);
            } else if (keyTypeName.equalsIgnoreCase("P7BBLOB")) {
                this.setKeyType(12);
            } else if (keyTypeName.equalsIgnoreCase("SSHPUBLIC_KEY_FILE")) {
                this.setKeyType(13);
            } else if (keyTypeName.equalsIgnoreCase("PPKFILE")) {
                this.setKeyType(14);
            } else if (keyTypeName.equalsIgnoreCase("PPKBLOB")) {
                this.setKeyType(15);
            } else if (keyTypeName.equalsIgnoreCase("XMLFILE")) {
                this.setKeyType(16);
            } else if (keyTypeName.equalsIgnoreCase("XMLBLOB")) {
                this.setKeyType(17);
            } else if (keyTypeName.equalsIgnoreCase("JWKFILE")) {
                this.setKeyType(18);
            } else if (keyTypeName.equalsIgnoreCase("JWKBLOB")) {
                this.setKeyType(19);
            } else if (keyTypeName.equalsIgnoreCase("SECURITY_KEY")) {
                this.setKeyType(20);
            } else if (keyTypeName.equalsIgnoreCase("BCFKSFILE")) {
                this.setKeyType(21);
            } else if (keyTypeName.equalsIgnoreCase("BCFKSBLOB")) {
                this.setKeyType(22);
            } else if (keyTypeName.equalsIgnoreCase("PKCS11")) {
                this.setKeyType(23);
            } else if (keyTypeName.equalsIgnoreCase("AUTO")) {
                this.setKeyType(99);
            } else {
                throw new DatabaseException("The Enum string value '" + keyTypeName + "' is invalid.");
            }
        }
        catch (DatabaseException ex) {
            // Catches the name errors thrown above; failures from setKeyType itself already arrive
            // wrapped.
            throw new WrappedException(ex);
        }
    }

    public void setCertAlias(String newValue) {
        try {
            this.keyStore.getSettings().setCertAlias(newValue);
        }
        catch (DatabaseException ex) {
            throw new WrappedException(ex);
        }
    }

    /**
     * Overrides the format set by the constructor default.
     */
    public void setFormat(int newValue) {
        try {
            this.keyStore.setFormat(newValue);
        }
        catch (DatabaseException ex) {
            throw new WrappedException(ex);
        }
    }

    public byte[] getKeyBytes() {
        return this.keyStore.getKeyBytes();
    }

    /**
     * The path string is converted to bytes with the store's own encoding, unlike setPassword.
     */
    public void setPrivateKeyPath(String newValue) {
        try {
            this.keyStore.setPrivateKeyPath(TextUtil.toBytes(newValue, this.keyStore.getEncoding()));
        }
        catch (DatabaseException ex) {
            throw new WrappedException(ex);
        }
    }

    public String getDataByAlias(String dataAlias) {
        try {
            return this.keyStore.getDataByAlias(dataAlias);
        }
        catch (DatabaseException ex) {
            throw new WrappedException(ex);
        }
    }

    public void save() {
        try {
            this.keyStore.save();
        }
        catch (DatabaseException ex) {
            throw new WrappedException(ex);
        }
    }

    /**
     * Forwards store events to the listener when one was supplied.
     */
    @Override
    public void onMessage(int level, String text) {
        if (this.listener != null) {
            this.listener.onMessage(level, text);
        }
    }

    @Override
    public void onProgress(long position, int percentage) {
        if (this.listener != null) {
            this.listener.onProgress(position, percentage);
        }
    }
}
