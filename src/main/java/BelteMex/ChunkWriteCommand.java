/*
 * Runs as a server task that encodes one write request's id and chunk into a packet, using the
 * session's capabilities. It writes the whole packet to the session output and turns any build
 * failure into an unchecked exception.
 */
package BelteMex;

/**
 * Builds a packet from a write request and sends it to the session output.
 */
final class ChunkWriteCommand extends ServerTask
{
    private WriteRequest writeRequest;
    private PacketWriter writer;


    public ChunkWriteCommand(WriteRequest writeRequest, WireSession session)
    {
        super(session);

        this.writeRequest = writeRequest;
        // Each command gets its own PacketWriter.
        this.writer = new PacketWriter();
    }

    @Override
    public void execute() throws RuntimeException
    {
        byte[] packet;
        try
        {
            packet = PacketBuilder.build(writer, session.getCapabilities(),
                writeRequest.getId(), writeRequest.getChunk(), false);
        }
        catch (Exception ex)
        {
            // The stack trace text becomes the message. Nothing is written to the output when
            // building fails.
            throw new RuntimeException(StackTraces.toString(ex), ex);
        }
        session.getOutput().write(packet, 0, packet.length);
    }

    @Override
    public long getTimeout()
    {
        return -1;
    }
}
