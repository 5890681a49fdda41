/*
 * Non-Unicode pixel format whose subtables are two channel specs built from the inherited map and
 * format.
 */
package app.codec;

final class DualTableFormat extends AbstractPixelFormat {
  public DualTableFormat(ImageContext type, int id) {
    super(type, id);
  }

  @Override
  public final boolean isUnicode() {
    return false;
  }

  @Override
  protected final ChannelSpec[] getSubtables() {
    // Both entries share the inherited map and format and differ in type and in the second id, 1
    // versus 10.
    ChannelSpec array[] = new ChannelSpec[2];
    array[0] = new ChannelDescriptor(3, 1, map, format);
    array[1] = new CmapFormat12Subtable(3, 10, map, format);

    return array;
  }
}
