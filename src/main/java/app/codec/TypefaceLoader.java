/*
 * Turns font descriptors into Android Typeface objects and caches each under a string key until
 * execute clears the cache. Typeface.createFromFile needs a file, so font bytes go to a .tmp file
 * in the temp directory. saveToFile writes a sibling '.0' file first and then renames it into
 * place. Embedded fonts are re-serialized through createRenderer, while others load from their
 * path or from in-memory bytes.
 */
package app.codec;

import android.graphics.Typeface;

import java.io.File;
import java.io.IOException;

final class TypefaceLoader implements ThrowingTask {
    private StringDictionary2 cache;

    private static void saveToFile(byte[] bArr, String str) throws Exception {
        String str2 = str + ".0";
        // Nothing is written if the target already exists and is non-empty. An existing non-empty
        // '.0' file is not rewritten; after a 100 ms wait it is renamed as it is.
        if (!CalendarFactory.exists(str) || new File(str).length() == 0) {
            if (!CalendarFactory.exists(str2) || new File(str2).length() == 0) {
                MemorySource memorySource = null;
                try {
                    memorySource = CalendarFactory.openFileMode(str2);
                    memorySource.write(bArr, 0, bArr.length);
                } catch (Throwable th) {
                    if (memorySource != null) {
                        memorySource.finish();
                        memorySource.close();
                    }
                    throw th;
                }
                memorySource.finish();
                memorySource.close();
            } else {
                Thread.sleep(100);
            }
            File file = new File(str2);
            File file2 = new File(str);
            if (!file.renameTo(file2)) {
                throw new IOException("Can't move file from " + str2 + " to " + file2 + ".");
            }
        }
    }

    private String loadFontFile(FontDescriptor fontDescriptor) throws Exception {
        // Joining the file name and family name keeps this key apart from the key the same file
        // gets when loaded as non-embedded.
        String str = fontDescriptor.buildFileName() + fontDescriptor.getFamilyName();
        if (this.cache.containsKey(str)) {
            return str;
        }
        String tempFilePath = tempFilePath(str);
        // An existing .tmp file of any size is reused. The font is only re-serialized when that
        // file is missing.
        if (!CalendarFactory.exists(tempFilePath)) {
            PdfSerializer createRenderer = fontDescriptor.createRenderer(true);
            MemoryStream l = new MemoryStream();
            byte[] byteArray;
            try {
                createRenderer.save(l);
                l.seek(0L);
                byteArray = PaddingUtil.toByteArray(l);
            } finally {
                l.close();
            }
            saveToFile(byteArray, tempFilePath);
        }
        Typeface createFromFile = Typeface.createFromFile(tempFilePath);
        this.cache.set(str, createFromFile);
        return str;
    }

    private static String tempFilePath(String str) {
        return FilePaths.getTempDir() + File.separator + FilePaths.getFileName(str) + ".tmp";
    }

    final Typeface loadTypeface(Font fontLayout) throws Exception {
        String str;
        if (fontLayout.getFont().isEmbedded()) {
            str = loadFontFile(fontLayout.getFont());
        } else {
            FontDescriptor font = fontLayout.getFont();
            String buildFileName = font.buildFileName();
            // Sources other than EncodedValue and ByteArrayDataSource add no cache entry for this
            // key.
            if (!this.cache.containsKey(buildFileName)) {
                Source source = font.getSource();
                if (source instanceof EncodedValue) {
                    this.cache.set(buildFileName, Typeface.createFromFile(buildFileName));
                } else if (source instanceof ByteArrayDataSource) {
                    ByteArrayDataSource dataSource = (ByteArrayDataSource) source;
                    String tempFilePath = tempFilePath(buildFileName);
                    File file = new File(tempFilePath);
                    if (!file.exists() || file.length() == 0) {
                        saveToFile(dataSource.getData(), tempFilePath);
                    }
                    Typeface createFromFile = Typeface.createFromFile(tempFilePath);
                    this.cache.set(buildFileName, createFromFile);
                }
            }
            str = buildFileName;
        }
        return (Typeface) this.cache.get(str);
    }

    public TypefaceLoader() {
        this.cache = new StringDictionary2();
    }

    @Override
    public final void execute() {
        StringDictionary2 stringDictionary2 = this.cache;
        if (stringDictionary2 != null) {
            stringDictionary2.clear();
            this.cache = null;
        }
    }
}
