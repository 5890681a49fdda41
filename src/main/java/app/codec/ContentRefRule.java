package app.codec;

public final class ContentRefRule extends Effect 
{
  private RgbColor target;
  
  public ContentRefRule(RgbColor trg)
  { 
    target = trg;
  }

  @Override
  public final void visitWriter(ImageProcessor processor) 
  {
    // visitWriter and transformNode must use the same two matrices so the overlay and
    // single-colour results agree.
    processor.getOverlay().apply(ColorConfig.grayscale());
    processor.getOverlay().apply(ColorConfig.interpolate(target, RgbColor.DEFAULT_COLOR));
  }

  @Override
  public final RgbColor transformNode(RgbColor c) 
  {
    return ColorMatrix2.apply(c, ColorMatrix2.multiply( 
        ColorConfig.grayscale(), 
        ColorConfig.interpolate(target, RgbColor.DEFAULT_COLOR)));
  }
    
}
