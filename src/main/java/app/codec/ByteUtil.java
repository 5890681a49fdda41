package app.codec;

public abstract class ByteUtil
{
    // 数组辅助方法。

    /**
     * Checks if the first seven elements of an array are all zero
     *
     * @param array array
     * @return all zero
     */
    public static boolean isAllZero(long[] array)
    {
        // Only indices 0 to 6 are checked, so the array needs at least seven elements.
        for (int i = 0; i < 7; i++)
        {
            if (array[i] != 0)
                return false;
        }
        return true;
    }
}
