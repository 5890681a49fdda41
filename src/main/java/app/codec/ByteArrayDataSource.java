package app.codec;

/**
 * An implementation of Source that provides DataStream from a resident byte array.
 *
 */
public final class ByteArrayDataSource extends Source
{
   //~ Instance fields ---------------------------------------------------------

   private byte data[];

   //~ Constructors ------------------------------------------------------------

   /**
    * Creates a new ByteArrayDataSource object.
    *
    * @param  data  the bytes to read from
    */
   public ByteArrayDataSource(final byte[] data)
   {
      // Keeps the caller's array, not a copy. A null array leaves the source closed with length 0.
      this.data = data;
   }

   //~ Methods -----------------------------------------------------------------

   /**
    * Opens a new stream over the resident byte array.
    *
    * @return  stream over the resident byte array
    *
    * @throws  Exception  if the stream could not be constructed
    */
   @Override public final DataStream read()
                          throws Exception
   {
      // Each call opens a new stream over the same array.
      return new MemoryStream(data);
   }

   /**
    * Gets the number of bytes in the resident byte array.
    *
    * @return  number of bytes in the resident byte array, or 0 if there is none.
    */
   @Override public final int length()
   {
      return isOpen() ? data.length : 0;
   }

   /**
    * Whether a byte array is present.
    *
    * @return  true if the byte array is not null
    */
   @Override public final boolean isOpen()
   {
      return data != null;
   }

   /**
    * Gets the resident byte array.
    *
    * @return  reference to the resident byte array
    */
   public final byte[] getData()
   {
      // Returns the stored array itself, not a copy; it may be null.
      return data;
   }
}
