/*
 * Resolves text encodings from code page numbers, web names or JDK charset names, and uses the
 * matching Charset to turn bytes into chars and chars into bytes. Three lookup maps are built once
 * from the CodePage table and feed forName, getEncodingByName and getCodePage. getCodePage hands
 * out one shared instance per number from a cache guarded by cacheLock. Each instance finds its
 * Charset lazily in getCharset, which can switch its code page to UTF-8 when the JDK lacks the
 * charset. Decoding runs through decodeInto with its own replacement rules, while encoding uses
 * replacing encoders or an optional TextEncoder fallback.
 */
package app.codec;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.MalformedInputException;
import java.nio.charset.UnmappableCharacterException;
import java.util.HashMap;
import java.util.Objects;
import java.util.TreeMap;

public class HashProvider {
    /**
     * Created on first request and then reused. getCodePage returns these same objects for 1200,
     * 1201, 65000, 65001, 720, 1252 and 20127, but it builds a separate instance for 12000 instead
     * of using utf32Instance.
     */
    private static HashProvider asciiInstance;
    private static HashProvider bigEndianUnicodeInstance;
    private static HashProvider dos720Instance;
    private static HashProvider unicodeInstance;
    private static HashProvider utf32Instance;
    private static HashProvider utf7Instance;
    private static HashProvider utf8Instance;
    private static HashProvider replaceFallbackInstance;

    /**
     * Maps an Integer code page number to its shared instance, and is read and written only inside
     * synchronized blocks on cacheLock. Numbers with no table entry are stored too, mapped to the
     * UTF-16LE instance.
     */
    private static HashMap codePageCache = new HashMap();
    private static Object cacheLock = new Object();

    /**
     * These are the byte order marks returned by getPreamble. The arrays themselves are handed
     * out, so callers must not write into them.
     */
    protected static final byte[] utf8Preamble = {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF};
    protected static final byte[] unicodePreamble = {(byte) 0xFF, (byte) 0xFE};
    protected static final byte[] bigEndianUnicodePreamble = {(byte) 0xFE, (byte) 0xFF};
    protected static final byte[] utf32Preamble = {(byte) 0xFF, (byte) 0xFE, 0x00, 0x00};
    protected static final byte[] utf32BEPreamble = {0x00, 0x00, (byte) 0xFE, (byte) 0xFF};
    protected static final byte[] emptyPreamble = {};

    /**
     * Each entry holds a code page number, a web name, the JDK charset name used to build the
     * Charset, and the name returned by getBodyName. Numbers and names repeat across entries (936,
     * 950, 720, big5, windows-31j), and each lookup map keeps only the last entry for a repeated
     * key.
     */
    protected enum CodePage
    {
        ASCII               (20127, "us-ascii",         "US-ASCII",         "us-ascii"),
        UTF7                (65000, "utf-7",            "UTF-7",            "utf-7"),
        UTF8                (65001, "utf-8",            "UTF-8",            "utf-8"),
        UNICODE             (1200,  "utf-16",           "UTF-16LE",         "utf-16"),
        BIG_ENDIAN_UNICODE  (1201,  "unicodeFFFE",      "UTF-16BE",         "unicodeFFFE"),
        UTF32               (12000, "utf-32",           "UTF-32LE",         "utf-32le"),
        UTF32BE             (12001, "utf-32be",         "UTF-32BE",         "utf-32be"),

        ISO_8859_1          (28591, "iso-8859-1",       "ISO-8859-1",       "iso-8859-1"),
        ISO_8859_2          (28592, "iso-8859-2",       "ISO-8859-2",       "iso-8859-2"),
        ISO_8859_3          (28593, "iso-8859-3",       "ISO-8859-3",       "iso-8859-3"),
        ISO_8859_4          (28594, "iso-8859-4",       "ISO-8859-4",       "iso-8859-4"),
        ISO_8859_5          (28595, "iso-8859-5",       "ISO-8859-5",       "iso-8859-5"),
        ISO_8859_6          (28596, "iso-8859-6",       "ISO-8859-6",       "iso-8859-6"),
        ISO_8859_7          (28597, "iso-8859-7",       "ISO-8859-7",       "iso-8859-7"),
        ISO_8859_8          (28598, "iso-8859-8",       "ISO-8859-8",       "iso-8859-8"),
        ISO_8859_8_i        (38598, "iso-8859-8-i",     "ISO-8859-8",       "iso-8859-8-i"),
        ISO_8859_9          (28599, "iso-8859-9",       "ISO-8859-9",       "iso-8859-9"),
        ISO_8859_13         (28603, "iso-8859-13",      "ISO-8859-13",      "iso-8859-13"),
        ISO_8859_15         (28605, "iso-8859-15",      "ISO-8859-15",      "iso-8859-15"),

        IBM866              (866,   "cp866",            "IBM866",           "cp866"),
        KOI8_R              (20866, "koi8-r",           "KOI8-R",           "koi8-r"),
        KOI8_U              (21866, "koi8-u",           "KOI8-U",           "koi8-u"),

