package app.codec;

/**
 * Creates arrays, streams and dictionaries for an encoder. finish ends the output.
 */
interface CffEncoder {
   TypedPair newArray(TypeDescriptor type);

   void finish();

   AssignmentStatement newStream(TypeDescriptor type);

   ValueSupplier wrap(ValueSupplier value);

   ValueSupplier newDictionary(TypeDescriptor type);

   void writeEntries(Iterable entries, Object[] keys, String[] names, boolean required);

   EncoderState getEncoder();
}
