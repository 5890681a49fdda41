/*
 * Fixed-width unsigned arithmetic on little-endian arrays of four 32-bit limbs, with index 0 least
 * significant. Each routine is unrolled or bounded to exactly four input limbs, and products and
 * squares fill eight limbs. Limbs are masked with 0xFFFFFFFFL so their sums and products are
 * computed as unsigned in a long.
 */
package app.codec;

public abstract class BigIntArith {
    public static boolean isGreaterOrEqual(int[] a, int[] b) {
        // Scans from the most significant limb (index 3) downward, and the first limb that differs
        // decides the result.
        int i = 3;
        while (i >= 0) {
            // XOR with MIN_VALUE flips the sign bit, so a signed comparison orders the limbs as
            // unsigned. For example, 0xFFFFFFFF (-1) becomes 0x7FFFFFFF, which ranks above 1 (now
            // 0x80000001).
            if ((a[i] ^ Integer.MIN_VALUE) < (b[i] ^ Integer.MIN_VALUE)) {
                return false;
            } else if ((a[i] ^ Integer.MIN_VALUE) > (b[i] ^ Integer.MIN_VALUE)) {
                return true;
            } else {
                i--;
            }
        }
        // All elements are equal, so a >= b
        return true;
    }
    
    /**
     * Checks only the first two longs, which is 128 bits.
     */
    public static boolean isZero(long[] values) {
        for (int i = 0; i < 2; i++) {
            if (values[i] != 0) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Computes a - b modulo 2^128 into result. The arithmetic shift >>= 32 keeps the borrow
     * signed, so carry is -1 after a borrow and 0 otherwise. For example, with a = 0 and b = 1,
     * every limb becomes 0xFFFFFFFF and the method returns -1, which means a < b.
     */
    public static int subtract(int[] a, int[] b, int[] result) {
        long carry = 0;
        carry = (a[0] & 0xFFFFFFFFL) - (b[0] & 0xFFFFFFFFL) + carry;
        result[0] = (int) carry;
        carry >>= 32;
            carry = (a[1] & 0xFFFFFFFFL) - (b[1] & 0xFFFFFFFFL) + carry;
        result[1] = (int) carry;
        carry >>= 32;
            carry = (a[2] & 0xFFFFFFFFL) - (b[2] & 0xFFFFFFFFL) + carry;
        result[2] = (int) carry;
        carry >>= 32;
            carry = (a[3] & 0xFFFFFFFFL) - (b[3] & 0xFFFFFFFFL) + carry;
        result[3] = (int) carry;
        carry >>= 32;
        return (int) carry;
    }
    
    public static boolean isEqual(int[] a, int[] b) {
        int i = 3;
        while (i >= 0) {
            if (a[i] != b[i]) {
                return false;
            }
            i--;
        }
        return true;
    }
    
    /**
     * product needs eight limbs and must be a separate array, because its limbs are written while
     * a[0] and b are still being read. The first row sets product[0..4] outright, so earlier
     * contents need not be cleared. Each later row i adds a[i]*b into product[i..i+3] and sets
     * product[i+4]. One step is at most (2^32-1)^2 + 2(2^32-1) = 2^64-1, so the unsigned >>> shift
     * recovers the carry exactly.
     */
    public static void multiply(int[] a, int[] b, int[] product) {
        long bLong0 = b[0] & 0xFFFFFFFFL;
        long bLong1 = b[1] & 0xFFFFFFFFL;
        long bLong2 = b[2] & 0xFFFFFFFFL;
        long bLong3 = b[3] & 0xFFFFFFFFL;
        
        long carry = 0;
            long productLong = (a[0] & 0xFFFFFFFFL) * bLong0 + carry;
        product[0] = (int) productLong;
        carry = productLong >>> 32;
            productLong = (a[0] & 0xFFFFFFFFL) * bLong1 + carry;
        product[1] = (int) productLong;
        carry = productLong >>> 32;
            productLong = (a[0] & 0xFFFFFFFFL) * bLong2 + carry;
        product[2] = (int) productLong;
        carry = productLong >>> 32;
            productLong = (a[0] & 0xFFFFFFFFL) * bLong3 + carry;
        product[3] = (int) productLong;
        carry = productLong >>> 32;
        product[4] = (int) carry;
        
        for (int i = 1; i < 4; i++) {
            carry = 0;
                productLong = (a[i] & 0xFFFFFFFFL) * bLong0 + (product[i + 0] & 0xFFFFFFFFL) + carry;
            product[i + 0] = (int) productLong;
            carry = productLong >>> 32;
                productLong = (a[i] & 0xFFFFFFFFL) * bLong1 + (product[i + 1] & 0xFFFFFFFFL) + carry;
            product[i + 1] = (int) productLong;
            carry = productLong >>> 32;
                productLong = (a[i] & 0xFFFFFFFFL) * bLong2 + (product[i + 2] & 0xFFFFFFFFL) + carry;
            product[i + 2] = (int) productLong;
            carry = productLong >>> 32;
                productLong = (a[i] & 0xFFFFFFFFL) * bLong3 + (product[i + 3] & 0xFFFFFFFFL) + carry;
            product[i + 3] = (int) productLong;
            carry = productLong >>> 32;
            product[i + 4] = (int) carry;
        }
    }
    
    public static boolean isZeroArray(int[] a) {
        for (int i = 0; i < 4; i++) {
            if (a[i] != 0) {
                return false;
            }
        }
        return true;
    }
    
    public static boolean isOne(int[] a) {
        if (a[0] != 1) {
            return false;
        }
        for (int i = 1; i < 4; i++) {
            if (a[i] != 0) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Writes the eight-limb square of a. The loop covers limbs 3, 2 and 1 only, stopping once next
     * reaches 0, and stores their squares shifted right one bit: the low bit of each square moves
     * through carry into the top of the next lower word. The cross products are then added once,
     * and the whole value is shifted left, which doubles them and restores the squares. Example:
     * with a[1] = 1 and all other limbs 0, carry ends as 1, acc1 becomes 0x80000000, and that bit
     * shifts into result[2] = 1, which gives 2^64.
     */
    public static void square(int[] a, int[] result) {
        long a0 = a[0] & 0xFFFFFFFFL;
        int limbIndex = 8;
        int carry = 0;
        int idx = 3;
        // Squares of the upper limbs, shifted right by one bit, fill the upper result limbs
        while (true) {
            int next = idx - 1;
            long limb = a[idx] & 0xFFFFFFFFL;
            long limbSquare = limb * limb;
            result[--limbIndex] = (carry << 31) | (int) (limbSquare >>> 33);
            result[--limbIndex] = (int) (limbSquare >>> 1);
            carry = (int) limbSquare;
            if (next <= 0) {
                break;
            }
            idx = next;
        }
        // Add the cross products and shift the whole result back left by one bit
        long square0 = a0 * a0;
        result[0] = (int) square0;
        long a1 = a[1] & 0xFFFFFFFFL;
        long result2 = result[2] & 0xFFFFFFFFL;
        long acc1 = (((carry << 31) & 0xFFFFFFFFL) | (square0 >>> 33)) + a1 * a0;
        int word1 = (int) acc1;
        result[1] = (word1 << 1) | ((int) (square0 >>> 32) & 1);
        long a2 = a[2] & 0xFFFFFFFFL;
        int result3 = result[3];
        int result4 = result[4];
        long acc2 = result2 + (acc1 >>> 32) + a2 * a0;
        int word2 = (int) acc2;
        result[2] = (word2 << 1) | (word1 >>> 31);
        long acc3 = (result3 & 0xFFFFFFFFL) + ((acc2 >>> 32) + a2 * a1);
        long acc4 = (result4 & 0xFFFFFFFFL) + (acc3 >>> 32);
        long a3 = a[3] & 0xFFFFFFFFL;
        long acc5 = (result[5] & 0xFFFFFFFFL) + (acc4 >>> 32);
        int result6 = result[6];
        long acc3b = (acc3 & 0xFFFFFFFFL) + a0 * a3;
        int word3 = (int) acc3b;
        result[3] = (word3 << 1) | (word2 >>> 31);
        long acc4b = (acc4 & 0xFFFFFFFFL) + ((acc3b >>> 32) + a1 * a3);
        long acc5b = (acc5 & 0xFFFFFFFFL) + ((acc4b >>> 32) + a3 * a2);
        long acc6 = (result6 & 0xFFFFFFFFL) + (acc5 >>> 32) + (acc5b >>> 32);
        int word4 = (int) acc4b;
        result[4] = (word3 >>> 31) | (word4 << 1);
        int word5 = (int) (acc5b & 0xFFFFFFFFL);
        result[5] = (word4 >>> 31) | (word5 << 1);
        int word6 = (int) acc6;
        result[6] = (word5 >>> 31) | (word6 << 1);
        // The final carry out of acc6 is added into the top limb before the last left shift.
        result[7] = (word6 >>> 31) | ((result[7] + (int) (acc6 >>> 32)) << 1);
    }
    
    /**
     * Accumulates: the existing contents of result are added as well, so result becomes a + b +
     * result, and the caller must set result first. The returned carry can be 0, 1 or 2. With all
     * limbs at 0xFFFFFFFF in all three arrays, each limb sum is 3(2^32-1) plus carry, and the
     * method returns 2.
     */
    public static int add(int[] a, int[] b, int[] result) {
        long carry = 0;
            carry += (a[0] & 0xFFFFFFFFL) + (b[0] & 0xFFFFFFFFL);
        carry += (result[0] & 0xFFFFFFFFL);
        result[0] = (int) carry;
        carry >>>= 32;
            carry += (a[1] & 0xFFFFFFFFL) + (b[1] & 0xFFFFFFFFL);
        carry += (result[1] & 0xFFFFFFFFL);
        result[1] = (int) carry;
        carry >>>= 32;
            carry += (a[2] & 0xFFFFFFFFL) + (b[2] & 0xFFFFFFFFL);
        carry += (result[2] & 0xFFFFFFFFL);
        result[2] = (int) carry;
        carry >>>= 32;
            carry += (a[3] & 0xFFFFFFFFL) + (b[3] & 0xFFFFFFFFL);
        carry += (result[3] & 0xFFFFFFFFL);
        result[3] = (int) carry;
        carry >>>= 32;
        return (int) carry;
    }
}
