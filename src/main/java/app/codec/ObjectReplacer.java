/*
 * Rewrites identifier pairs: a pair whose first element is in a fixed set built from eleven
 * constants becomes a new pair of rsaEncryption and the shared EmptyStreamFilter instance, and
 * every other pair is returned unchanged.
 */
package app.codec;

import java.util.HashSet;
import java.util.Set;

public final class ObjectReplacer implements PixelFilter {
   /**
    * The set is filled once in the static initializer and only read afterwards.
    */
   private static final Set replacements = new HashSet<>();

   static {
      replacements.add(OidConstants4.md2WithRsa);
      replacements.add(OidConstants4.md4WithRsa);
      replacements.add(OidConstants4.md5WithRsa);
      replacements.add(OidConstants4.sha1WithRsa);
      replacements.add(OidConstants.oidAlgorithm2_4);
      replacements.add(OidConstants.oidAlgorithm2_2);
      replacements.add(OidConstants.oidAlgorithm2_3);
      replacements.add(OidConstants.oidAlgorithm2_29);
      replacements.add(ObjectIds2.oidArcThree);
      replacements.add(ObjectIds2.oidArcTwo);
      replacements.add(ObjectIds2.oidArcFour);
   }

   @Override
   public final PairSequence2 apply(PairSequence2 pair) {
      return replacements.contains(pair.getFirst()) ? new PairSequence2(OidConstants4.rsaEncryption, EmptyStreamFilter.INSTANCE) : pair;
   }
}
