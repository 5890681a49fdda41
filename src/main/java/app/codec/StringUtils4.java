package app.codec;

import static app.codec.FlagValues.*;

import java.text.Collator;
import java.text.MessageFormat;
import java.util.Locale;

public class StringUtils4
{

static final char[] WHITESPACE = { '\t', '\n', '\u000b', '\f', '\r', ' ', '\u0085', '\u00A0', '\u1680', '\u2000', '\u2001', '\u2002', '\u2003', '\u2004', '\u2005', '\u2006', '\u2007', '\u2008', '\u2009', '\u200a', '\u200b', '\u2028', '\u2029', '\u3000', '\uFEFF' };


public static boolean isNullOrEmpty(String value)
{
  return value == null || value.isEmpty();
}

public static String EMPTY = "";


public static boolean equalsNullSafe(String a, String b)
{
  if (a == b) {
    return true;
  }
  if (a == null || b == null) {
    return false;
  }
  return a.equals(b);
}


public static String format(String format, Object... args)
{
  if (format == null) {
    throw new IllegalArgumentException("format");
  }
  if (args == null) {
    args = new Object[] { null };
  }
  StringBuilder builder = new StringBuilder(format.length() + args.length * 8);
  StringAppender.appendFormat(builder, format, args);
  return builder.toString();
}


public static int compareOrdinal(String a, String b)
{
  if (a == b) {
    return 0;
  }
  if (a == null) {
    return -1;
  }
  if (b == null) {
    return 1;
  }
  return (a.compareTo(b));
}


public static int compareRegion(String firstStr, int firstOffset, String secondStr, int secondCount)
{
  if (firstStr == secondStr) {
    return 0;
  }
  if (firstStr == null) {
    return -1;
  }
  if (secondStr == null) {
    return 1;
  }
  int firstLength = firstStr.length() - firstOffset;
  if (firstLength > secondCount) firstLength = secondCount;
  int secondLength = secondStr.length() - 0;
  if (secondLength > secondCount) secondLength = secondCount;
  int count = Math.min(firstLength, secondLength);
  for (int i = 0; i < count; i++) {
    char c1 = firstStr.charAt(i + firstOffset);
    char c2 = secondStr.charAt(i + 0);
    if (c1 != c2) {
      return c1 - c2;
    }
  }
  return firstLength - secondLength;
}


public static int compareOptionalCase(String a, String b, boolean ignoreCase)
{
  if (!ignoreCase) {
    return compareLocale(a, b);
  }
  if (a == b) {
    return 0;
  }
  if (a == null) {
    return -1;
  }
  if (b == null) {
    return 1;
  }
  return (a.compareToIgnoreCase(b));
}


public static int compareLocale(String a, String b)
{
  if (a == b) {
    return 0;
  }
  if (a == null) {
    return -1;
  }
  if (b == null) {
    return 1;
  }
  Locale locale = SystemLocale.getLocale().getLocale();
  NormalizingCollator c = new NormalizingCollator(Collator.getInstance(locale));
  return c.compare(a, b);
}


public static int regionMatches(String thisStr, int thisStart, String otherStr, int length, boolean ignoreCase)
{
  if (thisStr == null || otherStr == null) {
    if (thisStr == otherStr) return 0;
    if (thisStr == null) return -1; else
      return 1;
  }
  int thisLength = (thisStr.length() - thisStart < length) ? thisStr.length() - thisStart : length;
  int otherLength = (otherStr.length() - 0 < length) ? otherStr.length() - 0 : length;
  String substr1 = thisStr.substring(thisStart, thisLength + thisStart);
  String substr2 = otherStr.substring(0, otherLength + 0);
  return compareOptionalCase(substr1, substr2, ignoreCase);
}


private static boolean containsChar(char[] chars, char c)
{
  for (int i = 0; i < chars.length; i++) {
    if (chars[i] == c) return true;
  }
  return false;
}


public static int indexOfAny(String string, char[] chars)
{
  return indexOfAnyFrom(string, chars, 0);
}


public static int indexOfAnyFrom(String string, char[] chars, int fromIndex)
{
  int count = string.length() - fromIndex;
  return indexOfAnyRange(string, chars, fromIndex, count);
}


public static int indexOfAnyRange(String string, char[] chars, int fromIndex, int count)
{
  if (string.length() > 0 && chars.length > 0 && fromIndex >= 0) {
    for (int i = fromIndex; i < fromIndex + count; i++) {
      char c = string.charAt(i);
      for (int j = 0; j < chars.length; j++) {
        if (chars[j] == c) {
          return i;
        }
      }
    }
  }
  return -1;
}


public static int lastIndexOfAny(String string, char[] chars)
{
  if (string != null && string.length() > 0 && chars != null && chars.length > 0) {
    for (int i = string.length() - 1; i >= 0; i--) {
      for (int j = 0; j < chars.length; j++) {
        if (string.charAt(i) == chars[j]) {
          return i;
        }
      }
    }
  }
  return -1;
}


// Searches target within the first sourceCount characters of source.
public static int indexOfInRange(String source, String target, int sourceCount)
{
  int targetCount = target.length();
  int sourceLength = source.length();
  int i = 0;
  if (sourceLength == 0 || targetCount == 0) {
    return (targetCount == 0) ? 0 : -1;
  }
  char first = target.charAt(0);
  int max = sourceCount - targetCount;
  for (; i <= max; i++) {
    char c = source.charAt(i);
    int k = 1;
    // skip ahead to the next occurrence of the first character
    if (c != first) {
      while (++i <= max && source.charAt(i) != first) {}
    }
    if (i <= max) {
      int j = i + 1;
      int end = j + targetCount - 1;
      for (; j < end && source.charAt(j) == target.charAt(k); j++, k++) {}
      if (j == end) {
        return i;
      }
    }
  }
  return -1;
}


public static String trimChars(String string, char[] charsToTrim)
{
  int len = string.length();
  int st = 0;
  int off = 0;

  while ((st < len) && containsChar(charsToTrim, string.charAt(off + st)))
    {
      st++;
    }
  while ((st < len) && containsChar(charsToTrim, string.charAt(off + len - 1)))
    { len--; }
  return (st > 0 || len < string.length()) ? string.substring(st, len) : string;
}


public static String trimWhitespace(String string)
{
  return trimChars(string, WHITESPACE);
}


public static String trimLeadingChars(String string, char[] charsToTrim)
{
  int len = string.length();
  int st = 0;
  int off = 0;

  while ((st < len) && containsChar(charsToTrim, string.charAt(off + st)))
    {
      st++;
    }

  return (st > 0) ? string.substring(st) : string;
}


public static String trimLeadingWhitespace(String string)
{
  return trimLeadingChars(string, WHITESPACE);
}


public static String trimLeadingChar(String string, char charToTrim)
{
  int len = string.length();
  int st = 0;

  while ((st < len) && string.charAt(st) == charToTrim)
    {
      st++;
    }

  return (st > 0) ? string.substring(st) : string;
}


public static String trimTrailingChars(String string, char... charsToTrim)
{
  int st = 0;
  int off = 0;
  int len = string.length();
  while ((len > st) && containsChar(charsToTrim, string.charAt(off + len - 1)))
    {
      len--;
    }
  return (len < string.length()) ? string.substring(st, len) : string;
}


public static String trimTrailingWhitespace(String string)
{
  return trimTrailingChars(string, WHITESPACE);
}


public static String trimTrailingChar(String string, char charToTrim)
{
  int len = string.length();
  while ((len > 0) && string.charAt(len - 1) == charToTrim)
    {
      len--;
    }
  return (len < string.length()) ? string.substring(0, len) : string;
}


public static String trimChar(String string, char charToTrim)
{
  int len = string.length();
  int st = 0;
  int off = 0;

  while ((st < len) && string.charAt(off + st) == charToTrim)
    {
      st++;
    }
  while ((st < len) && string.charAt(off + len - 1) == charToTrim)
    { len--; }

  return (st > 0 || len < string.length()) ? string.substring(st, len) : string;
}


public static String formatObjects(Object... messageData) {
  if (messageData.length == 0) {
    return EMPTY;
  }

  StringBuilder message = new StringBuilder();
  for (Object arg : messageData) {
    if (arg == null) {
      arg = EMPTY;
    }
    message.append(arg.toString());
  }
  return message.toString();
}


public static String concat(String... strings)
{
  if (strings.length == 0) {
    return EMPTY;
  }

  StringBuilder message = new StringBuilder();
  for (String string : strings) {
    if (string == null) {
      string = EMPTY;
    }
    message.append(string);
  }
  return message.toString();
}


public static String concatPair(String a, String b)
{
  if (a == null) a = EMPTY;
  if (b == null) b = EMPTY;
  return a + b;
}


public static String repeat(char c, int count)
{
  assert count >= 0 : ("count must be greater than zero, but count = " + count);
  if (count == 0) {
    return EMPTY;
  }
  char[] buffer = new char[count];
  for (int i = 0; i < count; i++) {
    buffer[i] = c;
  }
  return new String(buffer);
}


public static String join(String delim, String[] stringsToJoin)
{
  if (stringsToJoin.length == 0) {
    return EMPTY;
  }

  if (delim == null) {
    delim = EMPTY;
  }

  StringBuilder message = new StringBuilder();
  boolean isFirst = true;

  for (String str : stringsToJoin) {
    if (isFirst)
      {
        isFirst = false;
      } else {
      message.append(delim);
    }
    if (str == null) {
      str = EMPTY;
    }
    message.append(str);
  }
  return message.toString();
}


public static String appendChar(String string, char c)
{
  if (string == null) string = "";
  return string + c;
}


public static void copyChars(String str, int start, char[] dest, int dstStart, int count)
{
  str.getChars(start, count + start, dest, dstStart);
}


public static String prefix(String string, int prefixLength)
{
  if (prefixLength < 0 || prefixLength >= string.length()) {
    throw new IndexOutOfBoundsException(MessageFormat.format("String length = {0}, but startIndex = {1}", new Object[] { Integer.valueOf(string.length()), Integer.valueOf(prefixLength) }));
  }

  return string.substring(0, prefixLength);
}


public static String padLeft(String string, int amount)
{
  if (string.length() >= amount) {
    return string;
  }

  StringBuilder result = new StringBuilder(amount);
  int initialLength = string.length();
  for (int i = initialLength; i < amount; i++) {
    result.append(' ');
  }
  result.append(string);
  return result.toString();
}


public static String insert(String string, int index, String substring)
{
  if (index > string.length()) {
    throw new IndexOutOfBoundsException(MessageFormat.format("String length = {0}, but startIndex = {1}", new Object[] { Integer.valueOf(string.length()), Integer.valueOf(index) }));
  }
  StringBuilder sb = new StringBuilder(string);
  sb.insert(index, substring);
  return sb.toString();
}


public static int indexOfMode(String source, String target, int mode)
{
  switch (FlagValues.values()[mode - 1]) {
    case FLAG_ITALIC:
    case FLAG_SERIF:
    case FLAG_SMALL_CAPS:
      return source.indexOf(target);

    case FLAG_BOLD:
    case FLAG_FIXED:
    case FLAG_SYMBOL:
      return source.toLowerCase().indexOf(target.toLowerCase());
  }

  return source.indexOf(target);
}


public static String toUpperCase(String string, LocaleProfile locale)
{
  return string.toUpperCase(locale.getLocale());
}


public static String toUpperCaseChars(String str)
{
  if (str == null) {
    return str;
  }
  char[] chars = str.toCharArray();
  for (int i = 0; i < chars.length; i++) {
    chars[i] = CharUtils.toUpper(chars[i]);
  }
  return new String(chars);
}


public static String toLowerCaseChars(String str)
{
  if (str == null) {
    return str;
  }
  char[] chars = str.toCharArray();
  for (int i = 0; i < chars.length; i++) {
    chars[i] = CharUtils.toLower(chars[i]);
  }
  return new String(chars);
}


public static String replaceChar(String str, char oldChar, char newChar)
{
  return str.replace(oldChar, newChar);
}


public static String removeRange(String str, int start, int count)
{
  int originalLength = str.length();
  if (start + count > originalLength) {
    throw new IndexOutOfBoundsException(MessageFormat.format("String length = {0}, but startIndex = {1} and count = {2}", new Object[] { Integer.valueOf(str.length()), Integer.valueOf(start), Integer.valueOf(count) }));
  }
  int remainingCount = originalLength - count;
  char[] chars = new char[remainingCount];
  char[] strChars = str.toCharArray();
  System.arraycopy(strChars, 0, chars, 0, start);
  System.arraycopy(strChars, start + count, chars, start, remainingCount - start);
  return new String(chars);
}


public static String padRight30(String message)
{
  if (message.length() >= 30) {
    return message;
  }

  StringBuilder newMessage = new StringBuilder(30);
  newMessage.append(message);
  int initialLength = message.length();
  for (int i = initialLength; i < 30; i++) {
    newMessage.append(' ');
  }
  return newMessage.toString();
}


public static String[] splitByChar(String str, char separator)
{
  int[] indices = new int[str.length()];
  int matches = 0;
  for (int i = 0; i < str.length(); i++) {
    if (str.charAt(i) == separator) {
      indices[matches] = i;
      matches++;
    }
  }
  String[] array = new String[matches + 1];
  if (matches == 0) {
    array[0] = str;
    return array;
  }
  int iPos = 0;
  int iLast = 0;
  while (iPos < matches) {
    array[iPos] = str.substring(iLast, indices[iPos]);
    iLast = indices[iPos] + 1;
    iPos++;
  }
  array[iPos] = str.substring(iLast, str.length());
  return array;
}


public static String[] split(String str, char[] separatorChars)
{
  return splitInternal(str, separatorChars, Integer.MAX_VALUE, SplitOptions.NONE);
}


public static String[] splitWithFlags(String str, char[] separatorChars, int flags)
{
  return splitInternal(str, separatorChars, Integer.MAX_VALUE, flags);
}


public static String[] splitIntoTwo(String str, char[] separatorChars)
{
  return splitInternal(str, separatorChars, 2, SplitOptions.NONE);
}


private static String[] splitInternal(String str, char[] separatorChars, int count, int flags)
{
  assert count >= 0;
  boolean removeEmpty = (flags == SplitOptions.REMOVE_EMPTY_ENTRIES);
  if (count == 0 || (removeEmpty && str.length() == 0)) {
    return new String[0];
  }
  int[] indices = new int[str.length()];
  int matches = findDelimiterIndices(str, separatorChars, indices);
  if (matches == 0 || count == 1) {
    return new String[] { str };
  }
  return (removeEmpty) ? buildSplitArrayLimited(str, indices, null, matches, count) : buildSplitArray(str, indices, null, matches, count);
}


private static int findDelimiterIndices(String str, char[] separatorChars, int[] indices)
{
  int matches;
  if (separatorChars == null || separatorChars.length == 0) {
    matches = 0;
    for (int i = 0; i < str.length() && matches < indices.length; i++) {
      if (CharUtils.isWhitespace(str.charAt(i))) {
        indices[matches] = i;
        matches++;
      }
    }
  } else {
    matches = 0;
    int iStr = 0;
    while (iStr < str.length() && matches < indices.length) {
      for (int iSeparator = 0; iSeparator < separatorChars.length; iSeparator++) {
        if (str.charAt(iStr) == separatorChars[iSeparator]) {
          indices[matches] = iStr;
          matches++;
          break;
        }
      }
      iStr++;
    }
  }
  return matches;
}


public static String[] splitByDelimiters(String str, String[] separatorStrings, int flags)
{
  boolean removeEmpty = (flags == SplitOptions.REMOVE_EMPTY_ENTRIES);
  if (removeEmpty && str.length() == 0) {
    return new String[0];
  }
  int maxMatches = str.length();
  int[] indices = new int[maxMatches];
  int[] separatorLengths = new int[str.length()];
  int matches = 0;
  int iStr = 0;
  while (iStr < str.length() && matches < maxMatches) {
    for (int i = 0; i < separatorStrings.length; i++) {
      String separator = separatorStrings[i];
      if (!isNullOrEmpty(separator))
        {
          int lenSeparator = separator.length();
          if (str.charAt(iStr) == separator.charAt(0) && lenSeparator <= str.length() - iStr) {
            if (lenSeparator == 1 || regionMatches(str, iStr, separator, lenSeparator, false) == 0) {
              indices[matches] = iStr;
              separatorLengths[matches] = lenSeparator;
              matches++;
              iStr += lenSeparator - 1;
              break;
            }
          }
        }
    }
    iStr++;
  }
  if (matches == 0) {
    return new String[] { str };
  }
  return (removeEmpty) ? buildSplitArrayLimited(str, indices, separatorLengths, matches, Integer.MAX_VALUE) : buildSplitArray(str, indices, separatorLengths, matches, Integer.MAX_VALUE);
}


private static String[] buildSplitArray(String str, int[] indices, int[] separatorLengths, int matches, int count)
{
  assert count >= 2;
  if (matches >= count - 1) {
    matches = count - 1;
  }
  String[] array = new String[matches + 1];
  int iPos = 0;
  int iLast = 0;
  while (iPos < matches && iLast < str.length()) {
    array[iPos] = str.substring(iLast, indices[iPos]);
    iLast = indices[iPos] + ((separatorLengths == null) ? 1 : separatorLengths[iPos]);
    iPos++;
  }
  if (iLast < str.length() && matches >= 0) {
    array[iPos] = str.substring(iLast);
  } else if (iPos == matches) {
    array[iPos] = EMPTY;
  }
  return array;
}

private static String[] buildSplitArrayLimited(String str, int[] indices, int[] separatorLengths, int matches, int count) {
  assert count >= 2;

  int outputLength, lastIndex, iLast = 0;
  int i, iPos = 0;

  outputLength = (matches < count) ? (matches + 1) : count;

  String[] array = new String[outputLength];
  for (i = 0; i < matches; i++) {
    lastIndex = indices[i];
    if (lastIndex - iLast > 0) {
      array[iPos] = str.substring(iLast, lastIndex);

      iPos++;
    }
    iLast = lastIndex + ((separatorLengths == null) ? 1 : separatorLengths[i]);
    if (iPos == count - 1) {
      while (i < matches - 1 && iLast == indices[i + 1]) {
        i++;
        iLast += (separatorLengths == null) ? 1 : separatorLengths[i];
      }
      break;
    }
  }
  assert iPos < outputLength;
  if (iLast < str.length()) {
    array[iPos] = str.substring(iLast);
    iPos++;
  }
  if (iPos != outputLength) {
    String[] newArray = new String[iPos];
    System.arraycopy(array, 0, newArray, 0, iPos);
    return newArray;
  }
  return array;
}

    /**
     * The texts of the objects one after another; null adds nothing.
     */
    public static String concatObjects(Object[] values) {
        StringBuilder sb = new StringBuilder();
        for (Object value : values) {
            if (value != null) {
                sb.append(value);
            }
        }
        return sb.toString();
    }

    /**
     * Index of value when it lies wholly within the first count characters of text, else -1.
     */
    public static int indexOfSubstring(String text, String value, int count) {
        return text.substring(0, count).indexOf(value);
    }

    /**
     * Removes the character from both ends, as often as it stands there.
     */
    public static String stripChar(String text, char ch) {
        int start = 0;
        int end = text.length();
        while (start < end && text.charAt(start) == ch) {
            start++;
        }
        while (end > start && text.charAt(end - 1) == ch) {
            end--;
        }
        return text.substring(start, end);
    }

    /**
     * Reports a problem that does not stop the work: the formatted message goes to the log.
     */
    public static void reportError(String message, Object... args) {
        java.util.logging.Logger.getLogger("app.codec").warning(format(message, args));
    }
}
