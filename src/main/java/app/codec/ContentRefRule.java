/*
 * Recolors toward the target: each color is first made gray, then passed through the interpolation
 * matrix built from the target and the default color, for overlays and single colors alike.
 */
package app.codec;

public final class ContentRefRule extends ByteTransformer
{
  private RgbColor target;
  
  public ContentRefRule(RgbColor trg)
  { 
    target = trg;
  }

  @Override
  public final void visitWriter(ImageProcessor processor) 
  {
    processor.getOverlay().concatColorMatrix(ColorConfig.grayscale());
    processor.getOverlay().concatColorMatrix(ColorConfig.interpolate(target, RgbColor.DEFAULT_COLOR));
  }

  @Override
  public final RgbColor transformNode(RgbColor c) 
  {
    return ColorMatrix2.apply(c, ColorMatrix2.multiply( 
        ColorConfig.grayscale(), 
        ColorConfig.interpolate(target, RgbColor.DEFAULT_COLOR)));
  }
    
}
