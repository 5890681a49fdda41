package app.codec;

final class DualTableFormat extends CmapTable2 {
  public DualTableFormat(BlockType type, int id) {
    super(type, id);
  }

  @Override
  public final boolean isUnicode() {
    return false;
  }

  @Override
  protected final SerializableBlock[] getSubtables() {
    // Both subtables are built from the same map and format; only the table type and the first two
    // arguments differ.
    SerializableBlock array[] = new SerializableBlock[2];
    array[0] = new CmapFormat4Table(3, 1, map, format);
    array[1] = new CmapFormat12Subtable(3, 10, map, format);

    return array;
  }
}
