/*
 * Gathers font file paths from the platform's font directories into a list of EncodedValue
 * entries. getFontDirectories chooses directories by the platform code. getItems splits each
 * existing directory through a StringDictionary2 that removes duplicate paths, adds registry fonts
 * on platform 0, and then wraps each key. Any exception ends in an empty list.
 */
package app.codec;

import java.util.ArrayList;

public final class FontLoader extends ListBase {

    public FontLoader() {
        super();
    }

    public static String[] getFontDirectories() throws Exception {
        // Platform codes 2 and 4 share one fixed directory. An unknown code gives an empty array,
        // so getItems finds no directory fonts.
        switch (PlatformUtils.detectPlatform()) {
            case 0:
                return new String[]{FontUtils2.getWindowsFontDir()};
            case 1:
                return FontUtils2.getFontDirs();
            case 2:
            case 4:
                return new String[]{"/Library/Fonts"};
            case 3:
                return FontUtils2.getAndroidFontDirs();
            default:
                return new String[0];
        }
    }

    public FontLoader(int size) {
        super(size);
    }

    @Override
    final ArrayList getItems() {
        try {
            StringDictionary2 fontMap = new StringDictionary2(false);
            for (String directory : getFontDirectories()) {
                // Blank names and paths that are not directories are skipped.
                if (PdfUtils.hasText(directory) && FontFileCheck.isDirectory(directory)) {
                    // Key and value are the same path, so a file listed twice is stored once.
                    for (String fontFile : StringSplitter2.splitPath(directory, true))
                        fontMap.set(fontFile, fontFile);
                }
            }
            // Registry fonts go into the same map, so paths already found in a directory are not
            // repeated.
            if (PlatformUtils.detectPlatform() == 0) FontUtils2.collectRegistryFonts(fontMap);

            ArrayList fontList = new ArrayList();
            for (StringDictionary2.Enumerator enumerator = fontMap.createEnumerator(); enumerator.moveNext(); ) {
                Lists.addAndGetIndex(fontList, new EncodedValue(enumerator.currentKey()));
            }
            return fontList;
        } catch (Exception ex) {
            return new ArrayList();
        }
    }
}
