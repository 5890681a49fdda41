/*
 * Static helpers for platform checks, for finding where a class was loaded from, and for
 * zero-padded number formatting. getJarLocation builds on getClassLocation, and the two formatters
 * share padLeft, which pads or cuts a string to a fixed width.
 */
package app.codec;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Info for class utilities.
 */
public class ClassUtils
{
    /** NON-DOC: assert statements disabled? */
    private static final boolean assertionsOff = true;

    /**
     * 判断是否是Android系统.
     */
    public static boolean isAndroid()
    {
        return System.getProperty("java.runtime.name").startsWith("Android");
    }

    /**
     * 获取一个类的真实位置.
     */
    private static String getClassLocation(Class cls)
    {
        // For app.codec.ClassUtils the resource path is /app/codec/ClassUtils.class; stripping
        // that suffix from the decoded resource URL leaves the URL of whatever holds the class.
        String clsfile = "/" + StringUtils4.replaceChar(cls.getName(), '.', '/') + ".class";
        String url     = cls.getResource(clsfile).toString();

        try
        {
            url = URLDecoder.decode(url, "UTF8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new RuntimeException(e);
        }

        // truncate to the JAR/zip file that contains the class
        return url.substring(0, url.length() - clsfile.length());
    }

    /**
     * 获取jar包的位置.
     */
    public static String getJarLocation(Class cls)
    {
        String location = getClassLocation(cls);

        // The result starts at the first slash, so file:/app/classes gives /app/classes; on
        // Windows one more character is skipped, so file:/C:/x gives C:/x.
        int i1 = location.indexOf('/');

        if (isWindows())
        {
            // On Windows the URL for the jar file looks like ....../C:\....../some.jar
            // so strip the leading slash.
            i1 = i1 + 1;
        }

        int i2 = location.length();

        if (location.startsWith("jar:") || location.startsWith("wsjar:") || location.startsWith("code-source:"))
        {
            // Archive URLs are cut at the last slash: jar:file:/lib/a.jar! yields /lib, the
            // directory that holds the archive.
            i2 = location.lastIndexOf('/');
        }

        return location.substring(i1, i2);
    }

    /**
     * 将int值转换为两位16进制字符串.
     */
    public static String toHexByte(int i)
    {
        // toHexString(5) gives 5, which is padded to 05; 0x1ab keeps only its last two digits, ab.
        return padLeft(Integer.toHexString(i), 2);
    }

    /**
     * 判断当前操作系统是否是 Windows OS.
     */
    public static boolean isWindows()
    {
        return System.getProperty("os.name").toUpperCase().indexOf("WINDOWS") >= 0;
    }

    /**
     * 格式化 int 值为指定长度的字符串.
     */
    public static String formatInt(int i, int length)
    {
        if (!assertionsOff && length <= 0)
        {
            throw new AssertionError();
        }

        return padLeft(Integer.toString(i), length);
    }

    /**
     * 在左边填充0.
     */
    private static String padLeft(String s, int size)
    {
        // Longer strings keep their rightmost size characters, so formatInt(1234, 2) gives 34
        // while formatInt(7, 3) gives 007.
        int rest = s.length();

        if (rest == size)
        {
            return s;
        }
        else if (rest < size)
        {
            StringBuilder sb = new StringBuilder();
            sb.append(StringUtils4.repeat('0', size - rest));
            sb.append(s);

            return sb.toString();
        }
        else
        {
            return s.substring(rest - size, rest);
        }
    }

    /**
     * 判断字符串是否不是空,同时长度是否大于0.
     */
    public static boolean isNotEmpty(String value)
    {
        return value != null && value.length() > 0;
    }

    /**
     * 判断给定的value值是否都是XML属性空白字符.
     */
    public static boolean isXmlNameChars(String value)
    {
        // Returns true for an empty string and for strings made only of characters that CharUtils
        // counts as whitespace.
        if (value == null)
        {
            return false;
        }

        for (int i = 0; i < value.length(); i++)
        {
            if (!CharUtils.isWhitespace(value.charAt(i)))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Return this class.
     */
    public static Class getOwnClass()
    {
        return new ClassUtils().getClass();
    }
}
