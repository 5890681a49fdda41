/*
 * Size helpers: a byte-count estimate for a stream, and byte counts for length prefixes and tags.
 */
package app.codec;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;

final class SizeUtils {
    private static final long maxMemory = Runtime.getRuntime().maxMemory();

    static int availableBytes(InputStream in) {
        if (in instanceof BaseInputStream) {
            return ((BaseInputStream) in).getAvailable();
        }
        if (in instanceof ByteArrayInputStream) {
            return ((ByteArrayInputStream) in).available();
        }
        if (in instanceof FileInputStream) {
            try {
                FileChannel ch = ((FileInputStream) in).getChannel();
                // Uses the channel size when it is below Integer.MAX_VALUE; a larger size or an
                // IOException falls through to the heap limit.
                long rem = (ch != null ? ch.size() : Integer.MAX_VALUE);
                if (rem < Integer.MAX_VALUE) {
                    return (int) rem;
                }
            } catch (IOException e) {
            }
        }
        // The fallback is the maximum heap size, capped at Integer.MAX_VALUE.
        if (maxMemory > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        return (int) maxMemory;
    }

    static int prefixLength(int length) throws IOException {
        if (length < 31) {
            return 1;
        }

        if (length < 128) {
            return 2;
        }
        byte[] tmp = new byte[5];
        int i = tmp.length - 1;
        // Counts 7-bit groups: 200 shifts once and returns 3, and 20000 shifts twice and returns
        // 4.
        do {
            length >>= 7;
            i--;
            tmp[i] = (byte) (length & 0x7F | 0x80);
        } while (length > 0x7F);

        return 1 + (tmp.length - i);
    }


    static int tagLength(int value) {
        int count = 1;

        // Counts one plus the value's significant bytes, so 0x1234 gives 3; negative values fail
        // the signed test and give 1.
        if (value > 0x7F) {
            int size = 1;
            while ((value >>>= 0x8) != 0) {
                size++;
            }
            for (int shift = (size - 1) * 8; shift >= 0; shift -= 8) {
                count++;
            }
        }

        return count;
    }
}//end SizeUtils
