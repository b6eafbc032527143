package BelteMex;

/**
 * Block-mode (symmetric key) cipher component. A secret key is used to
 * encrypt data and the same key is later used to decrypt it again. The
 * cipher mode and the padding can be chosen by number or by name.
 */
public class BlockCipher implements CipherHost
{
    /**
     * Every public method forwards to this engine and rethrows its checked DatabaseException as
     * UncheckedDatabaseException.
     */
    private CipherEngine cipherCore = null;
    private CipherListener listener = null;

    // *******************************************************************************
    // Construction
    // *******************************************************************************
    public BlockCipher()
    {
        this(null);
    }

    public BlockCipher(CipherListener listener)
    {
        this(listener, null);
    }

    /**
     * A null userSession makes this object the session passed to the engine.
     */
    public BlockCipher(CipherListener listener, Object userSession)
    {
        this.listener = listener;
        try
        {
            cipherCore = new CipherEngine(this, userSession == null ? this
                : userSession);
            // Marks that the default values below are being applied.
            cipherCore.settingDefaults = true;
            // The defaults are inactive, block mode 0 (CBC), padding 0 (PKCS7), empty key, IV and
            // input, empty file names and password, no overwrite and no hex.
            cipherCore.setActive(false);
            cipherCore.setBlockMode(0);
            cipherCore.setInputFile("");
            cipherCore.setKey(new byte[0]);
            cipherCore.setIv(new byte[0]);
            cipherCore.setInput(new byte[0]);
            cipherCore.setOutputFile("");
            cipherCore.setKeyPassword("");
            cipherCore.setOverwrite(false);
            cipherCore.setPadding(0);
            cipherCore.setUseHex(false);
        }
        catch (DatabaseException ex)
        {
        }
        // This sits outside the try, so the flag is cleared even when a default setter throws.
        cipherCore.settingDefaults = false;
    }

    /**
     * Provides the cipher mode used to encrypt data.
     */
    public void setBlockMode(int blockMode)
    {
        try
        {
            // No range check is done here; setBlockModeByName maps names to the numbers 0 to 9.
            cipherCore.setBlockMode(blockMode);
        }
        catch (DatabaseException ex)
        {
            throw new UncheckedDatabaseException(ex);
        }
    }

    /**
     * Provides the cipher mode used to encrypt data by using a string value.
     * Refer to setBlockMode for the detail.
     */
    public void setBlockModeByName(String blockModeName)
    {
        // Names match ignoring case, so "cbc" and "CBC" both select 0. A null or unknown name
        // raises DatabaseException, which the catch below wraps.
        try
        {
            if (blockModeName == null)
            {
                throw new DatabaseException("The Enum string value can't be null.");
            }
            // CBC, ECB, OFB, CFB, CTS, 8OFB, GCM, 8CFB, CTR, XTS
            if (blockModeName.equalsIgnoreCase("CBC") /*I10N-IGNORE*/)
                setBlockMode(0 /*CBC*/);
            else if (blockModeName.equalsIgnoreCase("ECB") /*I10N-IGNORE*/)
                setBlockMode(1 /*ECB*/);
            else if (blockModeName.equalsIgnoreCase("OFB") /*I10N-IGNORE*/)
                setBlockMode(2 /*OFB*/);
            else if (blockModeName.equalsIgnoreCase("CFB") /*I10N-IGNORE*/)
                setBlockMode(3 /*CFB*/);
            else if (blockModeName.equalsIgnoreCase("CTS") /*I10N-IGNORE*/)
                setBlockMode(4 /*CTS*/);
            else if (blockModeName.equalsIgnoreCase("8OFB") /*I10N-IGNORE*/)
                setBlockMode(5 /*_8OFB*/);
            else if (blockModeName.equalsIgnoreCase("GCM") /*I10N-IGNORE*/)
                setBlockMode(6 /*GCM*/);
            else if (blockModeName.equalsIgnoreCase("8CFB") /*I10N-IGNORE*/)
                setBlockMode(7 /*_8CFB*/);
            else if (blockModeName.equalsIgnoreCase("CTR") /*I10N-IGNORE*/)
                setBlockMode(8 /*CTR*/);
            else if (blockModeName.equalsIgnoreCase("XTS") /*I10N-IGNORE*/)
                setBlockMode(9 /*XTS*/);
            else
            {
                throw new DatabaseException("The Enum string value '" + blockModeName + "' is invalid.");
            }
        }
        catch (DatabaseException ex)
        {
            throw new UncheckedDatabaseException(ex);
        }
    }

    /**
     * Provides the encryption key to encrypt data.
     */
    public void setKey(byte[] data)
    {
        try
        {
            // The caller's array is cloned, so later changes to it do not reach the engine. A null
            // array is passed on as null.
            cipherCore.setKey(data != null ? data.clone() : null);
        }
        catch (DatabaseException ex)
        {
            throw new UncheckedDatabaseException(ex);
        }
    }

