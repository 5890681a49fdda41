/*
 * Looks up a FontDescriptor once through the session channel by key and flags, and caches a Font
 * built from it. In mode 2 the size is used as given. In other modes the store measures the size
 * and the result is divided by the current matrix scale, so the Font is rebuilt whenever that
 * scale changes.
 */
package app.codec;

/*
 * Caches a Font built from a lazily loaded FontDescriptor.
 * The layout is rebuilt when the device scale changes, except in mode 2.
 */
final class TileCache {

  private Font cachedTile;
  private int flags;
  private FontDescriptor source;
  private float size;
  private float cachedScale;
  private int mode;
  private String key;
  private Session session;
  private boolean clipToBounds;


  public TileCache(float size, int mode, int flags, String key, Session session) {
    this.size = size;
    this.mode = mode;
    this.key = key;
    this.session = session;
    // Bit 4 becomes clipToBounds and is removed from the flags passed on to the lookup and the
    // Font.
    this.clipToBounds = (flags & 4) != 0;
    this.flags = flags & ~4;
  }


  public final boolean isClipToBounds() {
    return clipToBounds;
  }


  public final Font resolveFont(Session state) throws Exception {
    float currentScale = state.getIoHandler().getMatrixStack().getScale();
    // In mode 2 a built Font stays valid at any scale.
    boolean upToDate = cachedTile != null && (mode == 2 ? true : MathUtils.approxEquals(currentScale, cachedScale));
    if (!upToDate) {
      // For example, a measured 24 at scale 2 gives a size of 12.
      float actualSize = mode == 2 ? size : (float)state.getStore().measure(size, mode) / state.getIoHandler().getMatrixStack().getScale();
      int currentFlags = flags;
      // The descriptor is looked up only once and reused for every rebuild.
      if (source == null) {
        source = session.getChannel().findResource(key, flags);
      }
      FontDescriptor desc = source;
      cachedTile = new Font(actualSize, currentFlags, desc);
      cachedScale = currentScale;
    }
    return cachedTile;
  }

}
