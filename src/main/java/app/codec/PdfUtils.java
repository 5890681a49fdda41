/*
 * Static helpers for hex encoding and decoding, case-insensitive and collator-based string
 * comparison, case transformation, and character classification. regionCompare is the shared
 * case-folding core behind equalsCore, which backs equalsIgnoreCase and startsWithIgnoreCase, and
 * behind compareStrings, which backs compareIgnoreCase. changeCase dispatches on an integer code
 * to plain case conversion, title case, capitalizeFirst or toFullWidth. Collator work goes through
 * CollatorFactory, and several predicates delegate to CharUtils and StringUtils4. No mutable state
 * is kept apart from the constant HEX_DIGITS table.
 */
package app.codec;

import java.lang.reflect.Field;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

public final class PdfUtils {
    /**
     * Sorts the list in place, using the collator from CollatorFactory wrapped in a
     * StringComparer.CollatorComparator.
     */
    public static void sortByCollator(ArrayList list)
    {
        Collator coll = CollatorFactory.getCollator();
        Collections.sort(list, new StringComparer.CollatorComparator(coll));
    }
    /**
     * Indexed by nibble value 0 to 15, so every hex produced here is uppercase.
     */
    private static char[] HEX_DIGITS = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
    /**
     * Masking with 0xFF before the shift stops sign extension of negative bytes. For (byte)0xAF
     * (-81), 175 >>> 4 is 10, giving 'A', and the low nibble 15 gives 'F', so the result is
     * {'A','F'}.
     */
    public static char[] byteToHexChars(byte b)
    {
        int shiftedBits = (b & 0xFF) >>> 4;
        return new char[] { HEX_DIGITS[(shiftedBits & 0x0F)], HEX_DIGITS[(b & 0x0F)] };
    }

    /**
     * When inverted, reading starts at offset + length - 1 and steps backward. For
     * {0x01,0x02,0x03} with offset 0, length 3 and inverted set, the result is "030201". A length
     * of 0 yields "".
     */
    public static String bytesToHex(byte[] bytes, int offset, int length, boolean isInverted)
    {
        StringBuilder sb = new StringBuilder(length * 2);
        int modifier = 1;
        if (isInverted)
        {
            modifier *= -1;
            offset += length - 1;
        }
        for (int i = 0; i < length; i++)
        {
            sb.append(byteToHexChars(bytes[offset]));
            offset += modifier;
        }
        return sb.toString();
    }

    public static int compareIgnoreCase(String a, String b)
    {
        return compareStrings(a, b);
    }

    public static String combineNonEmpty(String a, String b)
    {
        if (!hasText(a))
            return b;
        if (!hasText(b))
            return a;
        return (StringUtils4.format("{0},{1}", a, b));
    }

    /**
     * Holds when indexOfNonLetter finds no character failing CharUtils.isWhitespace, so null and
     * empty strings also give true.
     */
    public static boolean isAllLetters(String value)
    {
        return indexOfNonLetter(value) == -1;
    }

    public static boolean isAsciiAlphanumeric(int c)
    {
        return isAsciiLetter(c) || isAsciiDigit(c);
    }

    /**
     * a must be at least as long as b, and its first b.length() characters must match b
     * case-insensitively. Two references that ReferenceUtil.referenceEquals reports equal match
     * immediately.
     */
    public static boolean startsWithIgnoreCase(String a, String b)
    {
        return equalsCore(a, b, true);
    }

    public static String toUpperCaseChars(String value)
    {
        return StringUtils4.toUpperCaseChars(value);
    }

    public static String reverseString(String source)
    {
        char[] chars = source.toCharArray();
        ArrayUtils2.reverseChars(chars);
        return new String(chars);
    }

