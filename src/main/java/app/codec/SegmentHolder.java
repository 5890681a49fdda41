package app.codec;

/**
 * Get and set pair for a segment stored as a MethodDescriptor.
 */
interface SegmentHolder {
  void setSegment(MethodDescriptor descriptor);

  MethodDescriptor getSegment();
}
