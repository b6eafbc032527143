package BelteMex;

/** Where a session's bytes go; I/O errors are unchecked (java.io.UncheckedIOException). */
interface OutputSink {

	void write(byte[] data, int offset, int length);
}