    /**
     * Only U+0020 counts, so a tab makes this false, while an empty string gives true.
     */
    public static boolean isBlankSpaces(String source)
    {
        for (int i = 0; i < source.length(); ++i)
        {
            if (source.charAt(i) != ' ')
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Uppercases only the first letter or digit and skips leading separators. For example, "
     * hello world" becomes "  Hello world". A null input throws NullPointerException with message
     * "s".
     */
    public static String capitalizeFirst(String s)
    {
        Objects.requireNonNull(s, "s");
        StringBuilder sb = new StringBuilder(s);
        for (int i = 0; i < sb.length(); ++i)
        {
            char c = sb.charAt(i);
            if (!isWordSeparator(c))
            {
                sb.setCharAt(i, Character.toUpperCase(c));
                break;
            }
        }
        return sb.toString();
    }

    public static String toHexString(byte[] buffer)
    {
        return bytesToHex(buffer, 0, buffer.length, false);
    }

    /**
     * Characters above '9' go through letterIndex + 10, so 'c' gives 2 + 10 = 12. 'G' gives 16,
     * which the range check rejects. Characters below '0' give a negative value and are rejected
     * too.
     */
    public static int hexDigitValue(char digit)
    {
        int num;
        if (digit > '9')
        {
            num = (letterIndex(digit) + 0xA);
        }
        else
        {
            num = (digit - 0x30);
        }
        if (num < 0 || num > 0xF)
        {
            throw new IllegalArgumentException("Parameter name: digit");
        }
        return num;
    }

    // Returns the difference of the first case-folded characters that differ.
    private static int regionCompare(String text, String other, int len)
    {
        // Callers must ensure both strings have at least len characters, because charAt is not
        // bounds-guarded here.
        for (int i = 0; i < len; i++)
        {
            int a = text.charAt(i);
            int b = other.charAt(i);
            if (a != b)
            {
                // When the OR of the two values is at most 0x7F, both are ASCII. XOR 0x20 then
                // turns a lowercase letter into uppercase: 'a' (0x61) becomes 'A' (0x41).
                // Comparing 'a' with 'B' returns 0x41 - 0x42 = -1.
                if ((a | b) <= 0x7F)
                {
                    if (a >= 'a' && a <= 'z')
                    {
                        a ^= 0x20;
                    }
                    if (b >= 'a' && b <= 'z')
                    {
                        b ^= 0x20;
                    }
                    if (a != b)
                    {
                        return a - b;
                    }
                }
                else
                {
                    // Outside ASCII, characters equal in either their uppercase or their lowercase
                    // form count as equal. A returned difference is taken from the lowercase
                    // forms.
                    a = CharUtils.toUpper((char)a);
                    b = CharUtils.toUpper((char)b);
                    if (a != b)
                    {
                        a = CharUtils.toLower((char)a);
                        b = CharUtils.toLower((char)b);
                        if (a != b)
                        {
                            return a - b;
                        }
                    }
                }
            }
        }
        return 0;
    }

    public static boolean isPrivateUse(char c)
    {
        return Character.getType(c) == Character.PRIVATE_USE;
    }

    public static boolean sameText(String a, String b)
    {
        return (StringComparer.equalsIgnoreCase(a, b));
    }

    /**
     * Returns the index of the first character for which CharUtils.isWhitespace is true, or -1 for
     * null or when there is none.
     */
    public static int indexOfLetter(String valueStr)
    {
        if (valueStr != null)
        {
            for (int i = 0; i < valueStr.length(); ++i)
            {
                if (CharUtils.isWhitespace(valueStr.charAt(i)))
                    return i;
            }
        }
        return -1;
    }

    /**
     * Only the case-sensitive path calls a method on container directly, so a null container fails
     * there.
     */
    public static boolean contains(String container, String candidate, boolean ignoreCase)
    {
        if (ignoreCase)
            return StringComparer.indexOfIgnoreCase(container, candidate) >= 0;
        return container.indexOf(candidate) >= 0;
    }

    public static int compareCollated(String a, String b)
    {
        Collator coll = CollatorFactory.getCollator();
        return coll.compare(a, b);
    }

    /**
     * Codes are 0 (unchanged), 1 (upper), 2 (lower), 3 (title), 4 (capitalizeFirst) and 5 (full
     * width); anything else throws. Codes 1 and 2 use the no-argument String methods, which follow
     * the default locale.
     */
    public static String changeCase(String source, int target)
    {
        switch (target)
        {
            case 0:
                return source;
            case 1:
                return source.toUpperCase();
            case 2:
                return source.toLowerCase();
            case 3:
                {
                    Objects.requireNonNull(source, "s");
                    StringBuilder sb = new StringBuilder(source);
                    // Reset at every separator, so each run of letters and digits begins with an
                    // uppercase character and continues in lowercase. For example, "hELLO wORLD-x"
                    // becomes "Hello World-X".
                    boolean isEnforceLowerCase = false;
                    for (int i = 0; i < sb.length(); ++i)
                    {
                        char c = sb.charAt(i);
                        if (isWordSeparator(c))
                        {
                            isEnforceLowerCase = false;
                        }
                        else if (isEnforceLowerCase == false)
                        {
                            sb.setCharAt(i, Character.toUpperCase(c));
                            isEnforceLowerCase = true;
                        }
                        else
                        {
                            sb.setCharAt(i, Character.toLowerCase(c));
                        }
                    }
                    return sb.toString();
                }
            case 4:
                return capitalizeFirst(source);
            case 5:
                return toFullWidth(source);
            default:
                throw new IllegalStateException("Unknown char case specified.");
        }
    }

    /**
     * Keeps the first truncLen characters, so ("abcdef", 3) gives "abc". A negative truncLen
     * reaches substring and throws StringIndexOutOfBoundsException.
     */
    public static String truncate(String valueStr, int truncLen)
    {
        if (valueStr == null)
        {
            return null;
        }
        if (valueStr.length() <= truncLen)
            return valueStr;
        return valueStr.substring(0, 0 + (truncLen + 0));
    }

    /**
     * Any character that is not a letter or digit separates words, including '_' and the
     * apostrophe. Title-casing "don't" therefore gives "Don'T".
     */
    private static boolean isWordSeparator(char c)
    {
        return !Character.isLetterOrDigit(c);
    }

    /**
     * Strings longer than 10 characters are cut to 7 and followed by "...", keeping the total at
     * 10. For example, "abcdefghijk" becomes "abcdefg...".
     */
    public static String abbreviate(String value)
    {
        if (!hasText(value))
            return "";
        if (10 >= value.length())
            return value;
        return value.substring(0, 0 + (10 - 3)) + "...";
    }

    /**
     * True when any character passes CharUtils.isWhitespace. A null input throws here, unlike
     * indexOfLetter.
     */
    public static boolean hasAnyLetter(String valueStr)
    {
        for (int i = 0; i < valueStr.length(); ++i)
        {
            if (CharUtils.isWhitespace(valueStr.charAt(i)))
                return true;
        }
        return false;
    }

    /**
     * The base is chosen by comparing with 'Z'. For example, 'c' gives 'c' - 'a' = 2. '[' sits
     * above 'Z', so it uses 'a' as base, goes negative and throws.
     */
    public static int letterIndex(char letter)
    {
        int index = letter - (letter <= 'Z' ? 'A' : 'a');
        if (index < 0 || index > 25)
        {
            throw new IllegalArgumentException("Parameter name: letter");
        }
        return index;
    }

    /**
     * Printable ASCII 0x21 to 0x7E shifts by 0xFEE0 into U+FF01 to U+FF5E, so 'A' (0x41) becomes
     * U+FF21. A space becomes U+3000, and every other character is kept. A null or empty input
     * yields "".
     */
    private static String toFullWidth(String source)
    {
        if (!hasText(source))
            return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < source.length(); ++i)
        {
            int c = source.charAt(i);
            if (c > 0x20 && c < 0x7F)
            {
                c += 0xFEE0;
                sb.append((char)(c));
            }
            else if (c == 0x20)
            {
                sb.append((char)(0x3000));
            }
            else
            {
                sb.append((char)(c));
            }
        }
        return sb.toString();
    }

    public static char foldChar(char c)
    {
        return CharUtils.toUpper(c);
    }

    /**
     * Accepts only ASCII '0' to '9'. An empty string gives true, and null throws.
     */
    public static boolean isAllDigits(String valueStr)
    {
        for (int i = 0; i < valueStr.length(); ++i)
        {
            if (!isAsciiDigit(valueStr.charAt(i)))
            {
                return false;
            }
        }
        return true;
    }

    private static boolean equalsCore(String a, String b, boolean isStartsWith)
    {
        if (ReferenceUtil.referenceEquals(a, b))
            return true;
        if (a == null || b == null)
            return false;
        int aLen = a.length();
        int bLen = b.length();
        // These length gates leave a at least bLen long, so the regionCompare over bLen stays in
        // bounds for both strings.
        if (isStartsWith && aLen < bLen)
            return false;
        if (!isStartsWith && aLen != bLen)
            return false;
        int comparison = regionCompare(a, b, bLen);
        return (comparison == 0);
    }

    /**
     * Removes matches left to right without overlap in two passes. The first pass counts matches,
     * and the second copies the characters that are not removed. For example, "aaa" minus "aa"
     * matches at index 0 only and yields "a". A target longer than the source makes max at most 0,
     * so the source is returned.
     */
    public static String removeAll(String source, String target)
    {
        int sourceLen = source.length();
        int targetLen = target.length();
        if (sourceLen == 0 || targetLen == 0)
            return source;
        int foundCount = 0;
        int i = 0;
        int max = sourceLen - targetLen + 1;
        while (i < max)
        {
            boolean found = true;
            for (int j = 0; j < targetLen; ++j)
            {
                if (source.charAt(i + j) != target.charAt(j))
                {
                    found = false;
                    break;
                }
            }
            if (found == true)
            {
                i += targetLen;
                ++foundCount;
            }
            else
            {
                ++i;
            }
        }
        if (foundCount == 0)
            return source;
        // Every match drops exactly targetLen characters, so the result size is known before
        // copying.
        char[] dest = new char[sourceLen - (foundCount * targetLen)];
        i = 0;
        int p = 0;
        while (i < max)
        {
            boolean found = true;
            for (int j = 0; j < targetLen; ++j)
            {
                if (source.charAt(i + j) != target.charAt(j))
                {
                    found = false;
                    break;
                }
            }
            if (found == true)
            {
                i += targetLen;
            }
            else
            {
                dest[p] = source.charAt(i);
                ++i;
                ++p;
            }
        }
        // The last targetLen - 1 positions cannot start a match, so they are copied as they are.
        if (i < sourceLen)
        {
            while (i < sourceLen)
            {
                dest[p] = source.charAt(i);
                ++i;
                ++p;
            }
        }
        return new String(dest);
    }

    public static boolean regionMatches(String text, int index, String other, int len)
    {
        return StringUtils4.regionMatches(text, index, other, len, false) == 0;
    }

    public static int indexOfNonLetter(String s)
    {
        if (s != null)
        {
            for (int i = 0; i < s.length(); ++i)
            {
                if (CharUtils.isWhitespace(s.charAt(i)) == false)
                    return i;
            }
        }
        return -1;
    }

    public static boolean equalsIgnoreCase(String a, String b)
    {
        return equalsCore(a, b, false);
    }

    /**
     * Both arguments are cast to String, so other types throw ClassCastException. null sorts
     * first. When the common prefix is equal, length decides: "abc" against "ABCD" returns 3 - 4 =
     * -1.
     */
    public static int compareStrings(Object a, Object b)
    {
        if (ReferenceUtil.referenceEquals(a, b))
            return 0;
        if (a == null)
            return -1;
        if (b == null)
            return 1;
        String stringA = (String)a;
        String stringB = (String)b;
        int aLen = stringA.length();
        int bLen = stringB.length();
        int min = Math.min(aLen, bLen);
        int comparison = regionCompare(stringA, stringB, min);
        if (comparison == 0)
            return aLen - bLen;
        return comparison;
    }

    /**
     * Only tab, line feed, carriage return and space count.
     */
    public static boolean isWhitespace(int value)
    {
        return value == 0x09 || value == 0x0A || value == 0x0D || value == 0x20;
    }

    /**
     * Skips non-hex characters, pairs the remaining digits, and drops an odd trailing digit. '\0'
     * marks "no pending digit", which is safe because it is never a hex digit. For example,
     * "0A-FF" gives {0x0A, 0xFF}, while "A B C" gives the single byte 0xAB.
     */
    public static byte[] fromHex(String hexStr)
    {
        int len = hexStr.length() / 2;
        byte[] result = new byte[len];
        char c1 = '\0';
        int i = 0;
        for (int j = 0; j < hexStr.length(); ++j)
        {
            char c2 = hexStr.charAt(j);
            if (isHexDigit(c2))
            {
                if (c1 == '\0')
                {
                    c1 = c2;
                }
                else
                {
                    result[i] = (byte)((hexDigitValue(c1) << 4) | hexDigitValue(c2));
                    c1 = '\0';
                    ++i;
                }
            }
        }
        // Stray characters or an unpaired digit leave fewer bytes than length / 2, so the array is
        // trimmed to the count actually written.
        if (i < len)
        {
            byte[] copy = new byte[i];
            System.arraycopy(result, 0, copy, 0, i);
            return copy;
        }
        else
        {
            return result;
        }
    }

    // Cuts everything after the last digit; returns the input unchanged if it has no digit.
    public static String trimAfterLastDigit(String valueStr)
    {
        // Character.isDigit also accepts non-ASCII digits. The increment keeps the found digit, so
        // "ab12cd" gives "ab12".
        for (int i = valueStr.length() - 1; i >= 0; --i)
        {
            char value = valueStr.charAt(i);
            if (!Character.isDigit(value))
            {
                continue;
            }
            ++i;
            return valueStr.substring(0, 0 + (i - 0));
        }
        return valueStr;
    }

    /**
     * Lists only the public fields, including inherited ones, that getFields returns. Each field's
     * value is passed once and used by both {1} placeholders, the second with the X specifier. A
     * reflection failure is rethrown wrapped in RuntimeException.
     */
    public static String dumpFields(Object obj, String heading)
    {
        try
        {
            StringBuilder sb = new StringBuilder();
            StringAppender.appendFormat(sb, "{0} Start\n", heading);
            Field[] fields = obj.getClass().getFields();
            for (Field field : fields)
            {
                Object value = field.get(obj);
                StringAppender.appendFormat(sb, "{0}:{1}, 0x{1:X}\n", field.getName(), value);
            }
            StringAppender.appendFormat(sb, "{0} End", heading);
            return sb.toString();
        }
        catch (Exception ex)
        {
            throw new RuntimeException(ex);
        }
    }

    public static boolean hasText(String valueStr)
    {
        return StringUtils4.isNullOrEmpty(valueStr) == false;
    }

    public static boolean isAsciiLetter(int c)
    {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    public static boolean isAsciiDigit(int c)
    {
        return c >= '0' && c <= '9';
    }

    /**
     * Covers the ASCII double quote and the listed guillemets and double typographic quotes;
     * single quotes and the apostrophe return false.
     */
    public static boolean isQuote(char c)
    {
        switch (c)
        {
            case '"':
            case '«':
            case '»':
            case '“':
            case '”':
            case '„':
            case '‟':
                return true;
            default:
                return false;
        }
    }

    public static boolean isHexDigit(char c)
    {
        return (c >= '0' && c <= '9') || (c >= 'A' && c <= 'F') || (c >= 'a' && c <= 'f');
    }

    /**
     * Covers the figure dash, en dash, em dash and horizontal bar; the ASCII hyphen-minus returns
     * false.
     */
    public static boolean isDashChar(char c)
    {
        switch (c)
        {
            case '‒':
            case '–':
            case '—':
            case '―':
                return true;
            default:
                return false;
        }
    }

    /**
     * Adds 32 only within 'A' to 'Z', leaving every other character, including non-ASCII
     * uppercase, unchanged.
     */
    public static char toLowerAscii(char ch)
    {
        if (ch >= 'A' && ch <= 'Z')
        {
            return (char)(ch + ('a' - 'A'));
        }
        return ch;
    }
}
