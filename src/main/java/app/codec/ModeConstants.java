/*
 * Defines the int constants 1 and 2 and, in the static initializer, gathers them in ascending
 * order into a private array.
 */
package app.codec;

public final class ModeConstants
{
    public static final int VALUE_TWO = 2;
    public static final int VALUE_ONE;
    private static final int[] VALUES;

    protected ModeConstants()
    {
    }
    static
    {
        VALUE_ONE = 1;
        int[] values = new int[2];
        values[0] = ModeConstants.VALUE_ONE;
        values[1] = ModeConstants.VALUE_TWO;
        VALUES = values;
    }

}
