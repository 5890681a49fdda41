/*
 * Defines the operations curve code performs on field values and gives default forms of the
 * derived ones (fused products, repeated squaring, half-trace, byte encoding, equality) built only
 * from the abstract primitives, so any subclass gets them. The nested classes do all their work on
 * a BigInteger: PrimeFieldElement reduces with mod q after each step, and BinaryFieldElement
 * treats bits as polynomial coefficients and reduces by XOR with the field polynomial. Every
 * result is a new element built through create, whose constructor rejects out-of-range values.
 */
package app.codec;

import java.math.BigInteger;
import java.util.Random;

/**
 * An element of the finite field an elliptic curve is defined over, prime (GF(p)) or binary
 * (GF(2^m)). Elements are immutable: each operation returns a new element. Subclasses hold the
 * value in machine words for one named field; {@link PrimeFieldElement} and
 * {@link BinaryFieldElement} work for any field through BigInteger.
 */
public abstract class FieldElement {
    public abstract BigInteger toBigInteger();

    public abstract int getFieldSize();

    public abstract FieldElement add(FieldElement b);

    public abstract FieldElement addOne();

    public abstract FieldElement subtract(FieldElement b);

    public abstract FieldElement multiply(FieldElement b);

    public abstract FieldElement divide(FieldElement b);

    public abstract FieldElement negate();

    public abstract FieldElement square();

    public abstract FieldElement invert();

    /**
     * Returns a square root, or null when the element has none.
     */
    public abstract FieldElement sqrt();

    public int bitLength() {
        return toBigInteger().bitLength();
    }

    /**
     * The value is 1 exactly when its bit length is 1, since 1 is the only non-negative number
     * with a single significant bit.
     */
    public boolean isOne() {
        return bitLength() == 1;
    }

    public boolean isZero() {
        return toBigInteger().signum() == 0;
    }

    /** this·b − x·y */
    public FieldElement multiplyMinusProduct(FieldElement b, FieldElement x, FieldElement y) {
        return multiply(b).subtract(x.multiply(y));
    }

    /** this·b + x·y */
    public FieldElement multiplyPlusProduct(FieldElement b, FieldElement x, FieldElement y) {
        return multiply(b).add(x.multiply(y));
    }

    /** this² + x·y */
    public FieldElement squarePlusProduct(FieldElement x, FieldElement y) {
        return square().add(x.multiply(y));
    }

    /** Squares pow times. */
    public FieldElement squarePow(int pow) {
        // A pow of 0 or less returns this unchanged; pow = 3 gives ((x²)²)² = x^8.
        FieldElement r = this;
        for (int i = 0; i < pow; ++i) {
            r = r.square();
        }
        return r;
    }

    public boolean testBitZero() {
        return toBigInteger().testBit(0);
    }

    /**
     * The value as an unsigned big-endian array of (getFieldSize() + 7) / 8 bytes.
     */
    public byte[] getEncoded() {
        return toUnsigned((getFieldSize() + 7) / 8, toBigInteger());
    }

    /**
     * Half-trace of a binary-field element of odd degree m: the sum of x^(4^i) for i = 0 …
     * (m−1)/2; h² + h = x when the trace of x is 0.
     */
    public FieldElement halfTrace() {
        int m = getFieldSize();
        if ((m & 1) == 0) {
            throw new IllegalStateException("Half-trace only defined for odd m");
        }
        // Uses n = (m + 1) / 2 terms: starting from x, each of the n − 1 rounds computes ht⁴ + x,
        // which raises every term x^(4^i) to x^(4^(i+1)) and adds the i = 0 term back. For m = 3,
        // n = 2 and the single round gives x⁴ + x.
        int n = (m + 1) >>> 1;
        FieldElement ht = this;
        for (int i = 1; i < n; ++i) {
            ht = ht.squarePow(2).add(this);
        }
        return ht;
    }

