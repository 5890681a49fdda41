/*
 * Chooses a fallback font for a single code point. The code point's Unicode range selects one
 * ordered list of family names. For East Asian text, one of two lists is chosen depending on
 * whether the base font's family is in a fixed East Asian name list. Each listed family is
 * resolved through the ResourceProvider and accepted only if its coverage reports support. The
 * public methods differ only in whether they return the descriptor or its family name, and in the
 * coverage flag they pass.
 */
package app.codec;

/**
 * 字体备选
 */
public final class FontFallback
{
    // 默认字体
    private static String[] DEFAULT_FONTS = new String[]{"Arial Unicode MS"};

    // 括号和标点字符的备选字体
    private static String[] PUNCTUATION_FONTS = new String[]{"Arial", "Cambria Math", "MS UI Gothic", "Arial Unicode MS"};

    // 符号的备选字体
    private static String[] SYMBOL_FONTS = new String[]{"Segoe UI Symbol", "Arial Unicode MS"};

    // 表情字体
    private static String[] EMOJI_FONTS = new String[]{"Segoe UI Emoji", "Segoe UI Symbol", "Arial Unicode MS"};

    // 中日韩字符的首选备选字体
    private static String[] CJK_FONTS_PRIMARY = new String[]{"Cambria Math", "MS UI Gothic", "PMingLiU", "SimSun", "Microsoft JhengHei", "Batang", "Arial Unicode MS"};

    // 中日韩字符的备选字体
    private static String[] CJK_FONTS_SECONDARY = new String[]{"MS Mincho", "PMingLiU", "SimSun", "Microsoft JhengHei", "DotumChe", "Arial Unicode MS"};

    // 阿拉伯语的字体
    private static String[] ARABIC_FONTS = new String[]{"Arial", "Courier New", "Simplified Arabic Fixed", "DejaVu Sans Mono", "Arial Unicode MS"};

    // 泰米尔语的字体
    private static String[] INDIC_FONTS_A = new String[]{"Vijaya", "Arial Unicode MS"};

    // 泰卢固语的字体
    private static String[] INDIC_FONTS_B = new String[]{"Vani", "Arial Unicode MS"};

    // 马拉雅拉姆语的字体
    private static String[] INDIC_FONTS_C = new String[]{"Kartika", "Nirmala UI", "Arial Unicode MS"};

    // 泰语的字体
    private static String[] THAI_FONTS = new String[]{"Angsana New", "Arial Unicode MS"};

    // 彝语
    private static String[] YI_FONTS = new String[]{"Microsoft Yi Baiti", "Arial Unicode MS"};

    // 蒙语
    private static String[] MONGOLIAN_FONTS = new String[]{"Mongolian Baiti", "Arial Unicode MS"};

    // 私有用字体
    private static String[] PRIVATE_USE_FONTS = new String[]{"EUDC", "Arial Unicode MS"};

    // 拉丁文字体
    private static String[] LATIN_FONTS = new String[]{"Calibri", "Arial Unicode MS"};

    // 缅甸字体
    private static String[] MYANMAR_FONTS = new String[]{"Myanmar Text", "Arial Unicode MS"};

    // 衣索比亚字体
    private static String[] ETHIOPIC_FONTS = new String[]{"Nyala", "Arial Unicode MS"};

    // 古文字字体
    private static String[] HISTORIC_FONTS = new String[]{"Segoe UI Historic", "Segoe UI Symbol", "Arial Unicode MS"};

    // 使用首选备选字体的东亚字体名称
    private static String[] CJK_FONT_NAMES = new String[]
            {
                    "Times New Roman",
                    "Dotum", "DotumChe", "Gulim", "GulimChe",
                    "SimSun", "SimSun-ExtB", "NSimSun",
                    "MingLiU", "MingLiU-ExtB", "MingLiU_HKSCS", "MingLiU_HKSCS-ExtB", "PMingLiU", "PMingLiU-ExtB",
                    "Batang", "BatangChe",
                    "Gungush", "GungushChe",
                    "Malgun Gothic",
                    "MS Gothic", "MS PGothic", "MS UI Gothic"
            };

    // 字体管理器
    private ResourceProvider fontManager;

    /**
     * For every candidate in lookupFont, the provider is asked for a family name with a second
     * argument of 0.
     */
    public FontFallback(ResourceProvider fontManager)
    {
        this.fontManager = fontManager;
    }

