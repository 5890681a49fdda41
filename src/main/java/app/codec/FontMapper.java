/*
 * Resolves a fixed-width font alias to a FontRef that pairs it with a readable name. The
 * constructor copies a string dictionary into a per-instance array, and findFont scans that array
 * before the shared static list, returning the first entry whose path equals the requested alias.
 * Instance entries therefore take precedence over built-ins with the same alias. The static list
 * is filled once when the class loads and is only read afterwards.
 */
package app.codec;

import java.util.ArrayList;

/**
 * Maps padded font alias names to {@code FontRef} entries.
 * <p>A static list holds 52 built-in aliases (e.g., "TimeNewRmn" for "Times New Roman").
 * Lookups via {@link #findFont} check the entries supplied to the constructor first,
 * then the built-in list.
 */
final class FontMapper {

  /**
   * Shared by all instances and filled once in the static block below; its initial capacity equals
   * the number of entries added there, so the list never grows while loading.
   */
  private static ArrayList<FontRef> builtInFonts = new ArrayList<FontRef>(52);

  static {
    // Each alias puts the family name at the left and the style code at the right, padded with
    // spaces to 16 characters, so "Arial         Bd" stands for Arial Bold; the index returned by
    // addAndGetIndex is not used here.
    Lists.addAndGetIndex(builtInFonts, new FontRef("Albertus      Xb", "Albertus Extra Bold"));
    Lists.addAndGetIndex(builtInFonts, new FontRef("Albertus      Md", "Albertus Medium"));
    Lists.addAndGetIndex(builtInFonts, new FontRef("AntiqOlive      ", "Antique Olive"));
    Lists.addAndGetIndex(builtInFonts, new FontRef("AntiqOlive    Bd", "Antique Olive Bold"));
    Lists.addAndGetIndex(builtInFonts, new FontRef("AntiqOlive    It", "Antique Olive Italic"));
    Lists.addAndGetIndex(builtInFonts, new FontRef("Arial           ", "Arial"));
    Lists.addAndGetIndex(builtInFonts, new FontRef("Arial         Bd", "Arial Bold"));
    Lists.addAndGetIndex(builtInFonts, new FontRef("Arial       BdIt", "Arial Bold Italic"));
    Lists.addAndGetIndex(builtInFonts, new FontRef("Arial         It", "Arial Italic"));
    Lists.addAndGetIndex(builtInFonts, new FontRef("CG Omega        ", "CG Omega"));
    Lists.addAndGetIndex(builtInFonts, new FontRef("CG Omega      Bd", "CG Omega Bold"));
    Lists.addAndGetIndex(builtInFonts, new FontRef("CG Omega    BdIt", "CG Omega Bold Italic"));
    Lists.addAndGetIndex(builtInFonts, new FontRef("CG Omega      It", "CG Omega Italic"));
    Lists.addAndGetIndex(builtInFonts, new FontRef("CG Times        ", "CG Times"));
    Lists.addAndGetIndex(builtInFonts, new FontRef("CG Times      Bd", "CG Times Bold"));
    Lists.addAndGetIndex(builtInFonts, new FontRef("CG Times    BdIt", "CG Times Bold Italic"));
    Lists.addAndGetIndex(builtInFonts, new FontRef("CG Times      It", "CG Times Italic"));
    Lists.addAndGetIndex(builtInFonts, new FontRef("Clarendon   CdBd", "Clarendon Bold Condensed"));
    Lists.addAndGetIndex(builtInFonts, new FontRef("Coronet         ", "Coronet"));
    Lists.addAndGetIndex(builtInFonts, new FontRef("Courier         ", "Courier"));
    Lists.addAndGetIndex(builtInFonts, new FontRef("Courier       Bd", "Courier Bold"));
    Lists.addAndGetIndex(builtInFonts, new FontRef("Courier     BdIt", "Courier Bold Italic"));
    Lists.addAndGetIndex(builtInFonts, new FontRef("Courier       It", "Courier Italic"));
    Lists.addAndGetIndex(builtInFonts, new FontRef("Garamond Antiqua", "Garamond Antiqua"));
    Lists.addAndGetIndex(builtInFonts, new FontRef("Garamond     Hlb", "Garamond Halbfett"));
    Lists.addAndGetIndex(builtInFonts, new FontRef("Garamond    Krsv", "Garamond Kursiv"));
    Lists.addAndGetIndex(builtInFonts, new FontRef("Garamond KrsvHlb", "Garamond Kursiv Halbfett"));
    Lists.addAndGetIndex(builtInFonts, new FontRef("LetterGothic    ", "Letter Gothic"));
    Lists.addAndGetIndex(builtInFonts, new FontRef("LetterGothic  Bd", "Letter Gothic Bold"));
    Lists.addAndGetIndex(builtInFonts, new FontRef("LetterGothic  It", "Letter Gothic Italic"));
    Lists.addAndGetIndex(builtInFonts, new FontRef("Line Printer  0N", "Line Printer 0N"));
    Lists.addAndGetIndex(builtInFonts, new FontRef("Line Printer 10U", "Line Printer 10U"));
    Lists.addAndGetIndex(builtInFonts, new FontRef("Line Printer 11U", "Line Printer 11U"));
    Lists.addAndGetIndex(builtInFonts, new FontRef("Line Printer 12U", "Line Printer 12U"));
    Lists.addAndGetIndex(builtInFonts, new FontRef("Line Printer  1U", "Line Printer 1U"));
    Lists.addAndGetIndex(builtInFonts, new FontRef("Line Printer  2N", "Line Printer 2N"));
    Lists.addAndGetIndex(builtInFonts, new FontRef("Line Printer  5N", "Line Printer 5N"));
    Lists.addAndGetIndex(builtInFonts, new FontRef("Line Printer  8U", "Line Printer 8U"));
    Lists.addAndGetIndex(builtInFonts, new FontRef("Marigold        ", "Marigold"));
    Lists.addAndGetIndex(builtInFonts, new FontRef("Symbol          ", "Symbol"));
    // Lookups compare the whole padded string, so asking for "TimeNewRmn" without its six trailing
    // spaces finds no built-in entry.
    Lists.addAndGetIndex(builtInFonts, new FontRef("TimeNewRmn      ", "Times New Roman"));
    Lists.addAndGetIndex(builtInFonts, new FontRef("TimeNewRmn    Bd", "Times New Roman Bold"));
    Lists.addAndGetIndex(builtInFonts, new FontRef("TimeNewRmn  BdIt", "Times New Roman Bold Italic"));
    Lists.addAndGetIndex(builtInFonts, new FontRef("TimeNewRmn    It", "Times New Roman Italic"));
    Lists.addAndGetIndex(builtInFonts, new FontRef("Univers       Bd", "Univers Bold"));
    Lists.addAndGetIndex(builtInFonts, new FontRef("Univers   CdBdIt", "Univers Bold Condensed Italic"));
    Lists.addAndGetIndex(builtInFonts, new FontRef("Univers     BdIt", "Univers Bold Italic"));
    Lists.addAndGetIndex(builtInFonts, new FontRef("Univers       Md", "Univers Medium"));
    Lists.addAndGetIndex(builtInFonts, new FontRef("Univers     CdMd", "Univers Medium Condensed"));
    Lists.addAndGetIndex(builtInFonts, new FontRef("Univers   CdMdIt", "Univers Medium Condensed Italic"));
    Lists.addAndGetIndex(builtInFonts, new FontRef("Univers     MdIt", "Univers Medium Italic"));
    Lists.addAndGetIndex(builtInFonts, new FontRef("Wingdings       ", "Wingdings"));
  }

