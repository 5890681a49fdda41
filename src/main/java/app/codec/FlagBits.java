package app.codec;

/**
 * Provides methods to check specific bits/flags set.
 */
public final class FlagBits
{
    /**
     * @return Whether bit 0, lowest significance, is set or not
     */
    public static boolean isBit0Set(int i)
    {
        return (i & 1) != 0;
    }

    /**
     * @return Whether bit 0 or bit 1 is set while bit 2 is clear
     */
    public static boolean isMaskedSet(int i)
    {
        // 1, 2 and 3 give true; 0, 4, 5, 6 and 7 give false.
        return (i & 3) != 0 && (i & 4) == 0;
    }

    /**
     * @return Whether bit 1, lowest second significance, is set or not.
     */
    public static boolean isBit1Set(int i)
    {
        return (i & 2) != 0;
    }
}
