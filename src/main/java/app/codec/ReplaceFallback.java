/*
 * Serves as HashProvider's fallback for code page 1252, narrowing each char to its low byte; bytes
 * that read as signed -128, -114 or -98 become 63 ('?').
 */
package app.codec;

final class ReplaceFallback implements TextEncoder {
    @Override
    public final byte[] encode(BufferingCharsetEncoder encoder, char[] input) {
        int length = input.length;
        byte[] output = new byte[length];

        for(int i = 0; i < length; ++i) {
            byte out = (byte)input[i];
            if(out == -128 || out == -114 || out == -98) {
                out = 63;
            }

            output[i] = out;
        }

        return output;
    }
}