    /**
     * BigInteger.toByteArray is two's complement, so a value with its top bit set gets a leading
     * zero byte; that byte is skipped and the rest right-aligned in a zero-filled array. For
     * length 4 and value 255, toByteArray gives 00 FF, start is 1, count is 1 and the result is 00
     * 00 00 FF. A value that needs more than length bytes throws.
     */
    static byte[] toUnsigned(int length, BigInteger value) {
        byte[] bytes = value.toByteArray();
        if (bytes.length == length) {
            return bytes;
        }
        int start = bytes[0] == 0 && bytes.length > 1 ? 1 : 0;
        int count = bytes.length - start;
        if (count > length) {
            throw new IllegalArgumentException("standard length exceeded for value");
        }
        byte[] out = new byte[length];
        System.arraycopy(bytes, start, out, length - count, count);
        return out;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FieldElement)) {
            return false;
        }
        FieldElement o = (FieldElement) other;
        // Equality is the same field size and the same integer value, compared through
        // toBigInteger, so elements of different subclasses can be equal; hashCode uses only the
        // value, which keeps it consistent with this.
        return getFieldSize() == o.getFieldSize() && toBigInteger().equals(o.toBigInteger());
    }

    @Override
    public int hashCode() {
        return toBigInteger().hashCode();
    }

    /**
     * An element of GF(q) for any odd prime q, held as a BigInteger in [0, q).
     */
    public static class PrimeFieldElement extends FieldElement {
        private final BigInteger q;
        private final BigInteger x;

        public PrimeFieldElement(BigInteger q, BigInteger x) {
            // Accepts only 0 ≤ x < q; every arithmetic result is reduced with mod q first, and
            // BigInteger.mod never returns a negative value.
            if (x == null || x.signum() < 0 || x.compareTo(q) >= 0) {
                throw new IllegalArgumentException("x value invalid in Fp field element");
            }
            this.q = q;
            this.x = x;
        }

        /** The field prime. */
        public BigInteger getQ() {
            return q;
        }

        protected FieldElement create(BigInteger value) {
            return new PrimeFieldElement(q, value);
        }

        @Override
        public BigInteger toBigInteger() {
            return x;
        }

        @Override
        public int getFieldSize() {
            return q.bitLength();
        }

        @Override
        public FieldElement add(FieldElement b) {
            return create(x.add(b.toBigInteger()).mod(q));
        }

        @Override
        public FieldElement addOne() {
            return create(x.add(BigInteger.ONE).mod(q));
        }

        @Override
        public FieldElement subtract(FieldElement b) {
            return create(x.subtract(b.toBigInteger()).mod(q));
        }

        @Override
        public FieldElement multiply(FieldElement b) {
            return create(x.multiply(b.toBigInteger()).mod(q));
        }

        @Override
        public FieldElement divide(FieldElement b) {
            // BigInteger.modInverse throws ArithmeticException when b has no inverse mod q, as for
            // zero.
            return create(x.multiply(b.toBigInteger().modInverse(q)).mod(q));
        }

        @Override
        public FieldElement negate() {
            // Zero maps to itself, since q − 0 = q would fail the range check.
            return create(x.signum() == 0 ? x : q.subtract(x));
        }

        @Override
        public FieldElement square() {
            return create(x.multiply(x).mod(q));
        }

        @Override
        public FieldElement invert() {
            return create(x.modInverse(q));
        }

        /**
         * Tonelli-Shanks; the result is checked by squaring, so a non-residue gives null.
         */
        @Override
        public FieldElement sqrt() {
            if (x.signum() == 0 || x.equals(BigInteger.ONE)) {
                return this;
            }
            BigInteger r = sqrtMod(x, q);
            return r == null ? null : create(r);
        }

        static BigInteger sqrtMod(BigInteger a, BigInteger p) {
            BigInteger pMinusOne = p.subtract(BigInteger.ONE);
            // Euler's criterion: a is a nonzero square mod p exactly when a^((p−1)/2) = 1, and any
            // other result returns null.
            if (!a.modPow(pMinusOne.shiftRight(1), p).equals(BigInteger.ONE)) {
                return null;
            }
            // Bit 1 set on an odd p means p ≡ 3 mod 4, where a^((p+1)/4) is a root whenever one
            // exists.
            if (p.testBit(1)) {
                BigInteger r = a.modPow(p.add(BigInteger.ONE).shiftRight(2), p);
                return r.multiply(r).mod(p).equals(a) ? r : null;
            }
            // Writes p − 1 = qq · 2^s with qq odd and looks for a non-residue z, trying 2 first
            // and then values from a Random with a fixed seed, so the search is repeatable.
            int s = pMinusOne.getLowestSetBit();
            BigInteger qq = pMinusOne.shiftRight(s);
            BigInteger z = BigInteger.valueOf(2);
            Random rnd = new Random(1);
            while (z.modPow(pMinusOne.shiftRight(1), p).equals(BigInteger.ONE)) {
                z = new BigInteger(p.bitLength(), rnd).mod(p);
            }
            BigInteger c = z.modPow(qq, p);
            BigInteger t = a.modPow(qq, p);
            BigInteger r = a.modPow(qq.add(BigInteger.ONE).shiftRight(1), p);
            int m = s;
            // The loop keeps r² ≡ a·t; each round finds the least i with t^(2^i) = 1 and
            // multiplies in bb = c^(2^(m−i−1)), lowering t's order until t = 1. For p = 13 and a =
            // 10: s = 2, qq = 3, z = 2, c = 8, t = 12, r = 9; one round finds i = 1 and bb = 8,
            // giving t = 1 and r = 72 mod 13 = 7, and 7² = 49 ≡ 10.
            while (!t.equals(BigInteger.ONE)) {
                int i = 0;
                BigInteger t2 = t;
                while (!t2.equals(BigInteger.ONE)) {
                    t2 = t2.multiply(t2).mod(p);
                    ++i;
                }
                BigInteger bb = c.modPow(BigInteger.ONE.shiftLeft(m - i - 1), p);
                m = i;
                c = bb.multiply(bb).mod(p);
                t = t.multiply(c).mod(p);
                r = r.multiply(bb).mod(p);
            }
            return r;
        }
    }

    /**
     * An element of GF(2^m) in polynomial basis, reduced by x^m + x^k3 + x^k2 + x^k1 + 1 (k2 = k3
     * = 0 for a trinomial), held as a BigInteger whose bit i is the coefficient of x^i.
     */
    public static class BinaryFieldElement extends FieldElement {
        private final int m;
        private final int k1;
        private final int k2;
        private final int k3;
        private final BigInteger x;

        public BinaryFieldElement(int m, int k1, int k2, int k3, BigInteger x) {
            // Accepts only non-negative x with bit length at most m, a polynomial of degree below
            // m; multiply, square and invert reduce before create, and the XOR in add and addOne
            // cannot raise the degree.
            if (x == null || x.signum() < 0 || x.bitLength() > m) {
                throw new IllegalArgumentException("value invalid in F2m field element");
            }
            this.m = m;
            this.k1 = k1;
            this.k2 = k2;
            this.k3 = k3;
            this.x = x;
        }

        protected FieldElement create(BigInteger value) {
            return new BinaryFieldElement(m, k1, k2, k3, value);
        }

        private BigInteger polynomial() {
            BigInteger f = BigInteger.ONE.shiftLeft(m).setBit(0).setBit(k1);
            if (k2 != 0) {
                f = f.setBit(k2).setBit(k3);
            }
            return f;
        }

        /**
         * Clears each set bit from the top down to m by XORing f shifted to line up with it; bits
         * this flips lower down are met later in the same pass. With m = 3, k1 = 1 (f = 1011) and
         * v = 10000, the step at i = 4 XORs 10110 and leaves 110, that is t² + t.
         */
        private BigInteger reduce(BigInteger v) {
            BigInteger f = polynomial();
            for (int i = v.bitLength() - 1; i >= m; --i) {
                if (v.testBit(i)) {
                    v = v.xor(f.shiftLeft(i - m));
                }
            }
            return v;
        }

        /**
         * Carry-less product by Horner's rule over b's bits: shift r left, then XOR in a on each 1
         * bit. For a = b = 11 (t + 1): after bit 1, r = 11; after bit 0, r = 110 XOR 11 = 101,
         * which is t² + 1.
         */
        private static BigInteger clmul(BigInteger a, BigInteger b) {
            BigInteger r = BigInteger.ZERO;
            for (int i = b.bitLength() - 1; i >= 0; --i) {
                r = r.shiftLeft(1);
                if (b.testBit(i)) {
                    r = r.xor(a);
                }
            }
            return r;
        }

        @Override
        public BigInteger toBigInteger() {
            return x;
        }

        @Override
        public int getFieldSize() {
            return m;
        }

        @Override
        public FieldElement add(FieldElement b) {
            return create(x.xor(b.toBigInteger()));
        }

        @Override
        public FieldElement addOne() {
            return create(x.flipBit(0));
        }

        /**
         * In characteristic 2 subtraction is the same as addition, and for the same reason negate
         * returns this.
         */
        @Override
        public FieldElement subtract(FieldElement b) {
            return add(b);
        }

        @Override
        public FieldElement multiply(FieldElement b) {
            return create(reduce(clmul(x, b.toBigInteger())));
        }

        @Override
        public FieldElement divide(FieldElement b) {
            return multiply(b.invert());
        }

        @Override
        public FieldElement negate() {
            return this;
        }

        @Override
        public FieldElement square() {
            // Squaring over GF(2) has no cross terms, so bit i of x moves to bit 2i; 101 becomes
            // 10001 before reduction.
            BigInteger r = BigInteger.ZERO;
            for (int i = x.bitLength() - 1; i >= 0; --i) {
                if (x.testBit(i)) {
                    r = r.setBit(2 * i);
                }
            }
            return create(reduce(r));
        }

        /**
         * Extended Euclid over GF(2)[t].
         */
        @Override
        public FieldElement invert() {
            if (x.signum() == 0) {
                throw new ArithmeticException("zero has no inverse");
            }
            // Keeps g1·x ≡ u and g2·x ≡ v modulo f; each step cancels u's top bit with v shifted
            // by the degree difference, swapping the pairs first when v is longer, so u's degree
            // falls until u = 1 and g1 is then the inverse.
            BigInteger u = x;
            BigInteger v = polynomial();
            BigInteger g1 = BigInteger.ONE;
            BigInteger g2 = BigInteger.ZERO;
            while (!u.equals(BigInteger.ONE)) {
                int j = u.bitLength() - v.bitLength();
                if (j < 0) {
                    BigInteger t = u;
                    u = v;
                    v = t;
                    t = g1;
                    g1 = g2;
                    g2 = t;
                    j = -j;
                }
                u = u.xor(v.shiftLeft(j));
                g1 = g1.xor(g2.shiftLeft(j));
            }
            return create(reduce(g1));
        }

        /** x^(2^(m−1)); every element of GF(2^m) has exactly one square root. */
        @Override
        public FieldElement sqrt() {
            // Squaring m times is the identity on GF(2^m), so m − 1 squarings undo one squaring; 0
            // and 1 return at once.
            return x.signum() == 0 || x.equals(BigInteger.ONE) ? this : squarePow(m - 1);
        }
    }
}
