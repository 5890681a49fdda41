package app.codec;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.regex.Pattern;

public final class ResourceUrls {
    private static final Pattern DRIVE_LETTER_PATTERN = Pattern.compile("^file:///\\p{Alpha}\\|.*$");

    public static URL toUrl(String str) throws IOException {
        try {
            str = replacePipeWithColon(str);
            int indexOf = str.indexOf(58, 0);
            if (indexOf < 3 || indexOf > 8) {
                String absolutePath = new File(str).getAbsolutePath();
                char c = File.separatorChar;
                if (c != '/') {
                    absolutePath = absolutePath.replace(c, '/');
                }
                // A path such as C:/x gains a leading slash, giving the URL path /C:/x.
                if (absolutePath.length() > 0 && absolutePath.charAt(0) != '/') {
                    absolutePath = "/" + absolutePath;
                }
                return new URL("file", "", absolutePath);
            }
            return new URL(str);
        } catch (MalformedURLException e) {
            throwResolveError(e, str);
            // throwResolveError always throws, so this return is never reached.
            return null;
        }
    }

    private static String replacePipeWithColon(String str) {
        int indexOf = str.indexOf(124);
        // Only the first pipe is replaced, and only when the whole string matches the drive
        // pattern.
        if (indexOf > 0 && DRIVE_LETTER_PATTERN.matcher(str).matches()) {
            StringBuilder sb = new StringBuilder(str);
            sb.setCharAt(indexOf, ':');
            return sb.toString();
        }
        return str;
    }

    public static URI toUri(String str) throws IOException {
        try {
            // Unlike toUrl, this replaces every pipe, and the drive form skips the file-path
            // branch entirely.
            if (str.indexOf(124, 0) > 0 && DRIVE_LETTER_PATTERN.matcher(str).matches()) {
                return new URI(str.replace('|', ':'));
            }
            int indexOf = str.indexOf(58, 0);
            if (indexOf < 3 || indexOf > 8) {
                String absolutePath = new File(str).getAbsolutePath();
                char c = File.separatorChar;
                if (c != '/') {
                    absolutePath = absolutePath.replace(c, '/');
                }
                if (absolutePath.length() > 0 && absolutePath.charAt(0) != '/') {
                    absolutePath = "/" + absolutePath;
                }
                // The three-argument URI constructor quotes characters that are illegal in a path,
                // such as spaces.
                return new URI("file", absolutePath, null);
            }
            return new URI(str);
        } catch (URISyntaxException e) {
            throwResolveError(e, str);
            return null;
        }
    }

    public static URL resolveUrl(String str, URL url) throws IOException {
        // With no base this is just toUrl; with a base, the URL constructor resolves the string
        // relative to it.
        if (url == null) {
            return toUrl(str);
        }
        try {
            str = replacePipeWithColon(str);
            return new URL(url, str);
        } catch (MalformedURLException e) {
            throwResolveError(e, str);
            return null;
        }
    }

    public static InputStream openUrlStream(URL url) throws IOException {
        if ("file".equals(url.getProtocol())) {
            String host = url.getHost();
            if (host == null || host.length() == 0) {
                String path = url.getPath();
                // Percent escapes are decoded only when present, and each '+' is escaped first so
                // URLDecoder keeps it as a plus rather than a space.
                if (path.indexOf(37) >= 0) {
                    path = URLDecoder.decode(path.replace("+", "%2B"), "UTF-8");
                }
                // A file URL with no host opens as a local file directly, and anything else uses
                // URL.openStream.
                return new FileInputStream(path);
            }
        }
        return url.openStream();
    }

    private static void throwResolveError(Exception exc, String str) throws IOException {
        IOException iOException = new IOException("[resolving systemId '" + str + "']: " + exc.toString());
        if (iOException.getCause() == null) {
            iOException.initCause(exc);
        }
        throw iOException;
    }

    public static URL fileToUrl(File file) throws IOException {
        return file.toURI().toURL();
    }

    public static URL currentDirUrl() throws IOException {
        // The parent of the absolute file "a" is the working directory, and the file need not
        // exist.
        return new File("a").getAbsoluteFile().getParentFile().toURI().toURL();
    }
}
