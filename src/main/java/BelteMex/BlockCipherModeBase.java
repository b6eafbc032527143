/*
 * A shared driver for block cipher modes. Subclasses supply the per-mode routines and
 * processBlock. process checks bounds, trims the input to whole blocks where the mode needs it,
 * and processBlocks dispatches on the mode number. Mode 5 holds back up to two blocks in queue and
 * hands only the rest to the CBC routine. The constructor copies the IV and sizes feedback to one
 * block and queue to two.
 */
package BelteMex;

abstract class BlockCipherModeBase
implements BlockCipherEngine {
    protected boolean initialized = false;
    protected boolean closed = false;
    protected int blockSize = 0;
    protected int outputSize = 0;
    protected int wordBits = 0;
    /**
     * The one-block register that processBlock transforms in place.
     */
    protected byte[] feedback = null;
    protected byte[] iv = null;
    protected int mode = 2;
    protected int padding = 1;
    protected boolean streamMode = false;
    /**
     * Bytes held back by mode 5. There are never more than two blocks of them, so this array never
     * overflows.
     */
    protected byte[] queue = null;
    protected int queueLength = 0;
    protected int bufferCount = 0;

    protected BlockCipherModeBase(byte[] initVector, int blockSize, int outputSize, int mode, int padding, int wordBits) {
        this.blockSize = blockSize;
        this.outputSize = outputSize;
        this.wordBits = wordBits;
        this.mode = mode;
        this.padding = padding;
        // The IV is cloned, so later changes to the caller's array do not reach this object.
        this.iv = initVector != null ? initVector.clone() : null;
        this.feedback = new byte[this.blockSize];
        this.queue = new byte[this.blockSize * 2];
        this.queueLength = 0;
        this.bufferCount = 0;
    }

    @Override
    public boolean isInitialized() {
        return this.initialized;
    }

    @Override
    public int getBlockSize() {
        return this.blockSize;
    }

    @Override
    public int getOutputSize() {
        return this.outputSize;
    }

    @Override
    public int process(byte[] input, int inputOffset, int inputLength, byte[] output, int outputOffset) throws Exception {
        if (inputOffset + inputLength > input.length) {
            throw new Exception("Input offset and length combination goes beyond bounds of array.");
        }
        // The output is checked against the full input length, before any trimming to whole
        // blocks.
        if (outputOffset + inputLength > output.length) {
            throw new Exception("Output offset and length combination goes beyond bounds of array.");
        }
        // Stream mode skips block handling and always reports the whole input as written.
        if (this.streamMode) {
            this.decryptStream(input, inputOffset, inputLength, output, outputOffset);
            return inputLength;
        }
        // For example, with 16-byte blocks and an input of 40, modes other than CFB, OFB and CTR
        // with padding 1 process only 32 bytes. The returned count tells the caller how far the
        // call got.
        if (!(this.mode == 4 || this.mode == 3 || this.mode == 6 && this.padding == 1)) {
            inputLength = inputLength / this.blockSize * this.blockSize;
        }
        return this.processBlocks(input, inputOffset, inputLength, output, outputOffset);
    }

    public int processBlocks(byte[] input, int inOff, int length, byte[] output, int outOff) throws Exception {
        int written = length;
        if (this.mode == 2) {
            this.decryptEcb(input, inOff, length, output, outOff);
            written = length;
        } else if (this.mode == 1) {
            this.decryptCbc(input, inOff, length, output, outOff);
            written = length;
        } else if (this.mode == 3) {
            // wordBits 8 selects the byte-at-a-time variant of the mode.
            if (this.wordBits == 8) {
                this.decryptOfb8(input, inOff, length, output, outOff);
                written = length;
            } else {
                this.decryptOfb(input, inOff, length, output, outOff);
                written = length;
            }
        } else if (this.mode == 4) {
            if (this.wordBits == 8) {
                this.decryptCfb8(input, inOff, length, output, outOff);
                written = length;
            } else {
                this.decryptCfb(input, inOff, length, output, outOff);
                written = length;
            }
        } else if (this.mode == 5) {
            // Mode 5 may write fewer bytes than it was given, because it holds some back; its
            // return value is the true count.
            written = this.processQueued(input, inOff, length, output, outOff);
        } else if (this.mode == 6) {
            this.decryptCtr(input, inOff, length, output, outOff);
            written = length;
        }
        return written;
    }

    protected int processQueued(byte[] input, int inputOffset, int inputLength, byte[] output, int outputOffset) throws Exception {
        byte[] pending;
        int processLen = 0;
        // keep up to two blocks queued, process the rest
        while (this.queueLength + inputLength - processLen > 2 * this.blockSize) {
            processLen += this.blockSize;
        }
        if (processLen > 0) {
            // Queued bytes come first so they are processed in order. What is left over, at most
            // two blocks, goes back to the start of the queue.
            pending = new byte[this.queueLength + inputLength];
            System.arraycopy(this.queue, 0, pending, 0, this.queueLength);
            System.arraycopy(input, inputOffset, pending, this.queueLength, inputLength);
            this.decryptCbc(pending, 0, processLen, output, outputOffset);
            this.queueLength = pending.length - processLen;
            System.arraycopy(pending, processLen, this.queue, 0, this.queueLength);
        } else {
            // Here the queued and new bytes together are at most two blocks, so they fit in the
            // queue.
            System.arraycopy(input, inputOffset, this.queue, this.queueLength, inputLength);
            this.queueLength += inputLength;
        }
        return processLen;
    }

    /**
     * A big-endian increment with carry. For example, 00 ff becomes 01 00, and all ff bytes wrap
     * to all zeros.
     */
    protected void incrementCounter(byte[] counter) {
        for (int i = counter.length - 1; i >= 0; --i) {
            // Addition binds tighter than &, so this is (counter[i] + 1) & 255. A zero result
            // means a carry into the next byte to the left.
            counter[i] = (byte)(counter[i] + 1 & 255);
            if (counter[i] == 0) continue;
            break;
        }
    }

    protected abstract void decryptEcb(byte[] input, int inOff, int length, byte[] output, int outOff) throws Exception;

    protected abstract void decryptCbc(byte[] input, int inOff, int length, byte[] output, int outOff) throws Exception;

    protected abstract void decryptOfb(byte[] input, int inOff, int length, byte[] output, int outOff) throws Exception;

    protected abstract void decryptOfb8(byte[] input, int inOff, int length, byte[] output, int outOff) throws Exception;

    protected abstract void decryptCfb(byte[] input, int inOff, int length, byte[] output, int outOff) throws Exception;

    protected abstract void decryptCfb8(byte[] input, int inOff, int length, byte[] output, int outOff) throws Exception;

    protected abstract void decryptStream(byte[] input, int inOff, int length, byte[] output, int outOff) throws Exception;

    protected abstract byte[] finishCts(byte[] input, int inOff, int length) throws Exception;

    protected abstract void decryptCtr(byte[] input, int inOff, int length, byte[] output, int outOff) throws Exception;

    /**
     * Transforms feedback in place, as AesBlockMode does.
     */
    protected abstract void processBlock() throws Exception;
}