        WINDOWS_1250        (1250,  "windows-1250",     "windows-1250",     "windows-1250"),
        WINDOWS_1251        (1251,  "windows-1251",     "windows-1251",     "windows-1251"),
        WINDOWS_1252        (1252,  "Windows-1252",     "windows-1252",     "Windows-1252"),
        WINDOWS_1253        (1253,  "windows-1253",     "windows-1253",     "windows-1253"),
        WINDOWS_1254        (1254,  "windows-1254",     "windows-1254",     "windows-1254"),
        WINDOWS_1255        (1255,  "windows-1255",     "windows-1255",     "windows-1255"),
        WINDOWS_1256        (1256,  "windows-1256",     "windows-1256",     "windows-1256"),
        WINDOWS_1257        (1257,  "windows-1257",     "windows-1257",     "windows-1257"),
        WINDOWS_1258        (1258,  "windows-1258",     "windows-1258",     "windows-1258"),

        SHIFT_JIS           (932,   "shift_jis",        "windows-31j",      "iso-2022-jp"),
        X_MAC_JAPANESE      (10001, "x-mac-japanese",   "windows-31j",      "iso-2022-jp"),
        EUC_JP              (51932, "euc-jp",           "EUC-JP",           "euc-jp"),
        ISO_2022_JP         (50220, "iso-2022-jp",      "x-windows-50220",  "iso-2022-jp"),
        ISO_2022_JP1        (50221, "csISO2022JP",      "x-windows-50221",  "iso-2022-jp"),
        ISO_2022_JP2        (50222, "iso-2022-jp",      "ISO-2022-JP",      "iso-2022-jp"),

        ISO_2022_CN         (50229, "iso-2022-cn",      "ISO-2022-CN",      "iso-2022-cn"),
        GB2312              (936,   "gb2312",           "x-mswin-936",      "gb2312"),
        /**
         * GB2312, GB2312_2, GBK and GBK_2 all use 936, so codePageByNumber maps 936 to GBK_2.
         * getCodePage(936) therefore decodes with the JDK GBK charset, whichever of these names
         * was looked up.
         */
        GB2312_2            (936,   "gb2312",           "GB2312",           "gb2312"),
        GBK                 (936,   "gbk",              "x-mswin-936",      "gbk"),
        GBK_2               (936,   "gbk",              "GBK",              "gbk"),

        Big5                (950,   "big5",             "x-windows-950",    "big5"),
        Big5_2              (950,   "big5",             "Big5",             "big5"),
        X_MAC_CHINESETRAD   (10002, "x-mac-chinesetrad","Big5",             "big5"),
        GB18030             (54936, "GB18030",          "GB18030",          "GB18030"),

        KS_C_5601_1987      (949,   "ks_c_5601-1987",   "x-windows-949",    "ks_c_5601-1987"),
        Johab               (1361,  "Johab",            "x-Johab",          "ks_c_5601-1987"),
        EUC_KR              (51949, "euc-kr",           "EUC-KR",           "euc-kr"),
        ISO_2022_KR         (50225, "iso-2022-kr",      "ISO-2022-KR",      "euc-kr"),
        MS874               (874,   "windows-874",      "x-windows-874",    "windows-874"),

        DOS720              (720,   "DOS-720",          "DOS-720",          "DOS-720"),
        /**
         * Shares number 720 with DOS720. A name lookup that lands here goes on to getCodePage(720)
         * and gets the DOS720 instance; getEncodingByName avoids this by rewriting this web name
         * to Cp862.
         */
        DOS862              (720,   "DOS-862",          "DOS-862",          "DOS-862"),

        MAC_OS_ROMAN        (10000, "macintosh",        "MacRoman",         "macintosh"),

