package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigInteger;
import org.junit.Test;

/**
 * Point and field arithmetic of the named curves, checked against the curves' published
 * generators and orders and against plain affine arithmetic on BigInteger.
 */
public class EcTest {
    private static final BigInteger K = new BigInteger("5c0f1e2d3c4b5a69788796a5b4c3d2e1f0", 16);

    private static CurvePointBase point(ECCurve c, String x, String y) {
        return c.createPoint(new BigInteger(x, 16), new BigInteger(y, 16));
    }

    /** The group laws every curve must keep, through the curve's own point formulas. */
    private static void checkGroup(ECCurve c, CurvePointBase g) {
        assertTrue(g.isValid());
        CurvePointBase g2 = g.twice();
        assertTrue(g2.equals(g.add(g)));
        assertTrue(g2.normalize().isValid());
        CurvePointBase g3 = g2.add(g);
        assertTrue(g3.equals(g.add(g2)));
        assertTrue(g3.equals(g.multiply(BigInteger.valueOf(3))));
        assertTrue(g.add(g.negate()).isInfinity());
        assertTrue(g.subtract(g3).equals(g2.negate()));
        assertTrue(g.multiply(c.getOrder()).isInfinity());
        assertTrue(g.multiply(c.getOrder().subtract(BigInteger.ONE)).equals(g.negate()));
        CurvePointBase p = g.multiply(K);
        for (boolean compressed : new boolean[] {true, false}) {
            byte[] enc = p.getEncoded(compressed);
            assertEquals(compressed ? 1 + (c.getFieldSize() + 7) / 8 : 1 + 2 * ((c.getFieldSize() + 7) / 8), enc.length);
            assertTrue(c.decodePoint(enc).equals(p));
        }
        assertTrue(c.decodePoint(new byte[1]).isInfinity());
    }

    /** k·(x, y) on y² = x³ + ax + b mod p, affine double-and-add. */
    private static BigInteger[] affineFp(BigInteger p, BigInteger a, BigInteger[] g, BigInteger k) {
        BigInteger[] r = null;
        for (int i = k.bitLength() - 1; i >= 0; i--) {
            r = addFp(p, a, r, r);
            if (k.testBit(i)) {
                r = addFp(p, a, r, g);
            }
        }
        return r;
    }

    private static BigInteger[] addFp(BigInteger p, BigInteger a, BigInteger[] u, BigInteger[] v) {
        if (u == null) {
            return v;
        }
        if (v == null) {
            return u;
        }
        BigInteger l;
        if (u[0].equals(v[0])) {
            if (!u[1].equals(v[1]) || u[1].signum() == 0) {
                return null;
            }
            l = u[0].pow(2).multiply(BigInteger.valueOf(3)).add(a).multiply(u[1].shiftLeft(1).modInverse(p));
        } else {
            l = v[1].subtract(u[1]).multiply(v[0].subtract(u[0]).modInverse(p));
        }
        l = l.mod(p);
        BigInteger x = l.pow(2).subtract(u[0]).subtract(v[0]).mod(p);
        return new BigInteger[] {x, l.multiply(u[0].subtract(x)).subtract(u[1]).mod(p)};
    }

    @Test
    public void secp256k1() {
        ECCurve c = new Secp256k1Curve();
        String gx = "79BE667EF9DCBBAC55A06295CE870B07029BFCDB2DCE28D959F2815B16F81798";
        String gy = "483ADA7726A3C4655DA4FBFC0E1108A8FD17B448A68554199C47D08FFB10D4B8";
        CurvePointBase g = point(c, gx, gy);
        checkGroup(c, g);
        assertEquals("c6047f9441ed7d6d3045406e95c07cd85c778e4b8cef3ca7abac09b95c709ee5",
            g.twice().normalize().getAffineXCoord().toBigInteger().toString(16));
        BigInteger p = Secp256k1Curve.prime;
        BigInteger[] expected = affineFp(p, BigInteger.ZERO,
            new BigInteger[] {new BigInteger(gx, 16), new BigInteger(gy, 16)}, K);
        CurvePointBase kg = g.multiply(K);
        assertEquals(expected[0], kg.getAffineXCoord().toBigInteger());
        assertEquals(expected[1], kg.getAffineYCoord().toBigInteger());
    }

