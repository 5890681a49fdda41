/*
 * Turns colour names into RgbColor constants. A static initializer fills one shared dictionary
 * once, when the class is first used, and findColor is the only code that reads it. The table
 * holds full dark, light and medium names, their dk, lt and med abbreviations, and both gray and
 * grey spellings, and each of these variants points at the same constant as its full form. A
 * lookup that finds no entry returns RgbColor.TRANSPARENT instead of null, so callers always get a
 * colour back.
 */
package app.codec;

//
// Lookup of named colours, including the dk/lt/med abbreviated names
//
public final class NamedColors {

    /**
     * Holds every name-to-colour entry, keyed by the exact strings added below, and is shared by
     * all callers because it is static. Values go in as RgbColor constants and come back out
     * through a cast in findColor, so any value of another type added here would make that cast
     * throw ClassCastException.
     */
    private static StringDictionary2 colorMap = new StringDictionary2(false);

    static {

        // Runs once during class initialization, before any findColor call can read the map, so
        // lookups see the complete table. Entries are listed alphabetically ignoring case, with
        // each abbreviated form placed where it sorts. Because the list is sorted, a name that is
        // already present is easy to find before adding a new one.
        colorMap.add("aliceBlue", RgbColor.ALICE_BLUE);
        colorMap.add("antiqueWhite", RgbColor.ANTIQUE_WHITE);
        colorMap.add("aqua", RgbColor.CYAN);
        colorMap.add("aquamarine", RgbColor.AQUAMARINE);
        colorMap.add("azure", RgbColor.AZURE);
        colorMap.add("beige", RgbColor.BEIGE);
        colorMap.add("bisque", RgbColor.BISQUE);
        colorMap.add("black", RgbColor.BLACK);
        colorMap.add("blanchedAlmond", RgbColor.BLANCHED_ALMOND);
        colorMap.add("blue", RgbColor.BLUE);
        colorMap.add("blueViolet", RgbColor.BLUE_VIOLET);
        colorMap.add("brown", RgbColor.BROWN);
        colorMap.add("burlyWood", RgbColor.BURLYWOOD);
        colorMap.add("cadetBlue", RgbColor.CADET_BLUE);
        colorMap.add("chartreuse", RgbColor.CHARTREUSE);
        colorMap.add("chocolate", RgbColor.CHOCOLATE);
        colorMap.add("coral", RgbColor.CORAL);
        colorMap.add("cornflowerBlue", RgbColor.CORNFLOWER_BLUE);
        colorMap.add("cornsilk", RgbColor.CORNSILK);
        colorMap.add("crimson", RgbColor.CRIMSON);
        colorMap.add("cyan", RgbColor.AQUA);
        colorMap.add("darkBlue", RgbColor.DARK_BLUE);
        colorMap.add("darkCyan", RgbColor.DARK_CYAN);
        colorMap.add("darkGoldenrod", RgbColor.DARK_GOLDENROD);
        colorMap.add("darkGray", RgbColor.DARK_GRAY);
        colorMap.add("darkGreen", RgbColor.DARK_GREEN);
        // Every grey shade is registered under both the gray and the grey spelling, here darkGray
        // and darkGrey, both giving DARK_GRAY. A new grey shade needs both keys to keep that
        // pairing, or one spelling will miss and return TRANSPARENT.
        colorMap.add("darkGrey", RgbColor.DARK_GRAY);
        colorMap.add("darkKhaki", RgbColor.DARK_KHAKI);
        colorMap.add("darkMagenta", RgbColor.DARK_MAGENTA);
        colorMap.add("darkOliveGreen", RgbColor.DARK_OLIVE_GREEN);
        colorMap.add("darkOrange", RgbColor.DARK_ORANGE);
        colorMap.add("darkOrchid", RgbColor.DARK_ORCHID);
        colorMap.add("darkRed", RgbColor.DARK_RED);
        colorMap.add("darkSalmon", RgbColor.DARK_SALMON);
        colorMap.add("darkSeaGreen", RgbColor.DARK_SEA_GREEN);
        colorMap.add("darkSlateBlue", RgbColor.DARK_SLATE_BLUE);
        colorMap.add("darkSlateGray", RgbColor.DARK_SLATE_GRAY);
        colorMap.add("darkSlateGrey", RgbColor.DARK_SLATE_GRAY);
        colorMap.add("darkTurquoise", RgbColor.DARK_TURQUOISE);
        colorMap.add("darkViolet", RgbColor.DARK_VIOLET);
        colorMap.add("deepPink", RgbColor.DEEP_PINK);
        colorMap.add("deepSkyBlue", RgbColor.DEEP_SKY_BLUE);
        colorMap.add("dimGray", RgbColor.DIM_GRAY);
        colorMap.add("dimGrey", RgbColor.DIM_GRAY);
        // Each dk entry repeats one of the nineteen dark entries above with the same constant. For
        // example, findColor("dkSlateGrey") and findColor("darkSlateGray") both return
        // DARK_SLATE_GRAY. Changing the colour of a dark name means changing its dk twin as well,
        // or the two names will give different results.
        colorMap.add("dkBlue", RgbColor.DARK_BLUE);
        colorMap.add("dkCyan", RgbColor.DARK_CYAN);
        colorMap.add("dkGoldenrod", RgbColor.DARK_GOLDENROD);
        colorMap.add("dkGray", RgbColor.DARK_GRAY);
        colorMap.add("dkGreen", RgbColor.DARK_GREEN);
        colorMap.add("dkGrey", RgbColor.DARK_GRAY);
        colorMap.add("dkKhaki", RgbColor.DARK_KHAKI);
        colorMap.add("dkMagenta", RgbColor.DARK_MAGENTA);
        colorMap.add("dkOliveGreen", RgbColor.DARK_OLIVE_GREEN);
        colorMap.add("dkOrange", RgbColor.DARK_ORANGE);
        colorMap.add("dkOrchid", RgbColor.DARK_ORCHID);
        colorMap.add("dkRed", RgbColor.DARK_RED);
        colorMap.add("dkSalmon", RgbColor.DARK_SALMON);
        colorMap.add("dkSeaGreen", RgbColor.DARK_SEA_GREEN);
        colorMap.add("dkSlateBlue", RgbColor.DARK_SLATE_BLUE);
        colorMap.add("dkSlateGray", RgbColor.DARK_SLATE_GRAY);
        colorMap.add("dkSlateGrey", RgbColor.DARK_SLATE_GRAY);
        colorMap.add("dkTurquoise", RgbColor.DARK_TURQUOISE);
        colorMap.add("dkViolet", RgbColor.DARK_VIOLET);
        colorMap.add("dodgerBlue", RgbColor.DODGER_BLUE);
        colorMap.add("firebrick", RgbColor.FIREBRICK);
        colorMap.add("floralWhite", RgbColor.FLORAL_WHITE);
        colorMap.add("forestGreen", RgbColor.FOREST_GREEN);
        colorMap.add("fuchsia", RgbColor.MAGENTA);
        colorMap.add("gainsboro", RgbColor.GAINSBORO);
        colorMap.add("ghostWhite", RgbColor.GHOST_WHITE);
        colorMap.add("gold", RgbColor.GOLD);
        colorMap.add("goldenrod", RgbColor.GOLDENROD);
        colorMap.add("gray", RgbColor.GRAY);
        colorMap.add("green", RgbColor.GREEN);
        colorMap.add("greenYellow", RgbColor.GREEN_YELLOW);
        colorMap.add("grey", RgbColor.GRAY);
        colorMap.add("honeydew", RgbColor.HONEYDEW);
        colorMap.add("hotPink", RgbColor.HOT_PINK);
        colorMap.add("indianRed", RgbColor.INDIAN_RED);
        colorMap.add("indigo", RgbColor.INDIGO);
        colorMap.add("ivory", RgbColor.IVORY);
        colorMap.add("khaki", RgbColor.KHAKI);
        colorMap.add("lavender", RgbColor.LAVENDER);
        colorMap.add("lavenderBlush", RgbColor.LAVENDER_BLUSH);
        colorMap.add("lawnGreen", RgbColor.LAWN_GREEN);
        colorMap.add("lemonChiffon", RgbColor.LEMON_CHIFFON);
        colorMap.add("lightBlue", RgbColor.LIGHT_BLUE);
        colorMap.add("lightCoral", RgbColor.LIGHT_CORAL);
        colorMap.add("lightCyan", RgbColor.LIGHT_CYAN);
        colorMap.add("lightGoldenrodYellow", RgbColor.LIGHT_GOLDENROD_YELLOW);
        colorMap.add("lightGray", RgbColor.LIGHT_GRAY);
        colorMap.add("lightGreen", RgbColor.LIGHT_GREEN);
        colorMap.add("lightGrey", RgbColor.LIGHT_GRAY);
        colorMap.add("lightPink", RgbColor.LIGHT_PINK);
        colorMap.add("lightSalmon", RgbColor.LIGHT_SALMON);
        colorMap.add("lightSeaGreen", RgbColor.LIGHT_SEA_GREEN);
        colorMap.add("lightSkyBlue", RgbColor.LIGHT_SKY_BLUE);
        colorMap.add("lightSlateGray", RgbColor.LIGHT_SLATE_GRAY);
        colorMap.add("lightSlateGrey", RgbColor.LIGHT_SLATE_GRAY);
        colorMap.add("lightSteelBlue", RgbColor.LIGHT_STEEL_BLUE);
        colorMap.add("lightYellow", RgbColor.LIGHT_YELLOW);
        colorMap.add("lime", RgbColor.LIME);
        colorMap.add("limeGreen", RgbColor.LIME_GREEN);
        colorMap.add("linen", RgbColor.LINEN);
        // Each of the fifteen lt entries mirrors a light entry with the same constant. For
        // example, ltGoldenrodYellow and lightGoldenrodYellow both give LIGHT_GOLDENROD_YELLOW.
        // Edits to one form must be repeated in the other.
        colorMap.add("ltBlue", RgbColor.LIGHT_BLUE);
        colorMap.add("ltCoral", RgbColor.LIGHT_CORAL);
        colorMap.add("ltCyan", RgbColor.LIGHT_CYAN);
        colorMap.add("ltGoldenrodYellow", RgbColor.LIGHT_GOLDENROD_YELLOW);
        colorMap.add("ltGray", RgbColor.LIGHT_GRAY);
        colorMap.add("ltGreen", RgbColor.LIGHT_GREEN);
        colorMap.add("ltGrey", RgbColor.LIGHT_GRAY);
        colorMap.add("ltPink", RgbColor.LIGHT_PINK);
        colorMap.add("ltSalmon", RgbColor.LIGHT_SALMON);
        colorMap.add("ltSeaGreen", RgbColor.LIGHT_SEA_GREEN);
        colorMap.add("ltSkyBlue", RgbColor.LIGHT_SKY_BLUE);
        colorMap.add("ltSlateGray", RgbColor.LIGHT_SLATE_GRAY);
        colorMap.add("ltSlateGrey", RgbColor.LIGHT_SLATE_GRAY);
        colorMap.add("ltSteelBlue", RgbColor.LIGHT_STEEL_BLUE);
        colorMap.add("ltYellow", RgbColor.LIGHT_YELLOW);
        colorMap.add("magenta", RgbColor.FUCHSIA);
        colorMap.add("maroon", RgbColor.MAROON);
        // The med abbreviations are mixed in among the medium names, because case-insensitive
        // sorting places medA and medB before medium and the rest after it. All nine medium names
        // have a med twin with the same constant, so medAquamarine and mediumAquamarine both give
        // MEDIUM_AQUAMARINE.
        colorMap.add("medAquamarine", RgbColor.MEDIUM_AQUAMARINE);
        colorMap.add("medBlue", RgbColor.MEDIUM_BLUE);
        colorMap.add("mediumAquamarine", RgbColor.MEDIUM_AQUAMARINE);
        colorMap.add("mediumBlue", RgbColor.MEDIUM_BLUE);
        colorMap.add("mediumOrchid", RgbColor.MEDIUM_ORCHID);
        colorMap.add("mediumPurple", RgbColor.MEDIUM_PURPLE);
        colorMap.add("mediumSeaGreen", RgbColor.MEDIUM_SEA_GREEN);
        colorMap.add("mediumSlateBlue", RgbColor.MEDIUM_SLATE_BLUE);
        colorMap.add("mediumSpringGreen", RgbColor.MEDIUM_SPRING_GREEN);
        colorMap.add("mediumTurquoise", RgbColor.MEDIUM_TURQUOISE);
        colorMap.add("mediumVioletRed", RgbColor.MEDIUM_VIOLET_RED);
        colorMap.add("medOrchid", RgbColor.MEDIUM_ORCHID);
        colorMap.add("medPurple", RgbColor.MEDIUM_PURPLE);
        colorMap.add("medSeaGreen", RgbColor.MEDIUM_SEA_GREEN);
        colorMap.add("medSlateBlue", RgbColor.MEDIUM_SLATE_BLUE);
        colorMap.add("medSpringGreen", RgbColor.MEDIUM_SPRING_GREEN);
        colorMap.add("medTurquoise", RgbColor.MEDIUM_TURQUOISE);
        colorMap.add("medVioletRed", RgbColor.MEDIUM_VIOLET_RED);
        colorMap.add("midnightBlue", RgbColor.MIDNIGHT_BLUE);
        colorMap.add("mintCream", RgbColor.MINT_CREAM);
        colorMap.add("mistyRose", RgbColor.MISTY_ROSE);
        colorMap.add("moccasin", RgbColor.MOCCASIN);
        colorMap.add("navajoWhite", RgbColor.NAVAJO_WHITE);
        colorMap.add("navy", RgbColor.NAVY);
        colorMap.add("oldLace", RgbColor.OLD_LACE);
        colorMap.add("olive", RgbColor.OLIVE);
        colorMap.add("oliveDrab", RgbColor.OLIVE_DRAB);
        colorMap.add("orange", RgbColor.ORANGE);
        colorMap.add("orangeRed", RgbColor.ORANGE_RED);
        colorMap.add("orchid", RgbColor.ORCHID);
        colorMap.add("paleGoldenrod", RgbColor.PALE_GOLDENROD);
        colorMap.add("paleGreen", RgbColor.PALE_GREEN);
        colorMap.add("paleTurquoise", RgbColor.PALE_TURQUOISE);
        colorMap.add("paleVioletRed", RgbColor.PALE_VIOLET_RED);
        colorMap.add("papayaWhip", RgbColor.PAPAYA_WHIP);
        colorMap.add("peachPuff", RgbColor.PEACH_PUFF);
        colorMap.add("peru", RgbColor.PERU);
        colorMap.add("pink", RgbColor.PINK);
        colorMap.add("plum", RgbColor.PLUM);
        colorMap.add("powderBlue", RgbColor.POWDER_BLUE);
        colorMap.add("purple", RgbColor.PURPLE);
        colorMap.add("red", RgbColor.RED);
        colorMap.add("rosyBrown", RgbColor.ROSY_BROWN);
        colorMap.add("royalBlue", RgbColor.ROYAL_BLUE);
        colorMap.add("saddleBrown", RgbColor.SADDLE_BROWN);
        colorMap.add("salmon", RgbColor.SALMON);
        colorMap.add("sandyBrown", RgbColor.SANDY_BROWN);
        colorMap.add("seaGreen", RgbColor.SEA_GREEN);
        colorMap.add("seaShell", RgbColor.SEA_SHELL);
        colorMap.add("sienna", RgbColor.SIENNA);
        colorMap.add("silver", RgbColor.SILVER);
        colorMap.add("skyBlue", RgbColor.SKY_BLUE);
        colorMap.add("slateBlue", RgbColor.SLATE_BLUE);
        colorMap.add("slateGray", RgbColor.SLATE_GRAY);
        colorMap.add("slateGrey", RgbColor.SLATE_GRAY);
        colorMap.add("snow", RgbColor.SNOW);
        colorMap.add("springGreen", RgbColor.SPRING_GREEN);
        colorMap.add("steelBlue", RgbColor.STEEL_BLUE);
        colorMap.add("tan", RgbColor.TAN);
        colorMap.add("teal", RgbColor.TEAL);
        colorMap.add("thistle", RgbColor.THISTLE);
        colorMap.add("tomato", RgbColor.TOMATO);
        colorMap.add("turquoise", RgbColor.TURQUOISE);
        colorMap.add("violet", RgbColor.VIOLET);
        colorMap.add("wheat", RgbColor.WHEAT);
        colorMap.add("white", RgbColor.WHITE);
        colorMap.add("whiteSmoke", RgbColor.WHITE_SMOKE);
        colorMap.add("yellow", RgbColor.YELLOW);
        colorMap.add("yellowGreen", RgbColor.YELLOW_GREEN);
    }

    /**
     * Resolves a name with one dictionary lookup on the string exactly as passed, doing no
     * trimming or reformatting first. How keys are compared is decided by StringDictionary2, which
     * was built with false above. No entry maps to TRANSPARENT, so a TRANSPARENT result always
     * means the name was not found. A caller that must reject unknown names can test for that
     * value instead of testing for null.
     */
    public static RgbColor findColor(String name) {

        // The dictionary's get returns a type wider than RgbColor, so the cast is needed for var
        // to infer RgbColor. The cast succeeds here because every value added in the static block
        // is an RgbColor constant.
        var color = (RgbColor) colorMap.get(name);
        // A null from get means no entry matched the name, and control falls through to the
        // TRANSPARENT return below. For example, findColor("aqua") finds its entry and returns
        // CYAN at once, while findColor("chartreuse2") has no key and gets TRANSPARENT. For empty
        // or null names, the result depends on what StringDictionary2's get returns for them. If
        // it returns null, they too end in TRANSPARENT.
        if (color != null) {
            return color;
        }

        // Unknown names fall back to the default colour
        return RgbColor.TRANSPARENT;
    }
}