  /**
   * Holds one FontRef per dictionary entry, in the enumerator's order; because findFont returns
   * the first match, that order decides which entry wins when two keys give equal paths.
   */
  private FontRef[] fontEntries;

  /**
   * Builds the caller-supplied font entries from the given dictionary.
   * @param resourceDict The dictionary whose entries are copied into the lookup table.
   */
  FontMapper(StringDictionary3 resourceDict) {
    // The array is sized from size() up front and filled by position, so the enumerator must yield
    // exactly that many entries; an empty dictionary leaves a zero-length array, and every lookup
    // then falls through to the built-in list.
    int dictSize = resourceDict.size();
    fontEntries = new FontRef[dictSize];
    int pos = 0;
    StringDictionary3.Enumerator entries = new StringDictionary3.Enumerator(resourceDict);
    while (entries.moveNext()) {
      // The key becomes the alias that findFont matches against, and the value becomes the display
      // description.
      String path = entries.key();
      String description = entries.value();
      fontEntries[pos] = new FontRef(path, description);
      pos++;
    }
  }

  /**
   * Looks up a {@code FontRef} first in the caller-supplied fonts, then in the
   * built-in fonts, matching on path via {@code StringUtils4.equalsNullSafe}.
   * @param path The font alias name.
   * @return The matching {@code FontRef}, or null if not found.
   */
  final FontRef findFont(String path) {
    // Caller entries are searched first, so a dictionary key equal to a built-in alias such as
    // "Courier         " shadows the built-in FontRef.
    for (FontRef fontEntry: fontEntries) {
      String candidate = fontEntry.getPath();
      if (StringUtils4.equalsNullSafe(candidate, path)) {
        return fontEntry;
      }
    }

    // Reached only when no caller entry matched; the static list is scanned in the order the
    // static block added its entries.
    for (FontRef fontEntry: builtInFonts) {
      String candidate = fontEntry.getPath();
      if (StringUtils4.equalsNullSafe(candidate, path)) {
        return fontEntry;
      }
    }
    // No default font is substituted, so the caller must handle the null itself.
    return null;
  }
}
