/*
 * Multiplies and squares unsigned integers stored as int arrays of 32-bit words, least significant
 * first, into 24-word results; inputs need at least 12 words. Each method fills z with a Nat192Ops
 * call and overwrites z[12..23] with the product or square of words 6 to 11, computed inline. It
 * then combines the parts with Nat192Ops additions, keeping the carries in c. Next it adjusts z
 * from word 6 by a product of six-word values that Nat192Ops.squareReduce derives from the inputs,
 * and finally adds c at word 18.
 */
package app.codec;

public abstract class FieldElement2 {
    public static void multiply(int[] a, int[] b, int[] z) {
        Nat192Ops.mulWide(a, b, z);

        long b6 = (long) b[6] & 0xffffffffL;
        long b7 = (long) b[7] & 0xffffffffL;
        long b8 = (long) b[8] & 0xffffffffL;
        long b9 = (long) b[9] & 0xffffffffL;
        long b10 = (long) b[10] & 0xffffffffL;
        long b11 = (long) b[11] & 0xffffffffL;

        long a6 = (long) a[6] & 0xffffffffL;
        // The first row, a[6] times b[6..11], overwrites z[12..18] outright because no row has
        // been added there yet.
        long carry = a6 * b6 + 0L;
        z[12] = (int) carry;
        carry = (carry >>> 32) + a6 * b7;
        z[13] = (int) carry;
        carry = (carry >>> 32) + a6 * b8;
        z[14] = (int) carry;
        carry = (carry >>> 32) + a6 * b9;
        z[15] = (int) carry;
        carry = (carry >>> 32) + a6 * b10;
        z[16] = (int) carry;
        carry = (carry >>> 32) + a6 * b11;
        z[17] = (int) carry;
        z[18] = (int) (carry >>> 32);

        // Rows k = 1 to 5 add a[k+6] times b[6..11] into z, one word higher each time, and the
        // last row ends at z[23]. A step is at most (2^32-1)^2 + 2(2^32-1) = 2^64-1, so it fits in
        // 64 unsigned bits, which >>> reads correctly.
        for (int k = 1, zOff = 13; k < 6; k++, ++zOff) {
            long ak = (long) a[k + 6] & 0xffffffffL;

            carry = ak * b6 + (z[zOff + 0] & 0xffffffffL) + 0L;
            z[zOff + 0] = (int) carry;

            carry = (carry >>> 32) + (ak * b7 + (z[zOff + 1] & 0xffffffffL));
            z[zOff + 1] = (int) carry;

            carry = (carry >>> 32) + (ak * b8 + (z[zOff + 2] & 0xffffffffL));
            z[zOff + 2] = (int) carry;

            carry = (carry >>> 32) + (ak * b9 + (z[zOff + 3] & 0xffffffffL));
            z[zOff + 3] = (int) carry;

            carry = (carry >>> 32) + (ak * b10 + (z[zOff + 4] & 0xffffffffL));
            z[zOff + 4] = (int) carry;

            carry = (carry >>> 32) + (ak * b11 + (z[zOff + 5] & 0xffffffffL));
            z[zOff + 5] = (int) carry;

            z[zOff + 6] = (int) (carry >>> 32);
        }

        int c = Nat192Ops.shiftLeftOne(z, z);
        // The inner addAt runs first; its result plus the shiftLeftOne carry is the outer call's
        // carry-in.
        c += Nat192Ops.addAt(z, 18, z, 12, Nat192Ops.addAt(z, 0, z, 6, 0) + c);

        int[] diffA = new int[6];
        int[] diffB = new int[6];
        // The value is -1 when the two squareReduce results differ, which selects adding the
        // difference product; when they match, the product is subtracted.
        int negate = Nat192Ops.squareReduce(a, a, diffA) != Nat192Ops.squareReduce(b, b, diffB) ? -1 : 0;
        int[] diffProduct = new int[12];

        Nat192Ops.mulWide(diffA, diffB, diffProduct);
        if (negate != 0)
            c += BigNatMath.addAtOffsetUnsigned(12, diffProduct, z, 6);
        else
            c += BigNatMath.subtractAtOffset(12, diffProduct, z, 6);

        BigNatMath.addIntAtOffset(24, c, z, 18);
    }


