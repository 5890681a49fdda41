package app.codec;

public final class PackedBits {

    // Each entry holds a key in one half and a code in the other; codes whose key
    // is fully contained in the given flags are combined.
    private static int unpack(int desired, long[] arr, boolean hi) {
        int code = 0;
        // With hi, the key is the low 32 bits and the code the high 32; the int cast keeps the
        // lower half after shifting. A zero key always matches.
        int keyShift = hi ? 0 : 32;
        int codeShift = hi ? 32 : 0;
        for (long v : arr) {
            int key = (int) (v >> keyShift);
            if ((desired & key) == key) code |= (int) (v >> codeShift);
        }
        return code;
    }

    public static int unpackHigh(int desired, long[] arr) {
        return unpack(desired, arr, true);
    }

    public static int unpackLow(int desired, long[] arr) {
        return unpack(desired, arr, false);
    }
}
