/*
 * Abstract source of named entries that copies its current entry into a DataStream, either
 * directly through copyEntry or through createWriter's in-memory buffer; closeStream only forwards
 * to close.
 */
package app.codec;

import java.io.Closeable;
import java.io.IOException;

abstract class AbstractGenerator implements Closeable
{
  public abstract boolean hasMore() throws Exception;
  
  public abstract String getName();
  
  public abstract void copyEntry(DataStream output)
    throws Exception;
  
  @Override
  public abstract void close()
    throws IOException;
  
  // Writes everything into a memory buffer and rewinds it for reading
  public MemoryStream createWriter()
    throws Exception
  {
    MemoryStream writer = new MemoryStream();
    
    copyEntry(writer);
    
    // Without this rewind a reader would start at the end of what copyEntry wrote and find
    // nothing.
    writer.seek(0L);
    
    return writer;
  }
  
  public void closeStream()
    throws IOException
  {
    close();
  }
}
