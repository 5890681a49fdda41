/*
 * Renders a record of a dual metafile. At state positions 0 and 1 it tries FontTagHandler first.
 * Otherwise, or when a strict renderer is at position 0, it falls back to DelegatingElement. Each
 * handler's execute() runs in finally, even when its parse result is returned.
 */
package app.codec;

final class DualMetafileRenderer extends MetafileReader2 {
   public DualMetafileRenderer(MetafileInfo input, RenderSettings settings) {
      super(input, settings);
   }

   @Override
   protected final StyledNode renderRecord(ParseState state) throws Exception {
      int position = state.getPosition();
      boolean renderFlag = true;
      boolean dualPart = position == 0 || state.getPosition() == 1;
      if (dualPart) {
         FontTagHandler handler = new FontTagHandler(this.getInput(), this.renderer);

         StyledNode result;
         try {
            // Rendering is turned off only when both the position and the level are nonzero.
            if (!state.isPositionZero() && !state.isLevelZero()) {
               renderFlag = false;
            }

            result = handler.parse(renderFlag, state.isFlagged());
            // A strict renderer at position zero does not return here; it reports a warning and
            // falls through to the fallback.
            if (!this.renderer.isStrict() || !state.isPositionZero()) {
               return result;
            }
         } finally {
            handler.execute();
         }

         this.renderer.getColorSpace().report(2, 3, "EMF+ part of EMF+ dual metafile cannot be correctly rendered. Fallback to EMF part rendering will be performed.");
      }

      // Every fallback path clears strict mode, so later calls see it off.
      this.renderer.setStrict(false);

      DelegatingElement element = new DelegatingElement(this.getInput(), this.renderer);

      try {
         return element.parse(state.isLevelZero(), state.isFlagged());
      } finally {
         element.execute();
      }
   }
}
