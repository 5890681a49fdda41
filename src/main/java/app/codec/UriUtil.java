/*
 * Static helpers for link strings that are either URIs or file paths. Scheme and rooted-path
 * checks decide whether a reference is kept as is or joined onto a base with that base's separator
 * style. Other helpers percent-encode or percent-decode, split off fragments and extensions, and
 * convert file URLs. A scheme is recognised only when the first colon sits past index 1, so drive
 * letters are not mistaken for schemes.
 */
package app.codec;

import java.net.URISyntaxException;

public final class UriUtil {
    private static char[] illegalChars = new char[]{' ', '<', '>', '{', '}', '|', '^', '[', ']', '`', '"'};
    private static char[] pathSeparators = new char[]{'/', '\\'};

    public static String getExtension(String file, String base) {
        String path = resolveReference(base, file);
        if (!PdfUtils.hasText(path)) {
            return "";
        }
        int n = path.length();
        // For URIs, a query after the first colon is cut off, so a link ending "a.pdf?x=1" yields
        // "pdf".
        if (hasScheme(path)) {
            int colon = path.indexOf(':');
            int question = path.indexOf('?');
            if (question > colon) {
                n = question;
            }
        }
        if (n <= 0) {
            return "";
        }
        int i = n - 1;
        // Scans back from the end and stops at the first separator, so "dir.v/file" has no
        // extension.
        while (i >= 0) {
            char c = path.charAt(i);
            if (c == '.') {
                int start = i + 1;
                return path.substring(start, start + (n - i - 1));
            }
            if (c == '\\' || c == '/') break;
            i--;
        }
        return "";
    }

    public static String resolveAndDecode(String file, String base) {
        String path = resolveReference(base, file);
        // Only scheme-less paths are percent-decoded; URIs keep their escapes.
        if (!hasScheme(path)) {
            path = decodePercent(path);
        }
        return path;
    }

    public static FileUri parseUri(String uri) {
        if (!PdfUtils.hasText(uri)) return null;
        try { return new FileUri(uri, (byte) 0); } catch (URISyntaxException e) { return null; }
    }

    public static String fromFileUrl(String url) {
        String path = url.substring(8);
        // A single leading backslash becomes a UNC prefix: "\server\x" turns into "\\server\x".
        if (path.length() > 1 && path.charAt(0) == '\\' && path.charAt(1) != '\\') {
            path = StringUtils4.insert(path, 0, "\\");
        }
        return path;
    }

    public static boolean isCidUrl(String url) {
        return url.startsWith("cid:");
    }

    public static boolean isFileUrl(String url) {
        return url.startsWith("file:///");
    }

    public static boolean isLocalPath(String path) {
        return isDriveOrRootPath(path) || path.startsWith("\\\\");
    }

    public static boolean isRootedPath(String path) {
        return hasScheme(path) || isDriveOrRootPath(path) || path.startsWith("\\\\");
    }

    private static boolean isPercentTriplet(String sub) {
        return sub.length() == 3 && sub.charAt(0) == '%'
                && PdfUtils.isHexDigit(sub.charAt(1)) && PdfUtils.isHexDigit(sub.charAt(2));
    }

    public static boolean isFragmentOnly(String link) {
        return link.startsWith("#");
    }

    public static boolean hasScheme(String uri) {
        // "C:\x" has its colon at index 1 and is not a scheme, while "ab:x" is.
        return uri.indexOf(':') > 1;
    }

    public static String getFragment(String link) {
        int hash = link.indexOf('#');
        if (hash < 0) return "";
        String fragment = link.substring(hash + 1);
        fragment = StringUtils4.trimTrailingChars(fragment, '\'', '"');
        return fragment;
    }

    public static boolean isUncPath(String path) {
        return path.startsWith("\\\\");
    }

    public static boolean isFilePath(String path) {
        int dot = path.lastIndexOf('.');
        int slash = StringUtils4.lastIndexOfAny(path, pathSeparators);
        int colonSlash = path.indexOf("://");
        if (dot > slash) {
            if (colonSlash >= 0 && colonSlash + 2 == slash) {
                return false;
            }
            return true;
        }
        return false;
    }

