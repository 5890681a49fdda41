package app.codec;

/**
 * Maps the codes 32 to 255 to the range starting at 0xF000 and back.
 */

final class SymbolFontMapper extends CharMapBase {
  private static OperatorTable symbolMap = new OperatorTable();

static {
  // Each code is added in both directions; for example, 65 maps to 0xF041 and 0xF041 maps back to
  // 65.
  for (int c = 32; c <= 255; c++) {
    int unicode = 0xF000 + c;
    symbolMap.add(c, unicode);
    symbolMap.add(unicode, c);
  }
}

public SymbolFontMapper() {
    super(symbolMap);
  }
}
