package app.codec;

/**
 * Creates arrays, streams and dictionaries for an encoder. finish ends the output.
 */
interface CffEncoder {
   TypedPair newArray(TextStyle type);

   void finish();

   AssignmentStatement newStream(TextStyle type);

   ValueSupplier resolve(ValueSupplier value);

   ValueSupplier newDictionary(TextStyle type);

   void writeEntries(Iterable entries, Object[] keys, String[] names, boolean required);

   EncoderState getEncoder();
}
