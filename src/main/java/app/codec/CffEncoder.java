package app.codec;

/**
 * Parses the loop heads, assignments and expressions of template tags. finish ends the template.
 */
interface CffEncoder {
   TypedPair parseLoopTag(TextStyle type);

   void finish();

   AssignmentStatement parseAssignmentTag(TextStyle type);

   ValueSupplier resolve(ValueSupplier value);

   ValueSupplier parseExpressionTag(TextStyle type);

   void setUp(Iterable types, Object[] sources, String[] names, boolean ready);

   EncoderState getEncoder();
}