        IBM037              (37,    "IBM037",           "IBM037",           "IBM037"),
        IBM_Thai            (20838, "IBM-Thai",         "IBM-Thai",         "IBM-Thai"),
        IBM01140            (1140,  "IBM01140",         "IBM01140",         "IBM01140"),
        IBM01141            (1141,  "IBM01141",         "IBM01141",         "IBM01141"),
        IBM01142            (1142,  "IBM01142",         "IBM01142",         "IBM01142"),
        IBM01143            (1143,  "IBM01143",         "IBM01143",         "IBM01143"),
        IBM01144            (1144,  "IBM01144",         "IBM01144",         "IBM01144"),
        IBM01145            (1145,  "IBM01145",         "IBM01145",         "IBM01145"),
        IBM01146            (1146,  "IBM01146",         "IBM01146",         "IBM01146"),
        IBM01147            (1147,  "IBM01147",         "IBM01147",         "IBM01147"),
        IBM01148            (1148,  "IBM01148",         "IBM01148",         "IBM01148"),
        IBM01149            (1149,  "IBM01149",         "IBM01149",         "IBM01149"),
        IBM1026             (1026,  "IBM1026",          "IBM1026",          "IBM1026"),
        IBM1047             (1047,  "IBM01047",         "IBM1047",          "IBM01047"),
        IBM273              (20273, "IBM273",           "IBM273",           "IBM273"),
        IBM277              (20277, "IBM277",           "IBM277",           "IBM277"),
        IBM278              (20278, "IBM278",           "IBM278",           "IBM278"),
        IBM280              (20280, "IBM280",           "IBM280",           "IBM280"),
        IBM284              (20284, "IBM284",           "IBM284",           "IBM284"),
        IBM285              (20285, "IBM285",           "IBM285",           "IBM285"),
        IBM297              (20297, "IBM297",           "IBM297",           "IBM297"),
        IBM420              (20420, "IBM420",           "IBM420",           "IBM420"),
        IBM424              (20424, "IBM424",           "IBM424",           "IBM424"),
        IBM437              (437,   "IBM437",           "IBM437",           "IBM437"),
        IBM500              (500,   "IBM500",           "IBM500",           "IBM500"),
        IBM775              (775,   "ibm775",           "IBM775",           "ibm775"),
        IBM850              (850,   "ibm850",           "IBM850",           "ibm850"),
        IBM852              (852,   "ibm852",           "IBM852",           "ibm852"),
        IBM855              (855,   "IBM855",           "IBM855",           "IBM855"),
        IBM857              (857,   "ibm857",           "IBM857",           "ibm857"),
        IBM00858            (858,   "IBM00858",         "IBM00858",         "IBM00858"),
        IBM860              (860,   "IBM860",           "IBM860",           "IBM860"),
        IBM861              (861,   "ibm861",           "IBM861",           "ibm861"),
        IBM862              (862,   "cp862",            "IBM862",           "DOS-862"),
        IBM863              (863,   "IBM863",           "IBM863",           "IBM863"),
        IBM864              (864,   "IBM864",           "IBM864",           "IBM864"),
        IBM865              (865,   "IBM865",           "IBM865",           "IBM865"),
        IBM869              (869,   "ibm869",           "IBM869",           "ibm869"),
        IBM870              (870,   "IBM870",           "IBM870",           "IBM870"),
        IBM871              (20871, "IBM871",           "IBM871",           "IBM871"),

        x_MacArabic         (10004, "x-mac-arabic",         "x-MacArabic",         "x-mac-arabic"),
        x_MacCentralEurope  (10029, "x-mac-ce",             "x-MacCentralEurope",  "x-mac-ce"),
        x_MacCroatian       (10082, "x-mac-croatian",       "x-MacCroatian",       "x-mac-croatian"),
        x_MacCyrillic       (10007, "x-mac-cyrillic",       "x-MacCyrillic",       "x-mac-cyrillic"),
        x_MacGreek          (10006, "x-mac-greek",          "x-MacGreek",          "x-mac-greek"),
        x_MacHebrew         (10005, "x-mac-hebrew",         "x-MacHebrew",         "x-mac-hebrew"),
        x_MacIceland        (10079, "x-mac-icelandic",      "x-MacIceland",        "x-mac-icelandic"),
        x_MacRomania        (10010, "x-mac-romanian",       "x-MacRomania",        "x-mac-romanian"),
        x_MacThai           (10021, "x-mac-thai",           "x-MacThai",           "x-mac-thai"),
        x_MacTurkish        (10081, "x-mac-turkish",        "x-MacTurkish",        "x-mac-turkish"),
        x_MacUkraine        (10017, "x-mac-ukrainian",      "x-MacUkraine",        "x-mac-ukrainian"),

        x_MacSimplifiedChines   (10008, "x-mac-chinesesimp", "x-MacChinesesimp", "x-mac-chinesesimp");

        int codePageNumber;
        String webName;
        String javaName;
        String bodyName;

        CodePage(int codePageNumber, String webName, String javaName, String bodyName) {
            this.codePageNumber = codePageNumber;
            this.webName = webName;
            this.javaName = javaName;
            this.bodyName = bodyName;
        }
    }

    private final static HashMap<Integer, CodePage> codePageByNumber;
    private final static TreeMap<String, CodePage> codePageByWebNameIgnoreCase;
    private final static TreeMap<String, CodePage> codePageByName;
    private static final char[] emptyChars = {};

    static {
        codePageByNumber = new HashMap<Integer, CodePage>();
        codePageByWebNameIgnoreCase = new TreeMap<String, CodePage>(String.CASE_INSENSITIVE_ORDER);
        codePageByName = new TreeMap<String, CodePage>(String.CASE_INSENSITIVE_ORDER);

        // Runs in declaration order, so for a repeated key the later entry replaces the earlier
        // one. For example, 950 maps to Big5_2, the web name big5 maps to Big5_2, and the JDK name
        // Big5 maps to X_MAC_CHINESETRAD. Both name maps ignore case, so UTF-8 and utf-8 hit the
        // same entry.
        for (CodePage value : CodePage.values()) {
            codePageByNumber.put(value.codePageNumber, value);
            codePageByWebNameIgnoreCase.put(value.webName, value);
            codePageByName.put(value.javaName, value);
        }
    }

