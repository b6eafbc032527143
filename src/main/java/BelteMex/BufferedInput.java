/*
 * Reads from a source stream through a 64 KiB buffer and refills it from the source only after
 * every buffered byte has been used. hasMoreBytes, read() and the bulk read all share the count
 * and position fields, so calls to them can be mixed.
 */
package BelteMex;

import java.io.IOException;
import java.io.InputStream;

class BufferedInput
  extends InputStream
{
  private InputStream source = null;
  private byte[] buffer = new byte[65536];
  private int count = 0;
  private int position = 0;
  
  public BufferedInput(InputStream in)
  {
    source = in;
  }
  
  // Refills the buffer once it is used up and tells whether any bytes are left.
  public boolean hasMoreBytes()
    throws IOException
  {
    if (position >= count)
    {
      count = source.read(buffer);
      position = 0;
    }
    return position < count;
  }
  
  @Override
  public int available()
    throws IOException
  {
    return Math.max(0, count - position) + source.available();
  }
  
  @Override
  public int read()
    throws IOException
  {
    if (position >= count)
    {
      count = source.read(buffer);
      position = 0;
    }
    // Masking turns the signed byte into 0 to 255, so -1 means only end of stream, when the source
    // left count at -1.
    return count > 0 ? buffer[(position++)] & 0xFF : count;
  }
  
  @Override
  public int read(byte[] bytes)
    throws IOException
  {
    return read(bytes, 0, bytes.length);
  }
  
  @Override
  public int read(byte[] bytes, int offset, int length)
    throws IOException
  {
    int total = 0;
    // Keeps refilling until the request is met: asking for 10 bytes with 4 buffered copies 4,
    // refills, then copies 6.
    while (total < length)
    {
      if (position >= count)
      {
        count = source.read(buffer);
        position = 0;
      }
      if (count <= 0) {
        // Bytes already copied are returned first; -1 comes only when end of stream is hit before
        // any byte was copied.
        return total == 0 ? -1 : total;
      }
      int chunk = Math.min(count - position, length - total);
      System.arraycopy(buffer, position, bytes, offset, chunk);
      position += chunk;
      total += chunk;
      offset += chunk;
    }
    return total;
  }
  
  @Override
  public void close()
    throws IOException
  {
    source.close();
  }
}
