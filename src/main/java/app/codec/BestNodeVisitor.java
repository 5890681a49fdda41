/*
 * Picks the one accessor with the smallest inheritance depth among those offered through
 * setSegment that pass the filter. Matches deeper than the current best are ignored. A tie at the
 * best depth makes getSegment return null.
 */
package app.codec;

final class BestNodeVisitor implements SegmentHolder {
   private MemberAccessor bestNode;
   private int tieCount;
   private String name;
   private boolean requireStatic;

   BestNodeVisitor(String name, boolean requireStatic) {
      this.name = name;
      this.requireStatic = requireStatic;
   }

   @Override
   public final void setSegment(MemberAccessor node) {
      int modifiers = node.getModifiers();
      // Only members whose modifier value is exactly 4 or 6, whose static flag equals requireStatic
      // and whose name matches are considered.
      boolean matched = (modifiers == 4 || modifiers == 6) && node.isStatic() == requireStatic && StringUtils4.equalsNullSafe(node.getMemberName(), name);
      if (!matched) {
         return;
      }

      if (bestNode == null) {
         bestNode = node;
         tieCount = 0;
         return;
      }

      // Example: matches at depths 2, 2, 1 leave the depth-1 node with tieCount 0, so it is
      // returned. Depths 1, 2, 1 leave tieCount at 1, so the result is null.
      int depthDiff = bestNode.getInheritanceDepth() - node.getInheritanceDepth();
      if (depthDiff == 0) {
         ++tieCount;
         return;
      }
      if (depthDiff > 0) {
         bestNode = node;
         tieCount = 0;
      }
   }

   @Override
   public final MemberAccessor getSegment() {
      return tieCount == 0 ? bestNode : null;
   }
}
