package app.codec;

/**
 * Owns at most one ClipRegion at a time and disposes the old one before taking a new one.
 */
final class SegmentCursor extends LazyValue implements ThrowingTask {
  private ClipRegion segment;

  public SegmentCursor(Bounds bounds) {
    super(bounds);
  }

  private void releaseSegment() {
    ClipRegion current = this.segment;
    if (current != null) {
      current.dispose();
    }

    // Cleared after dispose, so a second release does nothing.
    this.segment = null;
  }

  // mode 0 replaces the segment with a copy of the region, modes 1-5 combine it with the region
  public final void applyMode(ClipRegion region, int mode) {
    // A combining mode with no segment starts from a new empty region rather than failing on null.
    if (this.segment == null && mode != 0) {
      this.segment = new ClipRegion();
    }

    if (mode != 0) {
      switch(mode) {
        case 1:
          this.segment.intersect(region);
          break;
        case 2:
          this.segment.union(region);
          break;
        case 3:
          this.segment.xor(region);
          break;
        case 4:
          this.segment.subtract(region);
          break;
        case 5:
          this.segment.reverseSubtract(region);
          break;
        default:
          throw new IllegalArgumentException("Parameter name: mode");
      }
    } else {
      // The old region is disposed before the copy replaces it.
      this.releaseSegment();
      this.segment = region.copy();
    }

    // The cached value is cleared before items are notified, so listeners never see the old
    // result.
    this.clearValue();
    this.notifyItems();
  }

  public final void reset() {
    this.releaseSegment();
    this.clearValue();
    this.notifyItems();
  }

  public final void restore(ListenerHandle handle) {
    this.releaseSegment();
    // The handle's region (a copy) is taken and is disposed by the next release.
    this.segment = handle.getHandle();
    this.setValue(handle.getListener());
    this.notifyItems();
  }

  public final ListenerHandle save() {
    return new ListenerHandle(this.segment, this.getCachedValue());
  }

  @Override
  protected final ClipRegion fetchSource() {
    // Callers get a copy, so they cannot change the held segment.
    return this.segment != null ? this.segment.copy() : null;
  }

  // the low 32 bits carry the x offset as float bits, the high part the y offset
  public final void applyPacked(long packed) {
    // A zero offset or a missing segment changes nothing and notifies no one.
    if (!PointPacking.isZero(packed)) {
      if (this.segment != null) {
        this.segment.translate(Float.intBitsToFloat((int)packed), PointPacking.highFloat(packed));
        this.clearValue();
        this.notifyItems();
      }
    }
  }

  @Override
  public final void execute() {
    // Running the task releases the segment.
    this.releaseSegment();
  }
}