    /**
     * Not final: the constructor and getCharset may replace the requested entry with UTF8. After
     * that, the number, names and preamble all report UTF-8.
     */
    private CodePage codePageInfo;
    /**
     * When this is non-null, createEncoder and getEncoder wrap the JDK encoder together with it in
     * a BufferingCharsetEncoder.
     */
    private TextEncoder encoderFallback;
    private Charset charsetCache = null;

    protected HashProvider(CodePage codePageInfo) {
        // Entries served by the bundled providers skip the JDK support check. Any other entry
        // whose JDK name the runtime does not support becomes UTF8 at construction.
        if (!needsSafeCharset(codePageInfo.codePageNumber) && !Charset.isSupported(codePageInfo.javaName)) {
            this.codePageInfo = CodePage.UTF8;
        }
        else {
            this.codePageInfo = codePageInfo;
        }
    }

    public static HashProvider ofByteOrder(boolean bigEndian) {
        return bigEndian ? getBigEndianUnicode() : getUnicode();
    }

    public static HashProvider getAscii() {
        if (asciiInstance == null) {
            asciiInstance = new HashProvider(CodePage.ASCII);
        }

        return asciiInstance;
    }

    public static HashProvider getDefault() {

        // Passes the canonical name of the JVM default charset through forName, so it throws
        // IllegalArgumentException if that name is in neither lookup map.
        return forName(Charset.defaultCharset().name());
    }

    private static boolean needsSafeCharset(int codePage) {
        // Code pages served by the bundled charset providers (see getCharset)
        return codePage == 65000 || codePage == 720 || codePage == CodePage.GB18030.codePageNumber;
    }

    public static Charset toCharset(HashProvider encoding) {
        if (encoding == null) {
            return null;
        }
        else {
            return encoding.getCharset();
        }
    }

    public static HashProvider getUtf8() {
        if (utf8Instance == null) {
            utf8Instance = new HashProvider(CodePage.UTF8);
        }

        return utf8Instance;
    }

    public static HashProvider getBigEndianUnicode() {
        if (bigEndianUnicodeInstance == null) {
            bigEndianUnicodeInstance = new HashProvider(CodePage.BIG_ENDIAN_UNICODE);
        }

        return bigEndianUnicodeInstance;
    }

    public static HashProvider forCharset(Charset charset) {

        // Resolves by the charset's display name through forName, so a name missing from both maps
        // throws IllegalArgumentException.
        return forName(charset.displayName());
    }

    public static HashProvider getUtf7() {
        if (utf7Instance == null) {
            utf7Instance = new HashProvider(CodePage.UTF7);
        }

        return utf7Instance;
    }

    /**
     * Tries the JDK-name map first and the web-name map second, then fetches by number through
     * getCodePage. The result therefore belongs to whichever entry owns that number: GB2312 finds
     * GB2312_2, and its number 936 yields the GBK_2 instance.
     */
    private static HashProvider forName(String charsetName) {
        if (charsetName == null || charsetName.length() <= 0) {
            throw new IllegalArgumentException("The argument cannot be null or empty string.\r\nParameter name: charsetName");
        }
        CodePage codePage = codePageByName.get(charsetName);
        if (codePage == null) {
            codePage = codePageByWebNameIgnoreCase.get(charsetName);
        }
        if (codePage == null) {
            throw new IllegalArgumentException(MessageFormatter.format("'{0}' is not a supported encoding name.\r\nParameter name: charsetName", charsetName));
        }
        return getCodePage(codePage.codePageNumber);
    }

    private CharsetDecoder createDecoder() {

        // getCharset runs here first, so building a decoder can also switch this instance to
        // UTF-8.
        CharsetDecoder decoder = CoderCache.decoderFor(getCharset());

        // Convert all errors to exceptions in our code
        decoder.onMalformedInput(CodingErrorAction.REPORT);
        decoder.onUnmappableCharacter(CodingErrorAction.REPORT);

        return decoder;
    }

    /**
     * Expects an array-backed buffer at position 0, as returned by Charset.encode or
     * CharsetEncoder.encode. When the content fills the whole array, that array is returned as is;
     * otherwise the first remaining() bytes are copied, for example 5 bytes out of a 12-byte
     * array.
     */
    private static byte[] toByteArray(ByteBuffer byteBuf) {
        byte[] arr = byteBuf.array();
        int exactSize = byteBuf.remaining();
        if (exactSize == arr.length) {
            return arr;
        }
        byte[] newArr = new byte[exactSize];
        System.arraycopy(arr, 0, newArr, 0, exactSize);
        return newArr;
    }

