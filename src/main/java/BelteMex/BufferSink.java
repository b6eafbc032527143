package BelteMex;

import java.io.IOException;

/** Takes the chunks of a BufferedSinkStream; an empty chunk ends the stream. */
interface BufferSink {

	void send(OutputBuffer chunk) throws IOException;
}
