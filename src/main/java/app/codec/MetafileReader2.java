/*
 * Base for metafile renderers. create chooses a subclass from the metafile type. render runs the
 * subclass's renderRecord when the parse level allows it and otherwise falls back to bitmap
 * rendering. renderAt then maps the input bounds onto a box at the given vertical offset through
 * the node's transform.
 */
package app.codec;

abstract class MetafileReader2 {

  private MetafileInfo input;
  RenderSettings renderer;


  protected abstract StyledNode renderRecord(ParseState state) throws Exception;

  protected MetafileReader2(MetafileInfo input, RenderSettings renderer) {
    this.renderer = renderer;
    this.input = input;
  }

  public StyledNode render(ParseState state) throws Exception {
    // When the level is not low, vector rendering is skipped and the bitmap fallback is used
    // directly.
    if(state.isLevelLow()) {
      StyledNode styledNode = renderRecord(state);
      // The vector result is kept unless the settings are strict at level zero; in that case a
      // warning is reported and control falls through to the bitmap path.
      if(!renderer.isStrict() || !state.isLevelZero()) return styledNode;
      renderer.getColorSpace().report(1, 3, "Metafile cannot be correctly rendered as vector graphics. Fallback to bitmap rendering will be performed.");
    }

    return new BitmapFallbackRenderer(input, renderer).render(false, state.isFlagged());
  }

  public static MetafileReader2 create(MetafileInfo input, RenderSettings renderer) {
    switch (input.getMetafileType()) {
      case 1:
      case 2:
        // Types 1 and 2 share the same provider.
        return new PackagedFallbackProvider(input, renderer);
      case 3:
        return new EmfReader(input, renderer);
      case 4:
        return new EmfPlusReader(input, renderer);
      case 5:
        return new DualMetafileRenderer(input, renderer);
    }

    // Any other type ends here with an exception.
    throw new IllegalStateException("Unknown metafile type.");
  }

  public static MetafileReader2 createFromBytes(byte[] entityContent, RenderSettings renderer) throws Exception {
    return create(new MetafileInfo(entityContent), renderer);
  }

  public final StyledNode renderAt(long top, ParseState state) throws Exception {
    AffineMatrix affineMatrix;
    StyledNode styledNode = render(state);
    // A null render result is returned as is, with no transform applied.
    if(styledNode == null) return null;


    if (styledNode.getTransform() == null) styledNode.setTransform(new AffineMatrix());

    // The matrix maps the metafile's integer bounds onto a box anchored at (0, top).
    affineMatrix = AffineMatrix.fromBounds(Bounds.fromIntRect(input.getBounds()), new Bounds(0L, top));


    styledNode.getTransform().applyAt(affineMatrix, 1);

    return styledNode;
  }

  public final MetafileInfo getInput() {
    return this.input;
  }
}