    /**
     * Returns an empty string for null or empty input. The char buffer is sized to the byte count
     * because UTF-8 never yields more UTF-16 chars than bytes.
     */
    public static String decodeUtf8(byte[] bytes) {
        if (bytes != null && bytes.length != 0) {
            ByteBuffer in = ByteBuffer.wrap(bytes);
            CharBuffer charBuf = CharBuffer.allocate(bytes.length);
            CharsetDecoder decoder = getUtf8().createDecoder();
            int x_position;
            // The first pass decodes everything from position 0 and throws on any bad sequence
            // because of the REPORT actions. Only its boolean result is kept, and the next line
            // moves the position back to 0.
            boolean decodedAll = tryDecode(decoder, in, x_position = in.position());
            in.position(x_position);
            decoder.reset();
            // The second pass writes chars up to the first malformed sequence and stops there,
            // since REPORT makes decode return an error result instead of skipping.
            decoder.decode(in, charBuf, true);

            // If the first pass failed and space is left, one replacement string marks where
            // decoding stopped, and any bytes after the first bad sequence are not decoded. For
            // bytes 41 FF 42 the result is A followed by the replacement.
            if (!decodedAll && charBuf.hasRemaining()) {
                CharBuffer replacementBuf = CharBuffer.wrap(decoder.replacement());
                charBuf.put(replacementBuf);
            }
            charBuf.flip();
            return charBuf.toString();
        }
        return "";
    }

    public static HashProvider getUtf32() {
        if (utf32Instance == null) {
            utf32Instance = new HashProvider(CodePage.UTF32);
        }

        return utf32Instance;
    }

    /**
     * Decodes b[offset, offset + length) into outputBuffer, calling decode with endOfInput false
     * and handling each error result itself. Decoding stops when either buffer runs out, so a
     * buffer that is too small silently truncates the output. The UTF-16LE number 1200 has its own
     * branch; every other code page, big-endian UTF-16 included, takes the second one.
     */
    private int decodeInto(byte[] b, int offset, int length, CharBuffer outputBuffer) {
        ByteBuffer bb = ByteBuffer.wrap(b, offset, length);
        CharsetDecoder decoder = createDecoder();
        decoder.reset();
        if (codePageInfo.codePageNumber == 1200) {
            // UTF-16LE: undecodable input is skipped two bytes at a time
            while (bb.remaining() > 0 && outputBuffer.remaining() > 0) {
                CoderResult result = decoder.decode(bb, outputBuffer, false);
                if (result.isOverflow()) {
                    break;
                }
                else if (result.isUnderflow()) {
                    // Underflow with two or more bytes left means the decoder is holding an
                    // incomplete unit, such as a high surrogate at the end of the input. Those two
                    // bytes are skipped and one replacement is written. With 0 or 1 byte left,
                    // decoding ends and an odd byte stays unconsumed.
                    if (bb.remaining() > 1 && outputBuffer.remaining() > 0) {
                        bb.get();
                        bb.get();
                        outputBuffer.put(decoder.replacement());
                    }
                    else {
                        break;
                    }
                }
                else {
                    // Malformed or unmappable
                    if (bb.remaining() > 1 && outputBuffer.remaining() > 0) {
                        bb.get();
                        bb.get();
                        outputBuffer.put(decoder.replacement());
                    }
                }
            }
        }
        else {
            while (bb.remaining() > 0 && outputBuffer.remaining() > 0) {
                CoderResult result = decoder.decode(bb, outputBuffer, false);
                if (result.isOverflow()) {
                    break;
                }
                else if (result.isUnderflow()) {
                    // For UTF-8 and GB18030, an incomplete sequence at the end loses up to two
                    // bytes to a single replacement, and decoding ends. For example, 41 E2 82
                    // gives A plus the replacement and consumes all three bytes. Other code pages
                    // leave such a tail unconsumed.
                    if ((codePageInfo.codePageNumber == CodePage.UTF8.codePageNumber
                            || codePageInfo.codePageNumber == CodePage.GB18030.codePageNumber)
                            && bb.hasRemaining() && outputBuffer.hasRemaining()) {
                        bb.get();
                        if (bb.hasRemaining()) {
                            bb.get();
                        }
                        outputBuffer.put(decoder.replacement());
                        break;
                    }
                    else {
                        break;
                    }
                }
                else {
                    assert result.isMalformed() || result.isUnmappable();
                    // Copies each byte of the reported bad sequence as the char with the same
                    // unsigned value, so 0xC3 becomes U+00C3. The loop stops early if either
                    // buffer runs out.
                    for (int i = result.length(); i > 0 && outputBuffer.hasRemaining() && bb.hasRemaining(); i--) {
                        outputBuffer.put((char) (bb.get() & 0xFF));
                    }
                }
            }
        }

        outputBuffer.flip();
        // Flipping lets callers read from index 0 up to the chars written. The return value is an
        // absolute index into b, so it equals the bytes consumed only when offset is 0.
        return bb.position();
    }

