/*
 * Line-breaking accumulator that measures segments against a width limit. isAtEnd takes the
 * segment at the current position, adds its natural width to the running sum and advances the
 * position. It returns true only for a type-2 segment. Before it measures a segment that is wider
 * than the whole line, a type-0 block is split: its elements go into a left block that fits and a
 * right block holding the rest. The left block then replaces the segment and the right block is
 * inserted after it, so the next call handles the remainder. exceedsLimit and accumulateRun
 * compare the running sum with getWeight, the line width.
 */
package app.codec;

final class WordWrapper extends SegmentAccumulator {
   /**
    * Builds a text shape with the source's context, style and depth but new text; it is used both
    * to measure trial prefixes and to create the split pieces.
    */
   private static ShapeBase createFragment(ShapeBase source, String text) throws Exception {
      return new TextShape(source.getContext(), source.getStyle(), text, source.getDepth());
   }

   @Override
   protected final boolean exceedsLimit(double width) {
      // The 0.02 slack absorbs rounding: with weight 100, a sum of 99.99 plus a width of 0.02
      // gives 100.01, which still fits.
      return this.getSum() + width > this.getWeight() + 0.02;
   }

   @Override
   protected final boolean isAtEnd() throws Exception {
      DoubleState segment = (DoubleState) this.getSegments().get(this.getPosition());
      int segmentType = segment.getType();
      if (segmentType == 2) {
         this.setSum(this.getSum() + segment.getNaturalWidth());
         this.setPosition(this.getPosition() + 1);
         return true;
      } else {
         if (segment.getNaturalWidth() > this.getWeight()) {
            double width = this.getWeight();
            DoubleState node = (DoubleState) this.getSegments().get(this.getPosition());
            if (node.getType() == 0) {
               TextBlock block = (DefaultTypeNode) node;
               // A block whose extent already fits the line is left whole even though its natural
               // width was larger.
               if (!(block.getExtent() <= this.getWeight())) {
                  TextBlock left = new DefaultTypeNode();
                  TextBlock right = new DefaultTypeNode();
                  double consumed = 0.0;
                  boolean overflow = false;

                  for (Object child : block.getElements()) {
                     ShapeBase leafNode = (ShapeBase) child;
                     if (overflow) {
                        right.addElement(leafNode);
                     } else if (leafNode.getWidth() + consumed <= width) {
                        left.addElement(leafNode);
                        consumed += leafNode.getWidth();
                     } else {
                        // split the element that crosses the line width at the last code point that still fits
                        double remaining = width - consumed;
                        ShapeBase[] split;
                        // Elements of depth 1 are never split; the whole element goes left and
                        // nothing goes right.
                        if (leafNode.getDepth() == 1) {
                           split = new ShapeBase[]{leafNode, null};
                        } else {
                           StringBuilder prefix = new StringBuilder();
                           StringBuilder suffix = new StringBuilder();
                           boolean breakOccurred = false;

                           for (int codePoint : new CodePointIterator(leafNode.toString())) {
                              if (breakOccurred) {
                                 StringAppender.appendIfNotNull(suffix, CodePoints.codePointToString(codePoint));
                              } else {
                                 // Each trial prefix is built as a new shape so that its width is
                                 // measured as real text rather than summed per code point.
                                 ShapeBase candidate = createFragment(leafNode, prefix + CodePoints.codePointToString(codePoint));
                                 if (candidate.getWidth() <= remaining) {
                                    StringAppender.appendIfNotNull(prefix, CodePoints.codePointToString(codePoint));
                                 } else if (prefix.length() == 0) {
                                    StringAppender.appendIfNotNull(prefix, CodePoints.codePointToString(codePoint));
                                    breakOccurred = true;
                                 } else {
                                    StringAppender.appendIfNotNull(suffix, CodePoints.codePointToString(codePoint));
                                    breakOccurred = true;
                                 }
                              }
                           }

                           split = new ShapeBase[]{
                              createFragment(leafNode, prefix.toString()),
                              suffix.length() == 0 ? null : createFragment(leafNode, suffix.toString())
                           };
                        }

                        left.addElement(split[0]);
                        if (split[1] != null) {
                           right.addElement(split[1]);
                        }

                        overflow = true;
                     }
                  }

                  // Without a right part the block fitted after all, so the segment list is left
                  // as it was.
                  if (right.getElements().size() != 0) {
                     this.getSegments().set(this.getPosition(), left);
                     this.getSegments().add(this.getPosition() + 1, right);
                  }
               }
            }
         }

         // The segment is read again because the split may have replaced it, so the sum gains only
         // the left part's width.
         DoubleState currentNode = (DoubleState) this.getSegments().get(this.getPosition());
         this.setSum(this.getSum() + currentNode.getNaturalWidth());
         this.setPosition(this.getPosition() + 1);
         return false;
      }
   }

   @Override
   protected final void accumulateRun() {
      // Runs are accumulated only while the sum has not passed the line width.
      if (!(this.getSum() > this.getWeight())) {
         super.accumulateRun();
      }
   }
}
