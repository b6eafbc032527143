package BelteMex;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the source in blocks of up to 64 KiB and serves single bytes and ranges from that buffer.
 */
class BufferedInput
  extends InputStream
{
  private InputStream source = null;
  private byte[] buffer = new byte[65536];
  private int count = 0;
  private int position = 0;
  
  public BufferedInput(InputStream paramInputStream)
  {
    source = paramInputStream;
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
    // The byte is masked to 0–255 so that -1 is left free to mean end of stream.
    return count > 0 ? buffer[(position++)] & 0xFF : count;
  }
  
  @Override
  public int read(byte[] paramArrayOfByte)
    throws IOException
  {
    return read(paramArrayOfByte, 0, paramArrayOfByte.length);
  }
  
  /**
   * Keeps reading until the requested length is filled. It returns fewer bytes only at end of
   * stream, and -1 only if nothing was read. A length of 0 returns 0.
   */
  @Override
  public int read(byte[] paramArrayOfByte, int paramInt1, int paramInt2)
    throws IOException
  {
    int i = 0;
    while (i < paramInt2)
    {
      if (position >= count)
      {
        count = source.read(buffer);
        position = 0;
      }
      if (count <= 0) {
        return i == 0 ? -1 : i;
      }
      int j = Math.min(count - position, paramInt2 - i);
      System.arraycopy(buffer, position, paramArrayOfByte, paramInt1, j);
      position += j;
      i += j;
      paramInt1 += j;
    }
    return i;
  }
  
  @Override
  public void close()
    throws IOException
  {
    source.close();
  }
}