    public static byte[] convert(HashProvider srcEncoding, HashProvider dstEncoding, byte[] bytes) {
        Objects.requireNonNull(bytes, "bytes");
        Objects.requireNonNull(srcEncoding, "srcEncoding");
        Objects.requireNonNull(dstEncoding, "dstEncoding");

        // Decodes with the source's rules from decodeInto, then encodes with the destination's
        // encoder and fallback.
        return dstEncoding.getBytes(srcEncoding.getChars(bytes));
    }

    /**
     * Branch order matters: the three bundled providers are matched by JDK name, ignoring case,
     * before the JDK support check.
     */
    private Charset getCharset() {

        if (charsetCache != null) {
            return charsetCache;
        }
        else if (codePageInfo.javaName.equalsIgnoreCase(CodePage.UTF7.javaName)) {
            charsetCache = (new Utf7Provider()).charsetForName(codePageInfo.javaName);
            return charsetCache;
        }
        else if (codePageInfo.javaName.equalsIgnoreCase(CodePage.DOS720.javaName)) {
            charsetCache = (new Dos720Provider()).charsetForName(codePageInfo.javaName);
            return charsetCache;
        }
        else if (codePageInfo.javaName.equalsIgnoreCase(CodePage.GB18030.javaName)) {
            charsetCache = (new BuiltinCharsetProvider()).charsetForName(codePageInfo.javaName);
            return charsetCache;
        }
        else if (Charset.isSupported(codePageInfo.javaName)) {
            charsetCache = Charset.forName(codePageInfo.javaName);
            return charsetCache;
        }
        else {
            // When the runtime lacks the charset, this instance becomes UTF-8 for good:
            // codePageInfo changes too, so getCodePageNumber, getWebName and getPreamble report
            // UTF-8 from then on.
            codePageInfo = CodePage.UTF8;
            charsetCache = Charset.forName(codePageInfo.javaName);
            return charsetCache;
        }
    }

    /**
     * Tries to decode the rest of the input from the given position.
     * @return true if the whole rest of the input was succesfully
     * decoded, false otherwise.
     */
    private static boolean tryDecode(CharsetDecoder decoder, ByteBuffer in, int posFrom) {
        decoder.reset();
        in.position(posFrom);
        try {
            decoder.decode(in);
            return true;
        } catch (MalformedInputException mie) {
            // Moves back by the reported length of the bad sequence but never before posFrom.
            // decodeUtf8 discards this position, and other coding errors restore posFrom.
            in.position(Math.max(posFrom, in.position() - mie.getInputLength()));
            return false;
        } catch (UnmappableCharacterException uce) {
            in.position(Math.max(posFrom, in.position() - uce.getInputLength()));
            return false;
        } catch (CharacterCodingException cce) {
            in.position(posFrom);
            return false;
        }
    }

    public static HashProvider getCodePage(int codepage) {
        // Accepts numbers 0 to 65535 inclusive and throws IllegalArgumentException for any other.
        if (codepage < 0 || codepage > 65535) {
            throw new IllegalArgumentException("Valid values are between 0 and 65535, inclusive.\nParameter name: codepage");
        }
        HashProvider provider;
        // A hit on the first locked read returns at once. On a miss the lock is taken again and
        // the map checked again, so two threads asking for the same new number end up sharing one
        // cached instance.
        synchronized (cacheLock) {
            provider = (HashProvider) codePageCache.get(codepage);
        }

        if (provider == null) {
            synchronized (cacheLock) {
                provider = (HashProvider) codePageCache.get(codepage);

                if (provider == null) {
                    CodePage codePage;
                    switch (codepage) {
                        case 1200:
                            provider = getUnicode();
                            break;
                        case 1201:
                            provider = getBigEndianUnicode();
                            break;
                        case 65000:
                            provider = getUtf7();
                            break;
                        case 65001:
                            provider = getUtf8();
                            break;
                        case 720:
                            if (dos720Instance == null) {
                                dos720Instance = new HashProvider(CodePage.DOS720);
                            }
                            provider = dos720Instance;
                            break;
                        case 1252:
                            if (replaceFallbackInstance == null) {
                                // Only the 1252 instance from this path gets ReplaceFallback. A
                                // new HashProvider for WINDOWS_1252 built elsewhere, or a copy of
                                // this one, starts without it.
                                replaceFallbackInstance = new HashProvider(CodePage.WINDOWS_1252);
                                replaceFallbackInstance.encoderFallback = new ReplaceFallback();
                            }
                            provider = replaceFallbackInstance;
                            break;
                        case 20127:
                            provider = getAscii();
                            break;
                        default:
                            codePage = codePageByNumber.get(codepage);
                            if (codePage != null) {
                                // Every other number in the table gets its own instance on first
                                // request, so getCodePage(12000) returns an object separate from
                                // getUtf32().
                                provider = new HashProvider(codePage);
                            }
                            else {
                                // A number with no table entry, such as 1, gets the UTF-16LE
                                // instance, which is then cached under that number.
                                provider = getUnicode();
                            }
                            break;
                    }
                    codePageCache.put(codepage, provider);
                }
            }
        }

        return provider;
    }

