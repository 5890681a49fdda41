/*
 * Run-length codec whose output starts with an escape byte. After that, the escape followed by 0
 * stands for one literal escape, and the escape followed by a count n and a value stands for n
 * copies of that value. Any other byte stands for itself. decodeRle walks the input with a fresh
 * decoder whose state, escape and count live in its fields.
 */
package app.codec;

final class RleCodec {
    private int state = 0;
    private byte escapeByte;
    private int runLength;

    private static byte[] repeatByte(byte b, int count) {
        byte[] result = new byte[count];
        for(int i = 0; i < count; ++i) {
            result[i] = b;
        }

        return result;
    }

    /**
     * The states are: 0 expects the escape byte, 1 copies literals, 2 follows an escape, and 3
     * expects the repeated value. Input that ends in state 2 or 3 writes nothing for the
     * unfinished sequence, and empty input gives an empty array.
     */
    static byte[] decodeRle(byte[] src) throws Exception {
        MemoryStream out = new MemoryStream();
        try {
            byte[] chunk;
            byte b;
            var decoder = new RleCodec();
            for(int i = 0; i < src.length; ++i) {
                b = src[i];
                switch(decoder.state) {
                    case 0: {
                        decoder.escapeByte = b;
                        decoder.state = 1;
                        chunk = ArrayUtils4.EMPTY;
                        break;
                    }
                    case 1: {
                        if(b != decoder.escapeByte) {
                            chunk = RleCodec.repeatByte(b, 1);
                            break;
                        }

                        decoder.state = 2;
                        chunk = ArrayUtils4.EMPTY;
                        break;
                    }
                    case 2: {
                        if(b == 0) {
                            decoder.state = 1;
                            chunk = RleCodec.repeatByte(decoder.escapeByte, 1);
                            break;
                        }

                        decoder.runLength = b & 255;
                        decoder.state = 3;
                        chunk = ArrayUtils4.EMPTY;
                        break;
                    }
                    case 3: {
                        decoder.state = 1;
                        chunk = RleCodec.repeatByte(b, decoder.runLength);
                        break;
                    }
                    default: {
                        chunk = ArrayUtils4.EMPTY;
                    }
                }


                if(chunk.length > 0) {
                    out.write(chunk, 0, chunk.length);
                }
            }

            return out.toByteArray();
        }
        finally {
            out.close();
        }
    }

    static byte[] encodeRle(byte[] data) throws Exception {
        int[] counts = new int[256];
        for(int i = 0; i < data.length; ++i) {
            ++counts[data[i] & 255];
        }

        // The least frequent byte value becomes the escape marker.
        int minCount = counts[0];
        int escapeValue = 0;
        // The search stops once a value with count 0 is found, since that byte never occurs in the
        // data. For five 0x00 bytes the escape is 1 and the output is 1, 1, 5, 0.
        for(int value = 1; value < 256 && minCount != 0; ++value) {
            if(counts[value] < minCount) {
                escapeValue = value;
                minCount = counts[value];
            }
        }

        byte escape = (byte)escapeValue;
        MemoryStream out = new MemoryStream();

        try {
            out.writeByte(escape);
            int i = 0;
            while(i < data.length) {
                int run = 1;
                // run is kept as a byte and capped at 255, so longer runs split into several
                // escape triples.
                while(i + (run & 255) < data.length && data[i + (run & 255)] == data[i] && (run & 255) < 255) {
                    ++run;
                    run = ((byte)run);
                }

                if((run & 255) > 3) {
                    out.writeByte(escape);
                    out.writeByte(((byte)run));
                    out.writeByte(data[i]);
                }
                else {
                    // A run of three or fewer emits one byte and advances by one, so a run of 3
                    // takes three passes. An escape byte found as data is followed by 0.
                    out.writeByte(data[i]);
                    if(data[i] == escape) {
                        out.writeByte(((byte)0));
                    }
                    run = 1;
                }

                i += run & 255;
            }

            return out.toByteArray();
        }
        finally {
            out.close();
        }
    }
}
