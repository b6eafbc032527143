/*
 * Decrypts data for a block cipher mode layer. Each mode method copies bytes into the shared
 * feedback buffer, calls processBlock to transform that buffer in place, and combines the result
 * with the input or the iv. The iv field carries chaining state from one call to the next: CBC
 * replaces it byte by byte, the CFB and OFB variants write their final register back into it, and
 * CTR advances it as a counter. doFinal chooses the path from streamMode, mode and padding, and
 * then strips padding from the plaintext.
 */
package BelteMex;

/**
 * Only the decrypt side is implemented here; the constructor hands every setting to
 * BlockCipherModeBase unchanged.
 */
abstract class AbstractBlockCipherMode extends BlockCipherModeBase {
    protected AbstractBlockCipherMode(byte[] iv, int blockSize, int outputSize, int mode, int padding, int wordBits) {
        super(iv, blockSize, outputSize, mode, padding, wordBits);
    }

    @Override
    protected void decryptEcb(byte[] data, int srcOffset, int length, byte[] dest, int destOffset) throws Exception {
        // Each pass consumes exactly blockSize bytes, so length should be a whole number of
        // blocks.
        while (length > 0) {
            System.arraycopy(data, srcOffset, this.feedback, 0, this.blockSize);
            srcOffset += this.blockSize;
            processBlock();
            System.arraycopy(this.feedback, 0, dest, destOffset, this.blockSize);
            destOffset += this.blockSize;
            length -= this.blockSize;
        }
    }

    @Override
    protected void decryptCbc(byte[] data, int srcOffset, int length, byte[] dest, int destOffset) throws Exception {
        while (length > 0) {
            // The ciphertext block goes into feedback because processBlock overwrites that buffer;
            // the source bytes are read again below to become the next iv.
            System.arraycopy(data, srcOffset, this.feedback, 0, this.blockSize);
            processBlock();
            for (int i = 0; i < this.blockSize; i++) {
                // XOR with the previous ciphertext block, or with the starting iv on the first
                // block, gives the plaintext. Each iv byte is replaced by the current ciphertext
                // byte only after it has been used, and data is read before dest is written, so
                // dest may be the same region as data.
                this.feedback[i] ^= this.iv[i];
                this.iv[i] = data[srcOffset];
                srcOffset++;
            }
            System.arraycopy(this.feedback, 0, dest, destOffset, this.blockSize);
            destOffset += this.blockSize;
            length -= this.blockSize;
        }
    }

    @Override
    protected void decryptOfb(byte[] data, int srcOffset, int length, byte[] dest, int destOffset) throws Exception {
        // The register starts from iv, and each processBlock call re-transforms it into the next
        // keystream block; ciphertext never enters it. With blockSize 16 and length 20, the first
        // pass uses 16 bytes and the second uses 4.
        System.arraycopy(this.iv, 0, this.feedback, 0, this.blockSize);
        while (length > 0) {
            processBlock();
            int min = Math.min(length, this.blockSize);
            for (int i = 0; i < min; i++) {
                dest[destOffset] = (byte) (data[srcOffset] ^ this.feedback[i]);
                srcOffset++;
                destOffset++;
                length--;
            }
        }
        // A later call continues from this register. Unused keystream bytes from a partial last
        // block are not reused, because the next call transforms the register first.
        System.arraycopy(this.feedback, 0, this.iv, 0, this.blockSize);
    }

    @Override
    protected void decryptOfb8(byte[] data, int srcOffset, int length, byte[] dest, int destOffset) throws Exception {
        System.arraycopy(this.iv, 0, this.feedback, 0, this.blockSize);
        // saved holds the register from before processBlock, because the one-byte shift is built
        // from the bytes before the transform.
        byte[] saved = new byte[this.blockSize];
        while (length > 0) {
            System.arraycopy(this.feedback, 0, saved, 0, this.blockSize);
            processBlock();
            dest[destOffset] = (byte) (data[srcOffset] ^ this.feedback[0]);
            srcOffset++;
            destOffset++;
            length--;
            // This write must come before the copy: it takes the keystream byte from position 0
            // before the copy overwrites it. The copy shifts the old register left by one byte and
            // leaves the last position untouched.
            this.feedback[this.blockSize - 1] = this.feedback[0];
            System.arraycopy(saved, 1, this.feedback, 0, this.blockSize - 1);
        }
        System.arraycopy(this.feedback, 0, this.iv, 0, this.blockSize);
    }

