/*
 * Picks a concrete font family name from a StyleKey's family bytes, charset, code-page bits and
 * start and end values. The specs argument is not read. A family whose first byte is neither 0 nor
 * 1 yields null.
 */
package app.codec;

public final class FontNameResolver implements Builder {
  @Override
  public final String build(StyleKey key, ParamSet[] specs) {
    // getBytes uses the platform default charset, and an empty family name makes the index-0 read
    // throw.
    byte[] prs = key.getFamily().getBytes();
    if ((prs[0]==0)||(key.getFamily().getBytes()[0]==1)) {
      prs = key.getFamily().getBytes();
      int i=0;
      // Any non-zero byte returns "Courier New" at once. The charset and code-page checks below
      // therefore run only when every family byte is zero.
      for (int len = prs.length; i < len; i++)
        if (prs[i]!=0) {
          return "Courier New";
        }
      // Charset 2 (symbol) takes priority over the code-page and start checks.
      if (key.getCharset()==2) {
        if (key.getStart()==1)
          return "Symbol";
        return "Wingdings";
      }
      // The symbol code page bit (0x80000000) alone selects the symbol font.
      if (key.getCodePages().getHigh()==-2147483648)
        return "Symbol";
      // With code-page high word 1, start values 0 to 5 map to Latin fonts. Any other start falls
      // through to null.
      if (key.getCodePages().getHigh()==1) {
        switch (key.getStart()) { case 0:
        case 2:
          return "Arial";
        case 1:
          return "Times New Roman";
        case 3:
          return "Courier New";
        case 4:
          return "Arial";
        case 5:
          return "Arial";
        }
      } else {
        // On this branch, an end value of 1 selects the East Asian fonts for starts 0 to 3. Starts
        // 4 and 5 ignore end.
        switch (key.getStart()) { case 0:
          if (key.getEnd()==1)
            return "MS Mincho";
          return "Times New Roman";
        case 1:
          if (key.getEnd()==1)
            return "MS Mincho";
          return "Times New Roman";
        case 2:
          if (key.getEnd()==1)
            return "MS Gothic";
          return "Arial";
        case 3:
          if (key.getEnd()==1)
            return "MS Gothic";
          return "Arial";
        case 4:
          return "Bradley Hand ITC";
        case 5:
          return "Gabriola";
        }
      }
      return null;
    }
    return null;
  }
}
