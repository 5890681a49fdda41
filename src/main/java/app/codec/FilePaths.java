/*
 * Static helpers that split, test and rebuild path strings, treating slash and backslash alike as
 * separators. Helpers that build a File go through toFile, which turns backslashes into forward
 * slashes when the windows flag is set. That flag comes from ClassUtils.isAndroid, while the
 * separator pair comes from ClassUtils.isWindows. The temp directory is resolved on first request
 * and cached.
 */
package app.codec;

import java.io.File;
import java.util.Objects;

public final class FilePaths {
    private static final boolean windows;
    public static char separator;
    public static char altSeparator;
    private static String tempDir;

    static {
        boolean isWindows = ClassUtils.isAndroid();
        windows = isWindows;
        if (ClassUtils.isWindows()) {
            separator = '\\';
            altSeparator = '/';
        } else {
            separator = '/';
            altSeparator = '\\';
        }
    }

    private static File toFile(String str) {
        return new File(windows ? normalizeSlashes(str) : str);
    }

    private static String normalizeSlashes(String str) {
        // The regex matches one backslash, and null or empty strings pass through unchanged.
        return !StringUtils4.isNullOrEmpty(str) ? str.replaceAll("\\\\", "/") : str;
    }

    private static boolean isSeparator(char c) {
        return c == separator || c == altSeparator;
    }

    private static boolean isSeparatorOrDrive(char c) {
        return isSeparator(c) || c == ':';
    }

    public static String getTempDir() {
        // Resolved once, so later calls return the cached absolute path.
        if (tempDir == null) {
            tempDir = System.getProperty("java.io.tmpdir");
            File f = toFile(tempDir);
            tempDir = f.getAbsolutePath();
        }
        return tempDir;
    }

    public static String getCanonicalPath(String path) throws Exception {
        File f = toFile(path);
        return f.getCanonicalPath();
    }

    public static String getParentDir(String file) {
        if (file == null || file.isEmpty()) {
            return file;
        }
        File f = toFile(file);
        char last = file.charAt(file.length() - 1);
        String name = f.getName();
        // A trailing separator marks the path itself as the directory: for "a/b/", File drops the
        // slash and names it b, so "a/b" is returned.
        if (isSeparator(last) && name != null && name.length() > 0) {
            return f.getPath();
        }
        String p = f.getParent();
        if (p == null) {
            // With no parent left, a root such as "/" gives null and a bare name such as "foo"
            // gives the empty string.
            return isAbsolute(file) ? null : "";
        }
        return p;
    }

    public static boolean isAbsolute(String file) {
        File f = toFile(file);
        if (f.isAbsolute()) {
            return true;
        }
        // A leading slash of either kind, or a colon at index 1 as in "C:foo", also counts as
        // absolute on any host.
        int fileLen = file.length();
        if (fileLen > 0 && isSeparator(file.charAt(0))) {
            return true;
        }
        if (fileLen >= 2 && file.charAt(1) == ':') {
            return true;
        }
        return false;
    }

    public static String getFileName(String file) {
        if (file == null) {
            return file;
        }
        if (file.isEmpty()) {
            return file;
        }
        char lastChar = file.charAt(file.length() - 1);
        if (isSeparator(lastChar)) {
            return "";
        }
        File f = toFile(file);
        return f.getName();
    }

    public static String getBaseName(String file) {
        if (file == null) {
            return file;
        }
        if (file.isEmpty()) {
            return file;
        }
        char lastChar = file.charAt(file.length() - 1);
        if (isSeparator(lastChar)) {
            return "";
        }
        File f = toFile(file);
        String name = f.getName();
        // Char 46 is '.'. A dot only at index 0, as in ".bashrc", stays part of the base name.
        int index = name.lastIndexOf(46);
        return index > 0 ? name.substring(0, index) : name;
    }

    public static String getExtension(String file) {
        if (file == null) {
            return file;
        }
        if (file.isEmpty()) {
            return file;
        }
        File f = toFile(file);
        String name = f.getName();
        int index = name.lastIndexOf(46);
        // The dot is kept: "a.txt" gives ".txt", ".bashrc" is returned whole, and a name with no
        // dot gives "".
        return index > 0 ? name.substring(index) : index == 0 ? name : "";
    }

    public static boolean hasExtension(String file) {
        if (file == null) {
            return false;
        }
        for (int i = file.length() - 1; i >= 0; i--) {
            char c = file.charAt(i);
            if (c == '.') {
                // A dot in the last position, as in "a.", is not an extension.
                return i != file.length() - 1;
            }
            // Meeting a separator or colon first means any dot belongs to a directory, as in
            // "a.d/b".
            if (isSeparatorOrDrive(c)) {
                return false;
            }
        }
        return false;
    }

    public static String replaceExtension(String file, String ext) {
        if (file == null || file.isEmpty()) {
            return file;
        }
        String name = file;
        int i = file.length() - 1;
        while (true) {
            if (i < 0) {
                break;
            }
            char c = file.charAt(i);
            if (c != '.') {
                if (!isSeparatorOrDrive(c)) {
                    i--;
                } else {
                    name = file;
                    break;
                }
            } else {
                // Unlike getBaseName, a dot at index 0 is stripped here too, so ".rc" becomes
                // empty before the new extension is added.
                name = file.substring(0, i);
                break;
            }
        }
        if (ext != null && file.length() != 0) {
            // A missing leading dot is added, so ("a/b.txt", "md") gives "a/b.md". An empty ext
            // leaves "a/b.", and a null ext returns the stripped name.
            if (ext.length() == 0 || ext.charAt(0) != '.') {
                name = name + ".";
            }
            return name + ext;
        }
        return name;
    }

    public static String join(String parent, String child) {
        Objects.requireNonNull(parent, "parent");
        Objects.requireNonNull(child, "child");
        if (isAbsolute(child)) {
            return child;
        }
        // An empty parent returns the child as given, without slash normalization.
        if ("".equals(parent)) {
            return child;
        }
        if (windows) {
            parent = normalizeSlashes(parent);
            child = normalizeSlashes(child);
        }
        return new File(parent, child).getPath();
    }
}
