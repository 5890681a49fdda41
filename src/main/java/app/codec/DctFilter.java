package app.codec;

import java.util.HashMap;

/**
 * The LZW stream filter (/LZWDecode, early change 1). With the transform set, samples go through
 * the TIFF horizontal-difference predictor first and /DecodeParms names it with the colours, bits
 * per component and columns it needs.
 */
final class DctFilter extends PdfStreamFilter {
    private static final int CLEAR = 256;
    private static final int END = 257;
    private int bufferSize = 8;
    private int width = 1;
    private int colors = 1;
    private boolean transform;

    /** Bits per component of the predicted samples. */
    void setBufferSize(int value) {
        bufferSize = value;
    }

    /** Samples per row (/Columns). */
    void setWidth(int value) {
        width = value;
    }

    void setColors(int value) {
        colors = value;
    }

    /** Whether the TIFF predictor (/Predictor 2) is applied before encoding. */
    void setTransform(boolean value) {
        transform = value;
    }

    @Override
    final String getDecodeParms() {
        if (!transform) {
            return null;
        }
        return "<</Predictor 2 /Colors " + colors + " /BitsPerComponent " + bufferSize
                + " /Columns " + width + ">>";
    }

    @Override
    final String getFilterName() {
        return "/LZWDecode";
    }

    @Override
    final DataStream encode(DataStream output) {
        return new ForwardingOutput(output) {
            @Override
            public void writeBytes(byte[] data, int offset, int length) throws Exception {
                byte[] input = new byte[length];
                System.arraycopy(data, offset, input, 0, length);
                if (transform) {
                    predict(input);
                }
                byte[] encoded = lzw(input);
                getDelegate().writeBytes(encoded, 0, encoded.length);
            }
        };
    }

    /** TIFF predictor 2 on whole bytes: each byte minus the one a pixel earlier in its row. */
    private void predict(byte[] data) {
        int pixelBytes = Math.max(1, colors * bufferSize / 8);
        int rowBytes = Math.max(1, (width * colors * bufferSize + 7) / 8);
        for (int row = 0; row < data.length; row += rowBytes) {
            int end = Math.min(data.length, row + rowBytes);
            for (int i = end - 1; i >= row + pixelBytes; i--) {
                data[i] = (byte) (data[i] - data[i - pixelBytes]);
            }
        }
    }

    /** PDF LZW: codes most significant bit first, 9 to 12 bits, a clear code first and when the table fills. */
    static byte[] lzw(byte[] input) {
        MemoryBits out = new MemoryBits();
        HashMap<Integer, Integer> table = new HashMap<Integer, Integer>();
        int codeWidth = 9;
        int nextCode = END + 1;
        out.write(CLEAR, codeWidth);
        int prefix = -1;
        for (byte b : input) {
            int c = b & 0xFF;
            if (prefix < 0) {
                prefix = c;
                continue;
            }
            Integer code = table.get((prefix << 8) | c);
            if (code != null) {
                prefix = code;
                continue;
            }
            out.write(prefix, codeWidth);
            table.put((prefix << 8) | c, nextCode++);
            // Early change: the decoder widens its codes one entry ahead of a full table.
            if (nextCode == (1 << codeWidth) && codeWidth < 12) {
                codeWidth++;
            }
            if (nextCode == 4095) {
                out.write(CLEAR, codeWidth);
                table.clear();
                nextCode = END + 1;
                codeWidth = 9;
            }
            prefix = c;
        }
        if (prefix >= 0) {
            out.write(prefix, codeWidth);
            nextCode++;
            if (nextCode == (1 << codeWidth) && codeWidth < 12) {
                codeWidth++;
            }
        }
        out.write(END, codeWidth);
        return out.toByteArray();
    }

    /** Packs codes most significant bit first. */
    private static final class MemoryBits {
        private final java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        private int accumulator;
        private int count;

        void write(int code, int bits) {
            accumulator = (accumulator << bits) | code;
            count += bits;
            while (count >= 8) {
                bytes.write((accumulator >> (count - 8)) & 0xFF);
                count -= 8;
            }
            accumulator &= (1 << count) - 1;
        }

        byte[] toByteArray() {
            if (count > 0) {
                bytes.write((accumulator << (8 - count)) & 0xFF);
                count = 0;
            }
            return bytes.toByteArray();
        }
    }
}
