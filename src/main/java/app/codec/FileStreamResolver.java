/*
 * Opens uri relative to the folder holding basePath and returns the input stream, or null when the
 * target lies outside that folder or cannot be opened.
 */
package app.codec;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/** A resolver implementation for reading local files.
 * */
public final class FileStreamResolver implements PairResolver {

    @Override
    public final Object resolve(String uri, String basePath) throws ParseException2 {

        File file = new File(basePath);

        File baseDir = file.getParentFile();
        File declaredFile = new File(baseDir, uri);

        try {
            if (!isWithin(baseDir, declaredFile))
                return null;
            return new FileInputStream(declaredFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Canonical paths resolve .. and links, and Path.startsWith matches whole name elements, so
     * /a/bc is not inside /a/b; a null folder means the working directory.
     */
    private static boolean isWithin(File baseDir, File target) {
        try {
            File dir = (baseDir != null ? baseDir : new File("")).getCanonicalFile();
            return target.getCanonicalFile().toPath().startsWith(dir.toPath());
        } catch (IOException e) {
            return false;
        }
    }
}