    public static String joinPath(String base, String relative) {
        if (!PdfUtils.hasText(base)) return relative;
        // The base's own separator style wins: base "a\b" with "c/d" gives "a\b\c\d".
        String sep = base.indexOf("\\") != -1 ? "\\" : "/";
        String joined = "\\".equals(sep)
                ? StringUtils4.replaceChar(relative, '/', '\\')
                : StringUtils4.replaceChar(relative, '\\', '/');
        if (base.endsWith(sep)) {
            return base + joined;
        }
        return base + sep + joined;
    }

    public static String appendFragment(String uri, String fragment) {
        if (uri == null) uri = "";
        if (!PdfUtils.hasText(fragment)) return uri;
        return uri + "#" + fragment;
    }

    public static String encodeUri(String uri) {
        boolean needsEncode = PdfUtils.hasText(uri)
                && !isDriveOrRootPath(uri)
                && !uri.startsWith("\\\\")
                && (StringUtils4.indexOfAny(uri, illegalChars) >= 0
                || indexOfInvalidPercent(uri) >= 0);
        // Drive, root and UNC paths are never encoded. When encoding does run, every '%' is
        // escaped, including those in valid triplets.
        if (!needsEncode) return uri;
        String trimmed = StringUtils4.trimWhitespace(uri);
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < trimmed.length(); i++) {
            char c = trimmed.charAt(i);
            if (" <>{}|^[]`\"%".indexOf(c) >= 0) {
                result.append('%').append(PdfUtils.byteToHexChars((byte) c));
            } else {
                result.append(c);
            }
        }
        return result.toString();
    }

    private static int indexOfInvalidPercent(String uri) {
        for (int i = 0; i < uri.length(); i++) {
            // A '%' in the last two positions is not checked, since no full triplet fits there.
            if (uri.charAt(i) == '%' && i + 2 < uri.length()) {
                if (!isPercentTriplet(uri.substring(i, i + 3))) return i;
            }
        }
        return -1;
    }

    private static boolean isDriveOrRootPath(String uri) {
        if (uri.length() > 2) {
            char first = uri.charAt(0);
            boolean isAlpha = (first >= 'a' && first <= 'z') || (first >= 'A' && first <= 'Z');
            if (isAlpha && uri.charAt(1) == ':'
                    && (uri.charAt(2) == '\\' || uri.charAt(2) == '/')) {
                return true;
            }
        }
        // A single leading slash counts as a root only off Windows; a leading "//" never does.
        return uri.length() > 1 && uri.charAt(0) == '/' && uri.charAt(1) != '/'
                && PlatformUtils.isNotWindows();
    }

    public static String resolveUri(String baseUri, String relatedUri) throws Exception {
        // Only when FilePaths.getFileName returns relatedUri unchanged is it placed in the parent
        // directory of baseUri.
        return baseUri != null && StringUtils4.equalsNullSafe(FilePaths.getFileName(relatedUri), relatedUri)
                ? FilePaths.join(FilePaths.getParentDir(baseUri), FilePaths.getFileName(relatedUri))
                : relatedUri;
    }

    public static String stripFragment(String uri) {
        int hash = uri.indexOf('#');
        return hash < 0 ? uri : uri.substring(0, hash);
    }

    public static String decodePercent(String input) {
        if (!PdfUtils.hasText(input)) return input;
        StringBuilder result = new StringBuilder();
        int i = 0;
        while (i < input.length()) {
            char c = input.charAt(i);
            if (c == '%' && i + 2 < input.length()) {
                String triplet = input.substring(i, i + 3);
                if (isPercentTriplet(triplet)) {
                    // Each valid triplet becomes one char from 0 to 255, so "%41" gives 'A'.
                    // Multi-byte sequences are not combined, and invalid triplets are copied
                    // unchanged.
                    int val = PdfUtils.hexDigitValue(triplet.charAt(1)) * 16
                            + PdfUtils.hexDigitValue(triplet.charAt(2));
                    result.append((char) val);
                    i += 3;
                    continue;
                }
            }
            result.append(c);
            i++;
        }
        return result.toString();
    }

    public static String getParentPath(String path) {
        int slash = StringUtils4.lastIndexOfAny(path, pathSeparators);
        if (slash < 0) return ".";
        // The result keeps at least one character, so "/a" gives "/" while "a/b" gives "a".
        int parentEnd = Math.max(slash, 1);
        return path.substring(0, parentEnd);
    }

    public static String resolveReference(String reference, String pkix) {
        // getExtension and resolveAndDecode pass their file argument here as pkix and their base
        // as reference.
        if (isRootedPath(pkix)) return pkix;
        return joinPath(reference, pkix);
    }
}
