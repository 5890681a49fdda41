/*
 * Helpers for strings and char ranges: blank tests, turning text into a letters-and-digits
 * identifier, trimming and collapsing spaces, exact and loose comparisons, and joining a
 * collection with a separate last separator. Both loose comparisons use one scheme: characters are
 * compared in pairs, and only after a mismatch are control characters, spaces, '_' and '-' skipped
 * and case folded. The platform line separator is read once and kept in a static field.
 */
package app.codec;

import java.util.Collection;
import java.util.Iterator;

final public class TextUtils2 {
    /**
     * Null until the first getLineSeparator call stores the line.separator property or "\n".
     */
    static String lineSeparatorCache;
    public static void appendLineSeparator(StringBuilder builder)
    {
        builder.append(getLineSeparator());
    }

    /**
     * True for an empty string or one made only of characters at or below ' ', which includes
     * control characters.
     */
    public static boolean isBlank(String text)
    {
        int length = text.length();
        int i=0;
        while (i < length && text.charAt(i) <= ' '){
            i++;
        }
        return i >= length;
    }

    /**
     * The leading run of letters and digits is kept as is; from the first other character on,
     * non-letters and non-digits are dropped and the rest are upper-cased. "ab cd-e" gives
     * "abCDE"; text with nothing to drop is returned as is.
     */
    public static String toIdentifier(String text)
    {

        int length = text.length();
        int index;
        for(index = 0; index < length && text.charAt(index) > ' ' && Character.isLetterOrDigit(text.charAt(index)); ++index)
        {
        }
        if (index == length){
            return text;
        }
        StringBuilder builder = new StringBuilder();
        if (index > 0) {
            builder.append(text.substring(0, index));
        }
        for (; index < length; ++index)
        {
            char ch = text.charAt(index);
            if (ch > ' ' && Character.isLetterOrDigit(ch)) {
                builder.append(Character.toUpperCase(ch));
            }
        }
        return builder.toString();
    }


    // Trims the range and collapses runs of spaces; returns null when the range needs no change.
    public static String collapseRange(char[] chars, int start, int end)
    {
        int last = end - 1;
        int first;
        int stop;
        for(first = start; first <= last && chars[first] == ' '; ++first){
        }

        if (first > last) {
            return "";
        } else {

            // first points at a non-space here, so stop cannot move past it.
            for(stop = last; stop > first && chars[stop] == ' '; --stop){
            }

            // find the first run of two or more spaces
            int pos = first + 1;
            while (pos < stop)
            {
                if (chars[pos] != ' ')
                {
                    ++pos;
                    continue;
                }
                if (chars[pos + 1] == ' ')
                {
                    break;
                }
                // A lone space is followed by a non-space, so both can be skipped together.
                pos += 2;
            }

            // With no double space, null is returned when nothing was trimmed either; otherwise
            // the trimmed slice is returned.
            if (pos >= stop)
            {
                if (first == start && stop == last)
                {
                    return (String)null;
                }

                return new String(chars, first, stop - first + 1);
            }

            StringBuilder builder = new StringBuilder(stop - first);
            builder.append(chars, first, pos - first);

            // Each run of spaces becomes one space, and the inner loop cannot run past stop
            // because chars[stop] is not a space: "a  b" gives "a b". Only ' ' counts here; tabs
            // are kept.
            while (pos <= stop)
            {
                char ch = chars[pos++];
                if (ch == ' ')
                {
                    builder.append(' ');

                    do {
                        ch = chars[pos++];
                    } while(ch == ' ');
                }

                builder.append(ch);
            }

            return builder.toString();
        }
    }

    /**
     * Checks count characters from start; a zero count gives true.
     */
    public static boolean isBlankRange(char[] chars, int start, int count)
    {
        for(int end = start + count; start < end; ++start)
        {
            if (chars[start] > ' ')
            {
                return false;
            }
        }

        return true;
    }