    public static void square(int[] a, int[] z) {
        Nat192Ops.squareWide(a, z);
        int concatBits = 0;
        long x0 = (long) a[6] & 0xffffffffL;
        // The diagonal squares of a[6..11] are stored right-shifted by one bit over z[14..23], two
        // words per pass from the top. The loop has no condition and ends through break in the k =
        // 1 pass.
        for (int k = 5, j = 12; ; k--) {
            long xk = (long) a[k + 6] & 0xffffffffL;
            long sq = xk * xk;
            // Bit 0 of the previous, higher square, kept in concatBits, becomes bit 31 here,
            // completing the one-bit shift.
            z[--j + 12] = concatBits << 31 | (int) (sq >>> 33);
            z[--j + 12] = (int) (sq >>> 1);
            concatBits = (int) sq;
            if (k <= 1) {
                long sq0 = x0 * x0;
                z[12] = (int) sq0;
                long x1 = (long) a[7] & 0xffffffffL;
                long zz2 = (long) z[14] & 0xffffffffL;
                // Cross products x_i*x_j with i < j are now added once into the halved words. Each
                // w is then doubled by shifting it left and taking in the top bit of the word
                // below, giving the squares plus twice the cross terms; bit 32 of sq0 refills bit
                // 0 of z[13].
                long acc1 = (concatBits << 31 & 0xffffffffL | sq0 >>> 33) + x1 * x0;
                int w1 = (int) acc1;
                z[13] = w1 << 1 | (int) (sq0 >>> 32) & 1;
                long x2 = (long) a[8] & 0xffffffffL;
                int zz3 = z[15];
                long zz4 = (long) z[16] & 0xffffffffL;
                long acc2 = zz2 + (acc1 >>> 32) + x2 * x0;
                int w2 = (int) acc2;
                z[14] = w2 << 1 | w1 >>> 31;
                long acc3 = (zz3 & 0xffffffffL) + ((acc2 >>> 32) + x2 * x1);
                long acc4 = zz4 + (acc3 >>> 32);
                long x3 = (long) a[9] & 0xffffffffL;
                long acc5 = ((long) z[17] & 0xffffffffL) + (acc4 >>> 32);
                int zz6 = z[18];
                long acc6 = (acc3 & 0xffffffffL) + x3 * x0;
                int w3 = (int) acc6;
                z[15] = w3 << 1 | w2 >>> 31;
                long acc7 = (acc4 & 0xffffffffL) + ((acc6 >>> 32) + x3 * x1);
                long acc8 = (acc5 & 0xffffffffL) + ((acc7 >>> 32) + x3 * x2);
                long acc9 = (zz6 & 0xffffffffL) + (acc5 >>> 32) + (acc8 >>> 32);
                long x4 = (long) a[10] & 0xffffffffL;
                long acc10 = ((long) z[19] & 0xffffffffL) + (acc9 >>> 32);
                int zz8 = z[20];
                long acc11 = (acc7 & 0xffffffffL) + x4 * x0;
                int w4 = (int) acc11;
                z[16] = w4 << 1 | w3 >>> 31;
                long acc12 = (acc8 & 0xffffffffL) + ((acc11 >>> 32) + x4 * x1);
                long acc13 = (acc9 & 0xffffffffL) + ((acc12 >>> 32) + x4 * x2);
                long acc14 = (acc10 & 0xffffffffL) + ((acc13 >>> 32) + x4 * x3);
                long acc15 = (zz8 & 0xffffffffL) + (acc10 >>> 32) + (acc14 >>> 32);
                long x5 = (long) a[11] & 0xffffffffL;
                long acc16 = ((long) z[21] & 0xffffffffL) + (acc15 >>> 32);
                int zz10 = z[22];
                long acc17 = (acc12 & 0xffffffffL) + x5 * x0;
                int w5 = (int) acc17;
                z[17] = w4 >>> 31 | w5 << 1;
                long acc18 = (acc13 & 0xffffffffL) + ((acc17 >>> 32) + x5 * x1);
                long acc19 = (acc14 & 0xffffffffL) + ((acc18 >>> 32) + x5 * x2);
                long acc20 = (acc15 & 0xffffffffL) + ((acc19 >>> 32) + x5 * x3);
                long acc21 = (acc16 & 0xffffffffL) + ((acc20 >>> 32) + x5 * x4);
                long acc22 = (zz10 & 0xffffffffL) + (acc16 >>> 32) + (acc21 >>> 32);
                int w6 = (int) acc18;
                z[18] = w6 << 1 | w5 >>> 31;
                int w7 = (int) acc19;
                z[19] = w6 >>> 31 | w7 << 1;
                int w8 = (int) acc20;
                z[20] = w7 >>> 31 | w8 << 1;
                int w9 = (int) acc21;
                z[21] = w8 >>> 31 | w9 << 1;
                int w10 = (int) acc22;
                z[22] = w9 >>> 31 | w10 << 1;
                // Precedence makes this (z[23] + final carry) << 1, with the top bit of w10 OR-ed
                // in.
                z[23] = w10 >>> 31 | z[23] + (int) (acc22 >>> 32) << 1;
                break;
            }
        }

        int c = Nat192Ops.shiftLeftOne(z, z);
        c += Nat192Ops.addAt(z, 18, z, 12, Nat192Ops.addAt(z, 0, z, 6, 0) + c);

        // The difference is squared and always subtracted, so the return value of squareReduce,
        // which picks the sign in multiply, is not used.
        int[] diff = new int[6];
        Nat192Ops.squareReduce(a, a, diff);
        int[] diffSquared = new int[12];
        Nat192Ops.squareWide(diff, diffSquared);
        c += BigNatMath.subtractAtOffset(12, diffSquared, z, 6);
        BigNatMath.addIntAtOffset(24, c, z, 18);
    }
}
