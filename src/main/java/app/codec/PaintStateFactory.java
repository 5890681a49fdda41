package app.codec;

/**
 * Creates a new brush on each call with a fixed index and color; only the background varies with
 * the text mode.
 */
final class PaintStateFactory extends BaseHandle
{
   //~ Instance fields ------------------------------------------------------------------------------------------

   private int index;

   private RgbColor color;

   //~ Constructors ---------------------------------------------------------------------------------------------

   public PaintStateFactory(final int index, final RgbColor gsColor)
   {
      this.index = index;
      // Stored as given and passed to every brush.
      color = gsColor;
   }

   //~ Methods --------------------------------------------------------------------------------------------------

   /**
    * Creates the brush; text mode 2 uses the effective fill color as background, otherwise transparent.
    *
    * @param   state  the graphics state
    *
    * @return  the brush
    */
   @Override public final Brush createCodec(final GraphicsState state)
   {
      final RgbColor backgroundColor = (state.getBackgroundMode() == 2) ? state.getEffectiveFillColor()
                                                                  : RgbColor.TRANSPARENT;

      return new BoundedPair(index, color, backgroundColor);
   }
}