    /**
     * Provides the initialization vector to encrypt data.
     */
    public void setIv(byte[] data)
    {
        try
        {
            cipherCore.setIv(data != null ? data.clone() : null);
        }
        catch (DatabaseException ex)
        {
            throw new UncheckedDatabaseException(ex);
        }
    }

    /**
     * This copies the array like setKey, so the caller may reuse its buffer afterwards.
     */
    public void setInput(byte[] data)
    {
        try
        {
            cipherCore.setInput(data != null ? data.clone() : null);
        }
        catch (DatabaseException ex)
        {
            throw new UncheckedDatabaseException(ex);
        }
    }

    /**
     * Only the count bytes starting at offset are handed to setInput.
     */
    public void update(byte[] data, int offset, int count)
    {
        try
        {
            cipherCore.setInput(ByteUtils.copyRange(data, offset, count));
        }
        catch (DatabaseException ex)
        {
            throw new UncheckedDatabaseException(ex);
        }
    }

    public void updateText(String text)
    {
        try
        {
            // The text is converted with the engine's current encoding, so set the encoding before
            // calling this.
            cipherCore.setInput(ByteUtils.toBytes(text, cipherCore.getEncoding()));
        }
        catch (DatabaseException ex)
        {
            throw new UncheckedDatabaseException(ex);
        }
    }

    public byte[] getOutput()
    {
        // Unlike the setters, this does not clone the array here.
        return cipherCore.getOutput();
    }

    public void setPadding(int paddingType)
    {
        try
        {
            cipherCore.setPadding(paddingType);
        }
        catch (DatabaseException ex)
        {
            throw new UncheckedDatabaseException(ex);
        }
    }

    /**
     * Names match ignoring case: PKCS7 is 0, ZEROS 1, NONE 2, ANSIX923 3 and ISO10126 4. A null or
     * unknown name ends as UncheckedDatabaseException.
     */
    public void setPaddingByName(String paddingType)
    {
        try
        {
            if (paddingType == null)
            {
                throw new DatabaseException("The Enum string value can't be null.");
            }
            // PKCS7, ZEROS, NONE, ANSIX923, ISO10126
            if (paddingType.equalsIgnoreCase("PKCS7") /*I10N-IGNORE*/)
                setPadding(0 /*PKCS7*/);
            else if (paddingType.equalsIgnoreCase("ZEROS") /*I10N-IGNORE*/)
                setPadding(1 /*ZEROS*/);
            else if (paddingType.equalsIgnoreCase("NONE") /*I10N-IGNORE*/)
                setPadding(2 /*NONE*/);
            else if (paddingType.equalsIgnoreCase("ANSIX923") /*I10N-IGNORE*/)
                setPadding(3 /*ANSIX923*/);
            else if (paddingType.equalsIgnoreCase("ISO10126") /*I10N-IGNORE*/)
                setPadding(4 /*ISO10126*/);
            else
            {
                throw new DatabaseException("The Enum string value '" + paddingType + "' is invalid.");
            }
        }
        catch (DatabaseException ex)
        {
            throw new UncheckedDatabaseException(ex);
        }
    }

    public String processText(String value)
    {
        try
        {
            return cipherCore.processText(value);
        }
        catch (DatabaseException ex)
        {
            throw new UncheckedDatabaseException(ex);
        }
    }

    public void reset()
    {
        try
        {
            cipherCore.reset();
        }
        catch (DatabaseException ex)
        {
            throw new UncheckedDatabaseException(ex);
        }
    }

    /**
     * Encrypts a portion of data by using the parameters that have been previously
     * specified.
     */
    public byte[] encrypt(byte[] value, boolean aad)
    {
        try
        {
            return cipherCore.encrypt(value, aad);
        }
        catch (DatabaseException ex)
        {
            throw new UncheckedDatabaseException(ex);
        }
    }

    /**
     * This method indicates that the encryption or decryption operation is finished.
     */
    public void finish()
    {
        try
        {
            cipherCore.finish();
        }
        catch (DatabaseException ex)
        {
            throw new UncheckedDatabaseException(ex);
        }
    }

    /**
     * Decrypts a portion of data by using the parameters that have been previously
     * specified.
     */
    public byte[] decrypt(byte[] value, boolean aad)
    {
        try
        {
            return cipherCore.decrypt(value, aad);
        }
        catch (DatabaseException ex)
        {
            throw new UncheckedDatabaseException(ex);
        }
    }

    /**
     * Engine callbacks go to the listener and are dropped when there is none.
     */
    @Override
    public void onError(int code, String message)
    {
        if (listener != null)
        {
            listener.onError(code, message);
        }
    }

    @Override
    public void onProgress(long bytes, int percent)
    {
        if (listener != null)
        {
            listener.onProgress(bytes, percent);
        }
    }

} // class BlockCipher