    @Override
    protected void decryptCfb8(byte[] data, int srcOffset, int length, byte[] dest, int destOffset) throws Exception {
        System.arraycopy(this.iv, 0, this.feedback, 0, this.blockSize);
        byte[] saved = new byte[this.blockSize];
        while (length > 0) {
            System.arraycopy(this.feedback, 0, saved, 0, this.blockSize);
            processBlock();
            dest[destOffset] = (byte) (data[srcOffset] ^ this.feedback[0]);
            // Unlike the OFB variant, the register takes the ciphertext byte rather than the
            // keystream byte, read before srcOffset moves on.
            this.feedback[this.blockSize - 1] = data[srcOffset];
            srcOffset++;
            destOffset++;
            length--;
            System.arraycopy(saved, 1, this.feedback, 0, this.blockSize - 1);
        }
        System.arraycopy(this.feedback, 0, this.iv, 0, this.blockSize);
    }

    @Override
    protected void decryptCfb(byte[] data, int srcOffset, int length, byte[] dest, int destOffset) throws Exception {
        System.arraycopy(this.iv, 0, this.feedback, 0, this.blockSize);
        while (length > 0) {
            processBlock();
            int min = Math.min(length, this.blockSize);
            for (int i = 0; i < min; i++) {
                // Each keystream byte is replaced by the ciphertext byte, so the next processBlock
                // transforms the previous ciphertext block. After a partial last block, the
                // register saved to iv mixes ciphertext bytes and unused keystream bytes.
                dest[destOffset] = (byte) (this.feedback[i] ^ data[srcOffset]);
                this.feedback[i] = data[srcOffset];
                srcOffset++;
                destOffset++;
                length--;
            }
        }
        System.arraycopy(this.feedback, 0, this.iv, 0, this.blockSize);
    }

    @Override
    protected void decryptCtr(byte[] data, int srcOffset, int length, byte[] dest, int destOffset) throws Exception {
        while (length > 0) {
            // Only a copy of the counter is transformed, so iv keeps the counter value itself.
            System.arraycopy(this.iv, 0, this.feedback, 0, this.blockSize);
            processBlock();
            int count = this.blockSize;
            if (length < this.blockSize) {
                count = length;
            }
            for (int i = 0; i < count; i++) {
                dest[destOffset] = (byte) (data[srcOffset] ^ this.feedback[i]);
                srcOffset++;
                destOffset++;
            }
            length -= count;
            // The counter advances once per pass, including a partial one: length 20 with
            // blockSize 16 leaves iv two steps ahead.
            incrementCounter(this.iv);
        }
    }

    @Override
    protected void decryptStream(byte[] data, int srcOffset, int length, byte[] dest, int destOffset) throws Exception {
        // The whole range is handled as one unit. feedback is resized to exactly length bytes,
        // replacing the block-sized buffer, and transformed by a single processBlock call.
        if (this.feedback == null || this.feedback.length != length) {
            this.feedback = new byte[length];
        }
        System.arraycopy(data, srcOffset, this.feedback, 0, length);
        processBlock();
        System.arraycopy(this.feedback, 0, dest, destOffset, length);
    }