    public static HashProvider getEncodingByName(String codePageName) {
        if (codePageName == null || codePageName.length() <= 0) {
            throw new IllegalArgumentException("The argument cannot be null or empty string.\r\nParameter name: codePageName");
        }
        // The DOS-862 web name is swapped for Cp862. The web-name map matches that to IBM862's
        // cp862, ignoring case, so the result is the 862 instance rather than the 720 one.
        if (CodePage.DOS862.webName.equalsIgnoreCase(codePageName)) {
            codePageName = "Cp862";
        }
        // Unlike forName, this method tries web names before JDK names.
        CodePage codePage = codePageByWebNameIgnoreCase.get(codePageName);
        if (codePage == null) {
            codePage = codePageByName.get(codePageName);
        }
        if (codePage == null) {
            throw new IllegalArgumentException(MessageFormatter.format("'{0}' is not a supported encoding name.\r\nParameter name: codePageName", codePageName));
        }
        //if code page unsupported by jdk return utf8 to avoid exception
        if (!needsSafeCharset(codePage.codePageNumber) && !Charset.isSupported(codePage.javaName)) {
            // Returning early keeps this unsupported number out of codePageCache on this path.
            return getUtf8();
        }
        return getCodePage(codePage.codePageNumber);
    }

    /**
     * Returns a UTF-32 instance, with big-endian byte order if requested.
     */
    public static HashProvider getUtf32BE(boolean bigEndian) {
        // The big-endian instance is built anew on each call and is not cached; false returns the
        // shared little-endian instance.
        if (bigEndian) {
            return new HashProvider(CodePage.UTF32BE);
        }
        else {
            return getUtf32();
        }
    }

    private CharsetEncoder createEncoder() {
        if (encoderFallback == null) {
            CharsetEncoder encoder = CoderCache.encoderFor(getCharset());

            // With these actions, bad or unmappable input becomes the encoder's replacement bytes,
            // so encode does not report errors for it. A fallback, when one is set, goes around
            // these settings through the wrapper below.
            encoder.onMalformedInput(CodingErrorAction.REPLACE);
            encoder.onUnmappableCharacter(CodingErrorAction.REPLACE);

            return encoder;
        }
        else {
            return new BufferingCharsetEncoder(CoderCache.encoderFor(getCharset()), encoderFallback);
        }
    }

    public static HashProvider getUnicode() {
        if (unicodeInstance == null) {
            unicodeInstance = new HashProvider(CodePage.UNICODE);
        }

        return unicodeInstance;
    }

    /**
     * Decodes the input bytes into Unicode chars.
     * @return input decoded from this encoding.
     */
    public final char[] getChars(byte[] bytes) {
        // A null array throws NullPointerException here. An empty array returns the shared
        // zero-length emptyChars.
        int length = bytes.length;
        ArrayUtils2.checkBounds(bytes, 0, length);
        if (length == 0) {
            return emptyChars;
        } else {
            // Output capacity equals the byte count, and the result array is cut to the chars
            // actually written.
            CharBuffer chars = CharBuffer.allocate(length);

            decodeInto(bytes, 0, length, chars);

            char[] charArray = new char[chars.limit()];
            chars.get(charArray);

            return charArray;
        }
    }

    public final byte[] getBytes(char[] bytes) {
        return getBytes(bytes, 0, bytes.length);
    }

    public final byte[] getBytesFromString(String text) {
        // Encodes through Charset.encode, so any encoder fallback set on this instance plays no
        // part.
        ByteBuffer result = getCharset().encode(text);
        return toByteArray(result);
    }

    /**
     * @return input encoded to this encoding.
     */
    public final byte[] getBytes(char[] v, int start, int length) {
        CharBuffer inputBuffer = CharBuffer.wrap(v, start, length);

        CharsetEncoder encoder = createEncoder();

        ByteBuffer bytes;
        try {
            // If encoding reports an error, the input is wrapped again because the failed pass
            // moved its position. Charset.encode then produces bytes using replacement actions,
            // without the fallback.
            bytes = encoder.encode(inputBuffer);

            return toByteArray(bytes);
        } catch (CharacterCodingException ex) {
            inputBuffer = CharBuffer.wrap(v, start, length);
            bytes = getCharset().encode(inputBuffer);

            return toByteArray(bytes);
        }
    }

    public final String getString(byte[] bytes) {
        return getString(bytes, 0, bytes.length);
    }

    /**
     * Decodes the input bytes into the given char array.
     * @return the number of input bytes consumed
     */
    public final int getChars(byte[] bytes, char[] chars) {
        // Writes from index 0 of chars and stops once it is full. The return value is the number
        // of bytes consumed, because the offset is 0.
        CharBuffer charBuf = CharBuffer.wrap(chars);
        return decodeInto(bytes, 0, bytes.length, charBuf);
    }