    @Test
    public void sect233k1() {
        ECCurve c = new Sect233Curve();
        CurvePointBase g = point(c, "017232BA853A7E731AF129F22FF4149563A419C26BF50A4C9D6EEFAD6126",
            "01DB537DECE819B7F70F555A67C427A8CD9BF18AEB9B56E0C11056FAE6A3");
        checkGroup(c, g);
        // the same multiple with affine formulas over the plain BigInteger field
        FieldElement gx = new FieldElement.BinaryFieldElement(233, 74, 0, 0, g.getAffineXCoord().toBigInteger());
        FieldElement gy = new FieldElement.BinaryFieldElement(233, 74, 0, 0, g.getAffineYCoord().toBigInteger());
        FieldElement[] r = null;
        for (int i = K.bitLength() - 1; i >= 0; i--) {
            r = addF2m(r, r);
            if (K.testBit(i)) {
                r = addF2m(r, new FieldElement[] {gx, gy});
            }
        }
        CurvePointBase kg = g.multiply(K);
        assertEquals(r[0].toBigInteger(), kg.getAffineXCoord().toBigInteger());
        assertEquals(r[1].toBigInteger(), kg.getAffineYCoord().toBigInteger());
    }

    /** Affine addition on y² + xy = x³ + 1 (a = 0, b = 1). */
    private static FieldElement[] addF2m(FieldElement[] u, FieldElement[] v) {
        if (u == null) {
            return v;
        }
        if (v == null) {
            return u;
        }
        FieldElement l;
        FieldElement x;
        if (u[0].equals(v[0])) {
            if (!u[1].equals(v[1]) || u[0].isZero()) {
                return null;
            }
            l = u[0].add(u[1].divide(u[0]));
            x = l.square().add(l);
        } else {
            l = u[1].add(v[1]).divide(u[0].add(v[0]));
            x = l.square().add(l).add(u[0]).add(v[0]);
        }
        return new FieldElement[] {x, l.multiply(u[0].add(x)).add(x).add(u[1])};
    }

    @Test
    public void sect163Curves() {
        checkGroup(new Sect163k1Curve(), point(new Sect163k1Curve(),
            "02FE13C0537BBC11ACAA07D793DE4E6D5E5C94EEE8", "0289070FB05D38FF58321F2E800536D538CCDAA3D9"));
        ECCurve r2 = new Sect163Curve();
        checkGroup(r2, point(r2, "03F0EBA16286A2D57EA0991168D4994637E8343E36",
            "00D51FBC6C71A0094FA2CDD545B11C5C0C797324F1"));
        // sect163r1: a point found by decompressing a small x; h·n·P is infinity
        ECCurve r1 = new BinaryCurve163();
        byte[] enc = new byte[22];
        enc[0] = 2;
        enc[21] = 3;
        CurvePointBase p = r1.decodePoint(enc);
        assertTrue(p.isValid());
        assertTrue(p.multiply(r1.getOrder().multiply(r1.getCofactor())).isInfinity());
        assertTrue(p.multiply(BigInteger.valueOf(5)).equals(p.twice().twice().add(p)));
    }

    @Test
    public void decodingRejectsBadEncodings() {
        ECCurve c = new Secp256k1Curve();
        byte[][] bad = {{0x04, 1, 2}, {0x05}, new byte[33]};
        bad[2][0] = 0x02;
        bad[2][32] = 5; // x = 5: 125 + 7 = 132 is not a square mod p
        for (byte[] b : bad) {
            try {
                c.decodePoint(b);
                fail();
            } catch (IllegalArgumentException expected) {
                // rejected
            }
        }
        try {
            c.validatePoint(BigInteger.ONE, BigInteger.ONE);
            fail();
        } catch (IllegalArgumentException expected) {
            // not on the curve
        }
    }

    @Test
    public void fieldElementInverseAndSquareRoot() {
        FieldElement[] xs = {
            new Secp256k1Curve().fromBigInteger(new BigInteger("123456789abcdef0123456789", 16)),
            new Sect233Curve().fromBigInteger(new BigInteger("1fedcba9876543210f", 16)),
            new Sect163k1Curve().fromBigInteger(new BigInteger("abcdef0123", 16)),
        };
        for (FieldElement x : xs) {
            assertTrue(x.multiply(x.invert()).isOne());
            assertTrue(x.divide(x).isOne());
            assertEquals(x.square().multiply(x.invert()), x);
            FieldElement r = x.square().sqrt();
            assertEquals(x.square(), r.square());
            assertTrue(x.add(x.negate()).isZero());
            assertEquals(x.addOne().subtract(x), x.subtract(x).addOne());
        }
        // 5 has no square root modulo the secp256k1 prime
        assertNull(new Secp256k1Curve().fromBigInteger(BigInteger.valueOf(132)).sqrt());
        assertFalse(new Secp256k1Curve().fromBigInteger(BigInteger.ONE).isZero());
    }
}