    /**
     * Picks one candidate list from the code point's range, then scans only that list. The result
     * is the first candidate that resolves and whose coverage supports the code point under
     * confidenceCap.
     */
    private FontDescriptor lookupFont(FontDescriptor fontDescriptor, int codePoint, boolean confidenceCap)
    {
        String[] fonts;
        boolean matched;

        // 拉丁文
        if (codePoint < 256)
        {
            fonts = LATIN_FONTS;
        }
        // 符号
        else if ((codePoint >= 9728 && codePoint <= 10175) || (codePoint >= 10240 && codePoint <= 10495) || (codePoint >= 11008 && codePoint <= 11359))
        {
            fonts = SYMBOL_FONTS;
        }
        // 括号和标点字符的备选字体
        else if (codePoint >= 8192 && codePoint <= 11391)
        {
            fonts = PUNCTUATION_FONTS;
        }
        // 中日韩字符
        else if ((codePoint >= 11904 && codePoint <= 12031) || (codePoint >= 12288 && codePoint <= 40959) ||
                (codePoint >= 44032 && codePoint <= 55215) ||
                (codePoint >= 65280 && codePoint <= 65519))
        {
            // 基础字体是否属于东亚字体
            String familyName = fontDescriptor.getFamilyName();
            // The base font's family is compared with each listed East Asian name through
            // PdfUtils.sameText, and the first match stops the scan. With a base family of SimSun,
            // code point 20013 gets CJK_FONTS_PRIMARY; with an unlisted family it gets
            // CJK_FONTS_SECONDARY.
            String[] namesCJK = CJK_FONT_NAMES;
            int length = namesCJK.length;
            int index = 0;
            while (true)
            {
                if (index >= length)
                {
                    matched = false;
                    break;
                }
                if (PdfUtils.sameText(namesCJK[index], familyName))
                {
                    matched = true;
                    break;
                }
                index++;
            }

            if (matched)
            {
                fonts = CJK_FONTS_PRIMARY;
            }
            else
            {
                fonts = CJK_FONTS_SECONDARY;
            }
        }
        // 泰米尔语的字体
        else if (codePoint >= 2944 && codePoint <= 3071)
        {
            fonts = INDIC_FONTS_A;
        }
        // 泰卢固语的字体
        else if (codePoint >= 3072 && codePoint <= 3199)
        {
            fonts = INDIC_FONTS_B;
        }
        // 马拉雅拉姆语的字体
        else if (codePoint >= 3328 && codePoint <= 3455)
        {
            fonts = INDIC_FONTS_C;
        }
        // 泰语的字体
        else if (codePoint >= 3584 && codePoint <= 3711)
        {
            fonts = THAI_FONTS;
        }
        // 阿拉伯语的字体
        else if ((codePoint >= 1536 && codePoint <= 1791) || (codePoint >= 64336 && codePoint <= 65023) || (codePoint >= 65136 && codePoint <= 65279))
        {
            fonts = ARABIC_FONTS;
        }
        else if (codePoint >= 40960 && codePoint <= 42127)
        {
            // 彝语
            fonts = YI_FONTS;
        }
        else if (codePoint >= 6144 && codePoint <= 6399)
        {
            // 蒙语
            fonts = MONGOLIAN_FONTS;
        }
        else if (codePoint >= 4096 && codePoint <= 4255)
        {
            // 缅甸语
            fonts = MYANMAR_FONTS;
        }
        else if ((codePoint >= 57344 && codePoint <= 63743) || (codePoint >= 983040 && codePoint <= 1048573) || (codePoint >= 1048576 && codePoint <= 1114109))
        {
            // 私用
            fonts = PRIVATE_USE_FONTS;
        }
        else if (4608 <= codePoint && codePoint <= 4991)
        {
            fonts = ETHIOPIC_FONTS;
        }
        else if (5792 <= codePoint && codePoint <= 5887)
        {
            fonts = HISTORIC_FONTS;
        }
        else if (codePoint >= 127744 && codePoint <= 128511)
        {
            fonts = EMOJI_FONTS;
        }
        else
        {
            fonts = DEFAULT_FONTS;
        }

        // 返回第一个支持该字符的备选字体
        for (String fallbackLangFontFamily : fonts)
        {
            FontDescriptor fallbackFD = this.fontManager.findResource(fallbackLangFontFamily, 0);

            if (fallbackFD != null && fallbackFD.getCoverage().supports(codePoint, confidenceCap))
            {
                return fallbackFD;
            }
        }

        // Null means no family in the chosen list both exists and covers the code point;
        // DEFAULT_FONTS is not tried as a second pass.
        return null;
    }

    /**
     * 查找支持该字符的备选字体
     */
    public final FontDescriptor findFont(FontDescriptor baseFont, int codePoint)
    {
        return this.lookupFont(baseFont, codePoint, true);
    }

    /**
     * 查找支持该字符的备选字体名称
     */
    public final String getFontName(FontDescriptor baseFont, int codePoint)
    {
        // Like findFont, this overload passes true as the coverage flag, then unwraps the family
        // name.
        return this.getFontName(baseFont, codePoint, true);
    }

    /**
     * 查找支持该字符的备选字体名称，找不到时返回 null
     */
    public final String getFontName(FontDescriptor baseFont, int codePoint, boolean z)
    {
        // z is passed through unchanged as confidenceCap for every coverage check.
        FontDescriptor fontDescriptor = this.lookupFont(baseFont, codePoint, z);

        if (fontDescriptor != null)
        {
            return fontDescriptor.getFamilyName();
        }

        return null;
    }
}
