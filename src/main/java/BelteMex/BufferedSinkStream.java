/*
 * An OutputStream that gathers bytes in an OutputBuffer and passes that buffer to a BufferSink at
 * three points: when it reaches 131072 bytes, on flush, and on close. Close then sends one empty
 * buffer to mark the end.
 */
package BelteMex;

import java.io.IOException;
import java.io.OutputStream;

class BufferedSinkStream extends OutputStream {

    private OutputBuffer buffer = new OutputBuffer();
    private BufferSink sink;

    BufferedSinkStream(BufferSink sink) {
        this.sink = sink;
    }

    @Override
    public void write(int value) throws IOException {

        buffer.appendByte((byte) value);

        // The size is checked after appending, so one large write can push the buffer well past
        // 131072 before it is sent.
        if (buffer.size() >= 131072) {
            flush();
        }
    }

    @Override
    public void write(byte[] bytes, int offset, int length) throws IOException {

        buffer.appendBytes(ByteArrays.copyOfRange(bytes, offset, offset + length), length);

        if (buffer.size() >= 131072) {
            flush();
        }

    }

    @Override
    public void flush() throws IOException {

        // flush never sends an empty buffer, so the empty end marker comes only from close.
        if (buffer.size() > 0) {

            sink.send(buffer);
            // Every send passes the same OutputBuffer instance and then clears it, so the sink
            // must use its contents during send.
            buffer.clear();

        }
    }

    @Override
    public void close() throws IOException {

        flush();

        // an empty buffer is sent after the last chunk
        buffer.clear();
        sink.send(buffer);
    }

}