    // 65536 marks the end of a string; spaces, '_' and '-' are ignored on a mismatch.
    public static boolean equalsIgnoringSeparators(String first, String second)
    {
        int firstLength = first.length();
        int secondLength = second.length();
        int firstPos = 0;
        int secondPos = 0;

        // Runs until both strings are used up; an exhausted side reads as 65536, which none of the
        // skip tests match.
        while (firstPos < firstLength || secondPos < secondLength) {
            int firstChar;
            if (firstPos >= firstLength)
            {
                firstChar = 65536;
            } else {
                firstChar = first.charAt(firstPos++);
            }

            int secondChar;
            if (secondPos >= secondLength)
            {
                secondChar = 65536;
            } else {
                secondChar = second.charAt(secondPos++);
            }

            // "Foo_Bar" equals "foobar": when '_' meets 'b', the '_' is skipped, and 'B' then
            // folds to 'b'.
            if (firstChar != secondChar)
            {
                while(firstChar <= 32 || firstChar == 95 || firstChar == 45) {
                    if (firstPos >= firstLength) {
                        firstChar = 65536;
                    } else {
                        firstChar = first.charAt(firstPos++);
                    }
                }
                while(secondChar <= 32 || secondChar == 95 || secondChar == 45)
                {
                    if (secondPos >= secondLength) {
                        secondChar = 65536;
                    } else {
                        secondChar = second.charAt(secondPos++);
                    }
                }
                if (firstChar != secondChar) {
                    if (firstChar == 65536 || secondChar == 65536) {
                        return false;
                    }

                    // ASCII upper-case letters fold by adding 32; other characters go through
                    // Character.toLowerCase.
                    if (firstChar < 127) {
                        if (firstChar <= 90 && firstChar >= 65) {
                            firstChar += 32;
                        }
                    } else {
                        firstChar = Character.toLowerCase((char)firstChar);
                    }

                    if (secondChar < 127) {
                        if (secondChar <= 90 && secondChar >= 65) {
                            secondChar += 32;
                        }
                    } else {
                        secondChar = Character.toLowerCase((char)secondChar);
                    }

                    if (firstChar != secondChar) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private static String getLineSeparator() {
        String s = lineSeparatorCache;
        // If reading the property throws, "\n" is returned and cached.
        if(s == null) {
            try {
                s = System.getProperty("line.separator");
                lineSeparatorCache = s == null?"\n":s;
            }
            catch (Throwable e) {
                lineSeparatorCache = "\n";
                s = "\n";
            }
        }
        return s;
    }


    // Like equalsIgnoringSeparators, but true once the second string is used up.
    public static boolean startsWithIgnoringSeparators(String text, String prefix) {
        int textLength = text.length();
        int prefixLength = prefix.length();
        int textPos = 0;
        int prefixPos = 0;
        while(textPos < textLength || prefixPos < prefixLength) {
            int textChar;
            if(textPos >= textLength) {
                textChar = 65536;
            } else {
                textChar = text.charAt(textPos++);
            }

            int prefixChar;
            if(prefixPos >= prefixLength) {
                prefixChar = 65536;
            } else {
                prefixChar = prefix.charAt(prefixPos++);
            }

            if(textChar != prefixChar) {
                while(textChar <= 32 || textChar == 95 || textChar == 45) {
                    if(textPos >= textLength) {
                        textChar = 65536;
                    } else {
                        textChar = text.charAt(textPos++);
                    }
                }

                while(prefixChar <= 32 || prefixChar == 95 || prefixChar == 45) {
                    if(prefixPos >= prefixLength) {
                        prefixChar = 65536;
                    } else {
                        prefixChar = prefix.charAt(prefixPos++);
                    }
                }

                if(textChar != prefixChar) {
                    // The prefix ran out while the text still had characters, so the prefix
                    // matched.
                    if(prefixChar == 65536) {
                        return true;
                    }

                    // The text ended first, so the prefix is longer than the text.
                    if(textChar == 65536) {
                        return false;
                    }

                    // Both sides fold through Character.toLowerCase, without the ASCII shortcut
                    // that equalsIgnoringSeparators uses.
                    if(Character.toLowerCase((char)textChar) != Character.toLowerCase((char)prefixChar)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Exact, case-sensitive match of text against chars[start, start + len); a length mismatch
     * gives false before any character is read.
     */
    public static boolean regionMatches(String text, char[] chars , int start, int len) {
        if(text.length()== len){
            for(int i=0;i < len ;i++){
               if(text.charAt(i) != chars[start+i]){
                   return false;
               }
            }
        }else{
            return false;
        }
        return true;
    }
    /**
     * A null lastSep means sep is used throughout. [a, b, c] with ", " and " and " gives "a, b and
     * c"; two elements give "a and b"; an empty collection gives "".
     */
    public static String joinWithLastSeparator(Collection<?> col,String sep,String lastSep) {

        if(lastSep == null) {
            lastSep = sep;
        }
        int size = col.size();
        // The initial capacity guesses eight characters per element plus 16.
        StringBuilder sb = new StringBuilder((size << 3) + 16);
        Iterator<?> itrObj = col.iterator();
        int index = 0;
        while (itrObj.hasNext()) {
            if(index != 0) {
                if(index == size-1) {
                    sb.append(lastSep);
                } else {
                    sb.append(sep);
                }
            }
            index++;
            sb.append(itrObj.next());
        }
        return sb.toString();
    }
}
