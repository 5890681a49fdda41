/*
 * Answers file-system questions and makes directories through java.io.File, one fresh File per
 * call and no state kept between calls. The two listing methods share one private walker that
 * reads a directory once, sorts its entries and keeps either the subdirectories or everything else
 * as path strings.
 */
package app.codec;

import java.io.File;
import java.util.ArrayList;

/**
 * File-system checks and listings used when fonts and resources are looked up or saved.
 */
public final class FontFileCheck {
    private FontFileCheck() {
    }

    /**
     * Whether a file or directory stands at the path.
     */
    public static boolean exists(String path) {
        return new File(path).exists();
    }

    public static boolean isDirectory(String path) {
        return new File(path).isDirectory();
    }

    /**
     * Creates the directory and any missing parents.
     */
    public static void createDirectories(String path) {
        new File(path).mkdirs();
    }

    /**
     * Creates the directory; missing parents are created too.
     */
    public static void createDirectory(String path) {
        createDirectories(path);
    }

    /**
     * The paths of the files (not subdirectories) directly in the directory, sorted by name; an
     * unreadable directory gives none.
     */
    public static String[] findFiles(String directory) {
        return list(directory, false);
    }

    /**
     * The paths of the subdirectories directly in the directory, sorted by name.
     */
    public static String[] listDirectories(String directory) {
        return list(directory, true);
    }

    private static String[] list(String directory, boolean directories) {
        // listFiles gives null when the path is missing, is not a directory or cannot be read, and
        // that case falls through to an empty array rather than an exception.
        File[] entries = new File(directory).listFiles();
        ArrayList<String> paths = new ArrayList<>();
        if (entries != null) {
            // File ordering compares the abstract pathnames, so the result is in name order as the
            // platform compares paths.
            java.util.Arrays.sort(entries);
            for (File entry : entries) {
                // With directories false this keeps every entry that is not a directory, not only
                // regular files.
                if (entry.isDirectory() == directories) {
                    paths.add(entry.getPath());
                }
            }
        }
        return paths.toArray(new String[0]);
    }
}
