package BelteMex;

abstract class BlockCipherMode2
implements BlockCipherEngine {
    protected boolean initialized = false;
    protected boolean closed = false;
    protected int blockSize = 0;
    protected int outputSize = 0;
    protected int wordBits = 0;
    protected byte[] feedback = null;
    protected byte[] iv = null;
    protected int mode = 2;
    protected int padding = 1;
    protected boolean streamMode = false;
    protected byte[] queue = null;
    protected int queueLength = 0;
    protected int bufferCount = 0;

    protected BlockCipherMode2(byte[] initVector, int blockSize, int byteCount, int mode, int padding, int wordBits) {
        this.blockSize = blockSize;
        this.outputSize = byteCount;
        this.wordBits = wordBits;
        this.mode = mode;
        this.padding = padding;
        this.iv = initVector != null ? (byte[])initVector.clone() : null;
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
        if (outputOffset + inputLength > output.length) {
            throw new Exception("Output offset and length combination goes beyond bounds of array.");
        }
        if (this.streamMode) {
            this.encryptStream(input, inputOffset, inputLength, output, outputOffset);
            return inputLength;
        }
        if (!(this.mode == 4 || this.mode == 3 || this.mode == 6 && this.padding == 1)) {
            inputLength = inputLength / this.blockSize * this.blockSize;
        }
        return this.processBlocks(input, inputOffset, inputLength, output, outputOffset);
    }

    public int processBlocks(byte[] input, int inOff, int length, byte[] output, int outOff) throws Exception {
        int blocksProcessed = length;
        if (this.mode == 2) {
            this.encryptCbc(input, inOff, length, output, outOff);
            blocksProcessed = length;
        } else if (this.mode == 1) {
            this.encryptEcb(input, inOff, length, output, outOff);
            blocksProcessed = length;
        } else if (this.mode == 3) {
            if (this.wordBits == 8) {
                this.encryptCfb8(input, inOff, length, output, outOff);
                blocksProcessed = length;
            } else {
                this.encryptCfb(input, inOff, length, output, outOff);
                blocksProcessed = length;
            }
        } else if (this.mode == 4) {
            if (this.wordBits == 8) {
                this.encryptOfb8(input, inOff, length, output, outOff);
                blocksProcessed = length;
            } else {
                this.encryptOfb(input, inOff, length, output, outOff);
                blocksProcessed = length;
            }
        } else if (this.mode == 5) {
            blocksProcessed = this.processQueued(input, inOff, length, output, outOff);
        } else if (this.mode == 6) {
            this.encryptCtr(input, inOff, length, output, outOff);
            blocksProcessed = length;
        }
        return blocksProcessed;
    }

    protected int processQueued(byte[] input, int inputOffset, int inputLength, byte[] output, int outputOffset) throws Exception {
        byte[] oldData;
        int processLen = 0;
        // keep up to two blocks queued, process the rest
        while (this.queueLength + inputLength - processLen > 2 * this.blockSize) {
            processLen += this.blockSize;
        }
        if (processLen > 0) {
            oldData = new byte[this.queueLength + inputLength];
            System.arraycopy(this.queue, 0, oldData, 0, this.queueLength);
            System.arraycopy(input, inputOffset, oldData, this.queueLength, inputLength);
            this.encryptEcb(oldData, 0, processLen, output, outputOffset);
            this.queueLength = oldData.length - processLen;
            System.arraycopy(oldData, processLen, this.queue, 0, this.queueLength);
        } else {
            System.arraycopy(input, inputOffset, this.queue, this.queueLength, inputLength);
            this.queueLength += inputLength;
        }
        return processLen;
    }

    protected void incrementCounter(byte[] counter) {
        for (int i = counter.length - 1; i >= 0; --i) {
            counter[i] = (byte)(counter[i] + 1 & 255);
            if (counter[i] == 0) continue;
            break;
        }
    }

    protected abstract void encryptCbc(byte[] input, int inOff, int length, byte[] output, int outOff) throws Exception;

    protected abstract void encryptEcb(byte[] input, int inOff, int length, byte[] output, int outOff) throws Exception;

    protected abstract void encryptCfb(byte[] input, int inOff, int length, byte[] output, int outOff) throws Exception;

    protected abstract void encryptCfb8(byte[] input, int inOff, int length, byte[] output, int outOff) throws Exception;

    protected abstract void encryptOfb(byte[] input, int inOff, int length, byte[] output, int outOff) throws Exception;

    protected abstract void encryptOfb8(byte[] input, int inOff, int length, byte[] output, int outOff) throws Exception;

    protected abstract void encryptStream(byte[] input, int inOff, int length, byte[] output, int outOff) throws Exception;

    protected abstract byte[] wrapBlock(byte[] input, int inOff, int length) throws Exception;

    protected abstract void encryptCtr(byte[] input, int inOff, int length, byte[] output, int outOff) throws Exception;

    protected abstract void processBlock() throws Exception;
}
