/*
 * Tiling pattern that draws a raster image into one pattern cell, either once or as mirrored
 * copies, according to the wrap mode. Mode 0 draws a single tile. Mode 1 adds a horizontal mirror,
 * mode 2 a vertical mirror, and mode 3 fills a 2x2 grid. Each mirror doubles the step on its axis.
 * Mode 4 draws one tile and takes its steps from the transformed pattern bounds, so the tile does
 * not repeat inside the region.
 */
package app.codec;

/*
 * Uses the image as a tile, repeating it across the fill region.
 */
final class TiledBrush extends PdfTilingPattern {

  private byte[] tileData;
  private int wrapMode;
  private Bounds patternBounds;
  private boolean computed;
  private AffineMatrix imageMatrix;
  private int tileWidth;
  private int tileHeight;
  private long cachedBounds = 0L;


  public TiledBrush(FormContext ctx, CompressedImage image, Bounds bounds, AffineMatrix matrix) throws Exception {
    super(ctx, matrix);
    this.imageMatrix = image.getMatrix();
    this.wrapMode = image.getWrapMode();
    this.patternBounds = bounds;
    this.tileData = image.getData();
    PageBox2 info = ImageFormatUtils.readImageInfoAuto(image.getData());
    this.tileWidth = info.getPixelWidth();
    this.tileHeight = info.getHeight();
  }


  private AffineMatrix rotate180() {
    int width = tileWidth;
    int height = tileHeight;
    // Maps the unit square onto x from w to 2w, mirrored, with y flipped like flipVertical; this
    // draws the horizontal mirror to the right.
    return new AffineMatrix(-width, 0.0f, 0.0f, -height, width * 2, height);
  }


  private AffineMatrix flipVertical() {
    int height = tileHeight;
    // Maps the unit square onto the first cell with y flipped, drawing the upright tile.
    return new AffineMatrix(tileWidth, 0.0f, 0.0f, -height, 0.0f, height);
  }


  private long computeBounds() {
    // Computed once, since pattern bounds, matrix and tile size are fixed after construction.
    if (!computed) {
      Bounds bounds = ShapeMath.boundsOf(imageMatrix.transformCorners(patternBounds));
      // A negative edge is replaced by its distance plus one tile size, so left -20 with width 50
      // gives 70.
      float x = bounds.getLeft() < 0.0f ? -bounds.getLeft() + tileWidth : bounds.getLeft();
      float y = bounds.getTop() < 0.0f ? -bounds.getTop() + tileHeight : bounds.getTop();
      // x goes in the low 32 bits and y in the high 32 bits, each with a margin of 5; for left 10
      // and right 90, x is 95.
      cachedBounds = PointPacking.packFloats((int) (Math.max(x, bounds.getRight()) + 5f), (int) (Math.max(y, bounds.getBottom()) + 5f));
    }

    computed = true;
    return cachedBounds;
  }


  private void drawTile(AffineMatrix matrix) throws Exception {
    getContent().drawImage(tileData, matrix, null, getMatrix());
  }


  private AffineMatrix shiftDown() {
    // Maps the unit square onto y from h to 2h without the flip, drawing the vertical mirror above
    // the first tile.
    return new AffineMatrix(tileWidth, 0.0f, 0.0f, tileHeight, 0.0f, tileHeight);
  }


  @Override
  protected final int getXStep() {
    switch (wrapMode) {
      case 0:
      case 2:
        return tileWidth;

      case 1:
      case 3:
        return 2 * tileWidth;

      case 4:
        // The low 32 bits hold the x step.
        return (int)computeBounds();

      default:
        throw new IllegalStateException("Not supported brush wrap mode.");
    }
  }


  @Override
  protected final int getYStep() {
    switch (wrapMode) {
      case 0:
      case 1:
        return tileHeight;

      case 2:
      case 3:
        return 2 * tileHeight;

      case 4:
        // The high 32 bits hold the y step.
        return (int)(computeBounds() >>> 32);

      default:
        throw new IllegalStateException("Not supported brush wrap mode.");
    }
  }


  @Override
  protected final void beforeWrite() throws Exception {
    switch (wrapMode) {
      case 0:
      case 4:
        drawTile(flipVertical());
        break;

      case 1:
        drawTile(flipVertical());
        drawTile(rotate180());
        break;

      case 2:
        drawTile(flipVertical());
        drawTile(shiftDown());
        break;

      case 3:
        drawTile(flipVertical());
        drawTile(rotate180());
        drawTile(shiftDown());
        // Mirrored in x and unflipped in y, this fills the top-right cell of the 2x2 grid.
        drawTile(new AffineMatrix(-tileWidth, 0.0f, 0.0f, tileHeight, 2 * tileWidth, tileHeight));
        break;

      default:
        throw new IllegalStateException("Not supported brush wrap mode.");
    }
  }

}
