/*
 * Computes a 32-bit table-driven CRC over byte arrays. The constructor calls initTable, which
 * overwrites the field defaults with fixed reflected parameters, builds the 256-entry lookup table
 * and sets the starting register. checksum then reads that table and register without changing
 * them, so one instance can serve any number of independent inputs.
 */
package app.codec;

/**
 * CRC校验算法
 */
public final class CrcCalculator {

    /** 即定义算法参数 */
    private int width = 16;
    private long polynomial = 0x1021;
    /** 为0时初始值需先按多项式移位处理 */
    private int reflect = 1;
    private long initValue = 0xFFFF;
    /** 结果异或上面的值 */
    private long xorOut = 0x0;
    /** 是否反转输入字节 */
    private int  reflectIn = 0;
    /** 是否反转输出CRC值 */
    private int  reflectOut = 0;
    private long mask = 0;
    private long topBit = 0;
    /** 生成crc表时置1 */
    private int initialized;

    /** 初始寄存器值 */
    private long crc = 0x0000;
    /** crc表 */
    private long[] table = new long[256];

    public CrcCalculator() {
        super();

        this.initTable();
    }

    /** 根据算法参数生成crc表 */
    private void initTable() {
        initialized = 1;
        width       = 32;
        reflect     = 1;
        polynomial  = 0x04C11DB7;
        initValue   = 0xFFFFFFFFL;
        xorOut      = 0xFFFFFFFFL;
        reflectIn   = 1;
        reflectOut  = 1;

        // Building the mask in two steps avoids 1L<<64 when width is 64. For width 32 it gives
        // 0xFFFFFFFF.
        mask        = ((1L << (width - 1)) - 1) << 1 | 1;
        topBit      = 1L << (width - 1);

        int i, j;
        long c;
        for (i = 0; i < 256; i++) {
            c = i;

            if (reflectIn == 1) {
                // The index byte is reversed and run through eight MSB-first steps at the top of
                // the register, then the whole width is reversed back, giving an entry for
                // LSB-first processing. reverseBits reads only the low width bits, so any overflow
                // above them is dropped.
                c = reverseBits(c, 8);
            }

            c <<= (width - 8);

            for (j = 0; j < 8; j++) {
                if ((topBit & c) != 0) {
                    c <<= 1;
                    c ^= polynomial;
                } else {
                    c <<= 1;
                }
            }

            if (reflectIn == 1) {
                c = reverseBits(c, width);
            }

            c = mask & c;
            table[i] = c;
        }

        if (reflect == 0) {
            crc = initValue;
            for (i = 0; i < width; i++) {
                if ((topBit & crc) != 0) {
                    crc <<= 1;
                    crc ^= polynomial;
                } else {
                    crc <<= 1;
                }
            }

            crc = mask & crc;
        } else {
            crc = initValue;
        }
    }

    public final int checksum(final byte[] data) {

        int i;
        long c = crc;
        if (reflectIn == 1) {
            // The reflected loop works on a bit-reversed register. With initValue 0xFFFFFFFF,
            // reversing it leaves the value unchanged.
            c = reverseBits(c, width);
        }
        if (reflectIn == 0) {
            for (i = 0; i < data.length; i++) {
                c = (c << 8) ^ table[(int)(((c >> (width - 8)) & 0xFF) ^ (data[i] & 0xFF))];
            }
        } else {
            for (i = 0; i < data.length; i++) {
                // Each data byte is XORed into the register's low byte to choose a table entry,
                // and the register shifts right by 8.
                c = (c >> 8) ^ table[(int)((c & 0x00FF) ^ (data[i] & 0xFF))];
            }
        }

        // Both reflect flags are 1, so no final reversal happens here.
        if ((reflectIn ^ reflectOut) != 0) {
            c = reverseBits(c, width);
        }

        // For empty data both loops are skipped, and the result is 0xFFFFFFFF XOR 0xFFFFFFFF = 0.
        // The int cast keeps all 32 bits, so a result with the top bit set comes back negative.
        c = (c ^ xorOut) & mask;
        return (int)c;
    }

    private static long reverseBits(long data, int width) {
        long result = 0;
        long tmpBit = 1;
        long topBit = 1L << (width - 1);

        // Walks the low width bits from highest to lowest and sets them in reverse order; for
        // example, reverseBits(0x01, 8) gives 0x80.
        for (tmpBit = 1; topBit != 0; topBit >>= 1) {
            if ((data & topBit) != 0) {
                result |= tmpBit;
            }
            tmpBit <<= 1;
        }
        return result;
    }

}