    @Override
    protected byte[] finishCts(byte[] data, int offset, int length) throws Exception {
        // head is sized for the queued bytes plus the new input. processQueued returns how many
        // bytes it wrote there, and the last bytes stay in queue for the stealing step.
        byte[] head = new byte[length + this.queueLength];
        int headLength = processQueued(data, offset, length, head, 0);
        // The queue must hold more than one block. The tail is later copied into the block-sized
        // combined array, so queueLength can be at most twice blockSize.
        if (this.queueLength <= this.blockSize) {
            throw new Exception("CTS require the cipher text to be longer than one block.");
        }
        byte[] savedIv = new byte[this.blockSize];
        System.arraycopy(this.iv, 0, savedIv, 0, this.blockSize);
        // The first queued block is decrypted using the tail, zero-filled to a full block, as its
        // iv. For example, blockSize 16 and queueLength 20 give a 4-byte tail followed by 12
        // zeros.
        System.arraycopy(this.queue, this.blockSize, this.iv, 0, this.queueLength - this.blockSize);
        for (int i = this.queueLength - this.blockSize; i < this.blockSize; i++) {
            this.iv[i] = 0;
        }
        byte[] firstBlock = new byte[this.blockSize];
        decryptCbc(this.queue, 0, this.blockSize, firstBlock, 0);
        // decryptCbc replaced iv with the queued block. Restoring the saved iv chains the second
        // block to what came before the tail.
        System.arraycopy(savedIv, 0, this.iv, 0, this.blockSize);
        byte[] combined = new byte[this.blockSize];
        System.arraycopy(this.queue, this.blockSize, combined, 0, this.queueLength - this.blockSize);
        // combined rebuilds a full ciphertext block: in the example, the 4 tail bytes followed by
        // firstBlock bytes 4 to 15, which were XORed only with zeros.
        System.arraycopy(firstBlock, this.queueLength - this.blockSize, combined, this.queueLength - this.blockSize, (this.blockSize * 2) - this.queueLength);
        byte[] secondBlock = new byte[this.blockSize];
        decryptCbc(combined, 0, this.blockSize, secondBlock, 0);
        // The output swaps the two blocks: the full secondBlock comes first, then only the leading
        // queueLength - blockSize bytes of firstBlock. In the example that is 16 bytes and then 4
        // bytes after head.
        byte[] result = new byte[headLength + this.queueLength];
        System.arraycopy(head, 0, result, 0, headLength);
        System.arraycopy(secondBlock, 0, result, headLength, secondBlock.length);
        System.arraycopy(firstBlock, 0, result, headLength + secondBlock.length, this.queueLength - this.blockSize);
        return result;
    }

    public void init(byte[] key, byte[] vector, byte[] extra, int length) throws FormatException {
    }

    @Override
    public byte[] doFinal(byte[] data, int offset, int length) throws Exception {
        if (offset + length > data.length) {
            throw new Exception("Offset and length combination goes beyond bounds of array.");
        }
        // Stream mode sends the range through decryptStream in one call and strips no padding.
        if (this.streamMode) {
            byte[] output = new byte[length];
            decryptStream(data, offset, length, output, 0);
            return output;
        } else if (this.mode == 5) {
            return finishCts(data, offset, length);
        } else {
            // A length that is not a whole number of blocks is accepted only for mode 3, and for
            // modes 4 and 6 when padding is 1.
            boolean blockAligned = true;
            if (this.mode == 3) {
                blockAligned = false;
            } else if (this.mode == 4 && this.padding == 1) {
                blockAligned = false;
            } else if (this.mode == 6 && this.padding == 1) {
                blockAligned = false;
            }
            if (blockAligned && length % this.blockSize != 0) {
                throw new Exception("Length must be a multiple of InputBlockSize.");
            }
            byte[] output = new byte[length];
            processBlocks(data, offset, length, output, 0);
            // Mode 3 output is returned as it is. For other modes, padding values other than 2 to
            // 5 strip nothing.
            if (this.mode != 3) {
                int padLength = 0;
                int paddingType = this.padding;
                if (paddingType == 2 || paddingType == 4 || paddingType == 5) {
                    // The last byte is read as a signed count: 0x04 drops four bytes, while any
                    // byte of 0x80 or more is negative and is rejected below.
                    padLength = output[output.length - 1];
                } else if (paddingType == 3) {
                    // Counts trailing zero bytes, stopping at the start of the array. Output
                    // ending in three zeros loses three bytes, and all-zero output becomes empty.
                    while (padLength < output.length && output[output.length - (1 + padLength)] == 0) {
                        padLength++;
                    }
                }
                if (padLength < 0 || padLength > output.length) {
                    throw new FormatException("Invalid padding. This may be an indication that the key is incorrect.");
                } else if (padLength > 0) {
                    byte[] trimmed = new byte[output.length - padLength];
                    System.arraycopy(output, 0, trimmed, 0, trimmed.length);
                    output = trimmed;
                }
            }
            return output;
        }
    }
}