    public final String getString(byte[] bytes, int byteIndex, int byteCount) {
        ArrayUtils2.checkBounds(bytes, byteIndex, byteCount);
        if (byteCount == 0) {
            return "";
        }
        // Capacity equals byteCount, so decoded text longer than that is cut off. toString reads
        // the flipped buffer from 0 to the chars written.
        CharBuffer cb = CharBuffer.allocate(byteCount);
        decodeInto(bytes, byteIndex, byteCount, cb);
        return cb.toString();
    }

    /**
     * @return the maximum size (in bytes) of the output on the current encoder/encoding.
     * @param charCount the number of chars to encode
     */
    public final int maxBytesFor(int charCount) {
        CharsetEncoder encoder = createEncoder();
        // The float product is truncated to int, and very large products clamp at
        // Integer.MAX_VALUE. For example, an encoder reporting 3.0 bytes per char gives 30 for 10
        // chars.
        return (int) (charCount * encoder.maxBytesPerChar());
    }

    /**
     * @return the maximum size (in chars) of the output on the resulting
     * decoder (or there and back encoder/decoder), without content validation.
     */
    public final int getMaxCharCount() {
        CharsetDecoder decoder = createDecoder();
        // The float product is truncated; a decoder reporting 1.0 chars per byte gives 1026.
        return (int) (decoder.maxCharsPerByte() * 1026f);
    }

    public byte[] getPreamble() {
        // Switches on the current entry, so an instance that fell back to UTF8 returns the UTF-8
        // mark. UTF-7 and every non-Unicode code page get an empty array.
        switch (this.codePageInfo) {
            case UTF8:
                return utf8Preamble;
            case UNICODE:
                return unicodePreamble;
            case BIG_ENDIAN_UNICODE:
                return bigEndianUnicodePreamble;
            case UTF32:
                return utf32Preamble;
            case UTF32BE:
                return utf32BEPreamble;
            default:
                return emptyPreamble;
        }
    }

    public final void setEncoderFallback(TextEncoder newFallback) {
        // Applies to encoders created later by createEncoder and getEncoder, not to
        // getBytesFromString or encodeInto. Instances from getCodePage and the static getters are
        // shared, so setting this affects every holder of that instance.
        encoderFallback = newFallback;
    }

    /**
     * Writes the input string to the output byte array.
     *
     * @param aString the input to read characters from
     * @param inputEnd the index in the input to stop at
     * @param outputBytes the output to write bytes to
     * @param outputIndex the index in the output to start writing at
     */
    public final int encodeInto(String aString, int inputEnd, byte[] outputBytes, int outputIndex) {
        // Encodes chars 0 to inputEnd through Charset.encode, without the fallback, and copies
        // every produced byte starting at outputIndex; the copy throws if outputBytes lacks room.
        // Because the encoded buffer starts at 0, the return value is the byte count: héllo with
        // inputEnd 5 in UTF-8 gives 6.
        CharBuffer inputBuffer = CharBuffer.wrap(aString, 0, inputEnd + 0);

        ByteBuffer bytes = getCharset().encode(inputBuffer);

        bytes.get(outputBytes, outputIndex, bytes.remaining());

        return bytes.position();
    }

    public final int getCodePageNumber() {
        return codePageInfo.codePageNumber;
    }

    public final String getBodyName() {
        return codePageInfo.bodyName;
    }

    public final boolean isSingleByte() {
        // createEncoder runs outside the try, so its exceptions propagate; only a failure from
        // maxBytesPerChar yields false.
        CharsetEncoder encoder = createEncoder();
        try {
            return encoder.maxBytesPerChar() <= 1.0;
        } catch (Exception exc) {
            return false;
        }
    }

    public final String getWebName() {
        return codePageInfo.webName;
    }

    @Override
    public String toString() {
        return codePageInfo.webName;
    }

    public HashProvider copy() {
        // Goes back through the constructor's support check, and does not carry over the fallback
        // or the resolved Charset. A copy of the 1252 instance therefore encodes without
        // ReplaceFallback.
        return new HashProvider(this.codePageInfo);
    }

    public final int getWindowsCodePage() {
        return codePageInfo.codePageNumber;
    }

    public final ByteChunkDecoder getDecoder() {
        return new ByteChunkDecoder(createDecoder());
    }

    public final EncoderWrapper getEncoder() {
        // The caller keeps this encoder (a writer's), so it is a new one, not the thread's pooled
        // encoder that createEncoder hands to one-off conversions.
        CharsetEncoder encoder = getCharset().newEncoder().onMalformedInput(CodingErrorAction.REPLACE)
                .onUnmappableCharacter(CodingErrorAction.REPLACE);
        // The fallback is read once here, so a later setEncoderFallback does not change a wrapper
        // that was already returned.
        return new EncoderWrapper(encoderFallback == null ? encoder : new BufferingCharsetEncoder(encoder, encoderFallback));
    }
}
