package app.codec;

/**
 * Get and set pair for a segment stored as a MemberAccessor.
 */
interface SegmentHolder {
  void setSegment(MemberAccessor descriptor);

  MemberAccessor getSegment();
}
