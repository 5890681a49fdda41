/*
 * Tests the elliptic-curve classes over prime and binary fields. For each curve, checkGroup runs
 * the group laws through the curve's own point code. These are doubling against addition, small
 * multiples in both orders, negation, the order sending the generator to infinity, and compressed
 * and uncompressed encoding round trips. Independent references for k·G come from double-and-add
 * over plain affine formulas, and for P-256, P-384 and P-521 from the JDK's ECDH. Separate tests
 * cover rejection of bad encodings and the identities that every field element class must satisfy.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.ECPublicKeySpec;
import javax.crypto.KeyAgreement;
import org.junit.Test;

/**
 * Point and field arithmetic of the named curves, checked against the curves' published
 * generators and orders and against plain affine arithmetic on BigInteger.
 */
public class EcTest {
    /**
     * One fixed scalar is used for every k·G comparison. Its bit length sets how many
     * double-and-add rounds the references run.
     */
    private static final BigInteger K = new BigInteger("5c0f1e2d3c4b5a69788796a5b4c3d2e1f0", 16);

    /**
     * Builds a point from hex affine coordinates through the curve's own createPoint.
     */
    private static CurvePointBase point(ECCurve c, String x, String y) {
        return c.createPoint(new BigInteger(x, 16), new BigInteger(y, 16));
    }

    /** The group laws every curve must keep, through the curve's own point formulas. */
    private static void checkGroup(ECCurve c, CurvePointBase g) {
        assertTrue(g.isValid());
        CurvePointBase g2 = g.twice();
        // Doubling through twice and through add(g) must give the same point.
        assertTrue(g2.equals(g.add(g)));
        // The normalized form of 2G must still pass isValid.
        assertTrue(g2.normalize().isValid());
        CurvePointBase g3 = g2.add(g);
        // 3G built as 2G + G and as G + 2G must match each other and multiply(3).
        assertTrue(g3.equals(g.add(g2)));
        assertTrue(g3.equals(g.multiply(BigInteger.valueOf(3))));
        assertTrue(g.add(g.negate()).isInfinity());
        // G + (−3G) must equal −2G, which checks negation inside a sum and not only against
        // itself.
        assertTrue(g.add(g3.negate()).equals(g2.negate()));
        // n·G being infinity ties c.order to the generator. (n − 1)·G must then equal −G.
        assertTrue(g.multiply(c.order).isInfinity());
        assertTrue(g.multiply(c.order.subtract(BigInteger.ONE)).equals(g.negate()));
        CurvePointBase p = g.multiply(K);
        for (boolean compressed : new boolean[] {true, false}) {
            byte[] enc = p.getEncoded(compressed);
            // The compressed form has 1 + ceil(fieldSize / 8) bytes and the uncompressed form 1 +
            // 2 * ceil(fieldSize / 8). That is 33 and 65 bytes for a 256-bit field, and 31 and 61
            // for 233 bits.
            assertEquals(compressed ? 1 + (c.getFieldSize() + 7) / 8 : 1 + 2 * ((c.getFieldSize() + 7) / 8), enc.length);
            assertTrue(c.decodePoint(enc).equals(p));
        }
        // A single zero byte decodes to the point at infinity.
        assertTrue(c.decodePoint(new byte[1]).isInfinity());
    }

    /** k·(x, y) on y² = x³ + ax + b mod p, affine double-and-add. */
    private static BigInteger[] affineFp(BigInteger p, BigInteger a, BigInteger[] g, BigInteger k) {
        // null stands for the point at infinity. Scanning k from its top bit, each round doubles r
        // and adds g when the bit is set. For k = 5 (binary 101), r becomes G, 2G, 4G and then 5G.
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
        // Adding infinity leaves the other point unchanged.
        if (u == null) {
            return v;
        }
        if (v == null) {
            return u;
        }
        BigInteger l;
        if (u[0].equals(v[0])) {
            // Same x with a different y means v = −u. Doubling a point with y = 0 meets a vertical
            // tangent. Both cases give infinity.
            if (!u[1].equals(v[1]) || u[1].signum() == 0) {
                return null;
            }
            // The tangent slope is (3x² + a) / 2y, with the inverse of 2y taken mod p. The curve's
            // b never enters these formulas.
            l = u[0].pow(2).multiply(BigInteger.valueOf(3)).add(a).multiply(u[1].shiftLeft(1).modInverse(p));
        } else {
            // The chord slope is (y2 − y1) / (x2 − x1). BigInteger.modInverse accepts the negative
            // difference and returns an inverse in [0, p).
            l = v[1].subtract(u[1]).multiply(v[0].subtract(u[0]).modInverse(p));
        }
        // Intermediate products may be negative or far above p. BigInteger.mod brings the slope
        // back into [0, p), since mod never returns a negative value.
        l = l.mod(p);
        // x3 = λ² − x1 − x2 and y3 = λ(x1 − x3) − y1, each reduced mod p.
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
        // 2G's normalized x is compared as text. toString(16) gives lowercase digits without
        // leading zeros, so the constant is written in that form.
        assertEquals("c6047f9441ed7d6d3045406e95c07cd85c778e4b8cef3ca7abac09b95c709ee5",
            g.twice().normalize().getAffineXCoord().toBigInteger().toString(16));
        BigInteger p = Secp256k1Curve.prime;
        // secp256k1 has a = 0, so the reference works on y² = x³ + b with a passed as zero.
        BigInteger[] expected = affineFp(p, BigInteger.ZERO,
            new BigInteger[] {new BigInteger(gx, 16), new BigInteger(gy, 16)}, K);
        CurvePointBase kg = g.multiply(K);
        // Both coordinates of the curve's k·G must equal the affine reference exactly.
        assertEquals(expected[0], kg.getAffineXCoord().toBigInteger());
        assertEquals(expected[1], kg.getAffineYCoord().toBigInteger());
    }

    @Test
    public void sect233k1() {
        ECCurve c = new Sect233Curve();
        CurvePointBase g = point(c, "017232BA853A7E731AF129F22FF4149563A419C26BF50A4C9D6EEFAD6126",
            "01D6648736C20BC66982D36B82E15A38B79D1AA606C615DC96507C0FBEF7");
        checkGroup(c, g);
        // The reference gets field degree 233 with k1 = 74, k2 = k3 = 0 and a = 0, and builds its
        // field elements from these numbers directly.
        matchesAffineF2m(g, 233, 74, 0, 0, BigInteger.ZERO);
    }

    /** sect571r1 (FpPoint): no order at hand, so k·G against affine arithmetic, and a round trip. */
    @Test
    public void sect571r1() {
        ECCurve c = new Sect571r1TestCurve();
        CurvePointBase g = point(c,
            "0303001D34B856296C16C0D40D3CD7750A93D1D2955FA80AA5F40FC8DB7B2ABDBDE53950F4C0D293CDD711A35B67FB1499AE60038614F1394ABFA3B4C850D927E1E7769C8EEC2D19",
            "037BF27342DA639B6DCCFFFEB73D69D78C6C27A6009CBBCA1980F8533921E8A684423E43BAB08A576291AF8F461BB2A8B3531D2F0485C19B16E2F1516E23DD3C1A4827AF1B8AC15B");
        assertTrue(g.isValid());
        assertTrue(g.twice().equals(g.add(g)));
        // The same reference runs with degree 571, k1, k2 and k3 of 2, 5 and 10, and a = 1.
        matchesAffineF2m(g, 571, 2, 5, 10, BigInteger.ONE);
        CurvePointBase p = g.multiply(K);
        // checkGroup is not run for this curve, so only one compressed round trip is checked.
        assertTrue(c.decodePoint(p.getEncoded(true)).equals(p));
    }

    /** Affine addition on y² + xy = x³ + ax² + b. */
    private static FieldElement[] addF2m(FieldElement a, FieldElement[] u, FieldElement[] v) {
        // As in addFp, null is the point at infinity on either side.
        if (u == null) {
            return v;
        }
        if (v == null) {
            return u;
        }
        FieldElement l;
        FieldElement x;
        if (u[0].equals(v[0])) {
            // On these binary curves −(x, y) is (x, x + y), so same x with a different y is a
            // point and its negative. Doubling a point with x = 0 also gives infinity.
            if (!u[1].equals(v[1]) || u[0].isZero()) {
                return null;
            }
            // Doubling uses λ = x + y / x and x3 = λ² + λ + a.
            l = u[0].add(u[1].divide(u[0]));
            x = l.square().add(l).add(a);
        } else {
            // Addition uses λ = (y1 + y2) / (x1 + x2) and x3 = λ² + λ + x1 + x2 + a. In
            // characteristic 2, add also serves as subtraction.
            l = u[1].add(v[1]).divide(u[0].add(v[0]));
            x = l.square().add(l).add(u[0]).add(v[0]).add(a);
        }
        // Both cases share y3 = λ(x1 + x3) + x3 + y1.
        return new FieldElement[] {x, l.multiply(u[0].add(x)).add(x).add(u[1])};
    }

    /** k·G on a binary curve against affine arithmetic on the plain BigInteger field. */
    private static void matchesAffineF2m(CurvePointBase g, int m, int k1, int k2, int k3, BigInteger a) {
        // The reference elements are built from m, k1, k2, k3 and BigInteger values, so they do
        // not pass through the curve class's own field code.
        FieldElement fa = new FieldElement.BinaryFieldElement(m, k1, k2, k3, a);
        FieldElement[] base = {
            new FieldElement.BinaryFieldElement(m, k1, k2, k3, g.getAffineXCoord().toBigInteger()),
            new FieldElement.BinaryFieldElement(m, k1, k2, k3, g.getAffineYCoord().toBigInteger())};
        FieldElement[] r = null;
        for (int i = K.bitLength() - 1; i >= 0; i--) {
            // The same top-bit-first double-and-add as affineFp, run over K.
            r = addF2m(fa, r, r);
            if (K.testBit(i)) {
                r = addF2m(fa, r, base);
            }
        }
        CurvePointBase kg = g.multiply(K);
        assertEquals(r[0].toBigInteger(), kg.getAffineXCoord().toBigInteger());
        assertEquals(r[1].toBigInteger(), kg.getAffineYCoord().toBigInteger());
    }

    @Test
    public void sect163Curves() {
        // checkGroup gets a different curve instance from the one that built the point. Decoding
        // on one instance and comparing with points of the other must still agree.
        checkGroup(new Sect163k1Curve(), point(new Sect163k1Curve(),
            "02FE13C0537BBC11ACAA07D793DE4E6D5E5C94EEE8", "0289070FB05D38FF58321F2E800536D538CCDAA3D9"));
        ECCurve r2 = new Sect163Curve();
        checkGroup(r2, point(r2, "03F0EBA16286A2D57EA0991168D4994637E8343E36",
            "00B6E3D70841C3F13128F116FEEC30A8D5A8D2679D"));
        // sect163r1: a point found by decompressing a small x; h·n·P is infinity
        ECCurve r1 = new BinaryCurve163();
        // 22 bytes is the prefix plus ceil(163 / 8) = 21 bytes of x. Prefix 2 marks a compressed
        // encoding, and the last byte sets x = 3.
        byte[] enc = new byte[22];
        enc[0] = 2;
        enc[21] = 3;
        CurvePointBase p = r1.decodePoint(enc);
        assertTrue(p.isValid());
        // Any point on the curve, in whatever subgroup, goes to infinity under cofactor times
        // order.
        assertTrue(p.multiply(r1.order.multiply(r1.cofactor)).isInfinity());
        // multiply(5) must match 4P + P built from two doublings.
        assertTrue(p.multiply(BigInteger.valueOf(5)).equals(p.twice().twice().add(p)));
    }

    @Test
    public void primeCurves() {
        // These prime curves are checked only through checkGroup's laws on their generators, with
        // no outside reference for k·G.
        checkGroup(new P256Curve(), point(new P256Curve(),
            "32C4AE2C1F1981195F9904466A39C9948FE30BBFF2660BE1715A4589334C74C7",
            "BC3736A2F4F6779C59BDCEE36B692153D0A9877CC62A474002DF32E52139F0A0"));
        checkGroup(new Prime224Curve(), point(new Prime224Curve(),
            "B70E0CBD6BB4BF7F321390B94A03C1D356C21122343280D6115C1D21",
            "BD376388B5F723FB4C22DFE6CD4375A05A07476444D5819985007E34"));
        checkGroup(new P192Curve(), point(new P192Curve(),
            "188DA80EB03090F67CBF20EB43A18800F4FF0AFD82FF1012", "07192B95FFC8DA78631011ED6B24CDD573F977A11E794811"));
        checkGroup(new PrimeCurve(), point(new PrimeCurve(),
            "161FF7528B899B2D0C28607CA52C5B86", "CF5AC8395BAFEB13C02DA292DDED7A83"));
        checkGroup(new NistCurve(), point(new NistCurve(),
            "4A96B5688EF573284664698968C38BB913CBFC82", "23A628553168947D59DCC912042351377AC5FB32"));
        checkGroup(new PrimeFieldCurve2(), point(new PrimeFieldCurve2(),
            "52DCB034293A117E1F4FF11B30F7199D3144CE6D", "FEAFFEF2E331F296E071FA0DF9982CFEA7D43F2E"));
        checkGroup(new PrimeFieldCurve(), point(new PrimeFieldCurve(),
            "3B4C382CE37AA192A4019E763036F4F5DD4D7EBB", "938CF935318FDCED6BC28286531733C3F03C4FEE"));
        checkGroup(new PrimeCurve3(), point(new PrimeCurve3(),
            "A1455B334DF099DF30FC28A169A467E9E47075A90F7E650EB6B7A45C",
            "7E089FED7FBA344282CAFBD6F7E319F7C0B0BD59E2CA4BDB556D61A5"));
        checkGroup(new PrimeCurve4(), point(new PrimeCurve4(),
            "2AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAD245A",
            "20AE19A1B8A086B4E01EDD2C7748D14C923D4D7E6D7C61B229E9C5A27ECED3D9"));
    }

    /** P-256, P-384 and P-521: k·G against the JDK's ECDH, whose shared secret is the x of k·G. */
    @Test
    public void nistPrimeCurvesMatchJdk() throws Exception {
        matchesJdk("secp256r1", new P256TestCurve());
        matchesJdk("secp384r1", new PrimeCurve2());
        matchesJdk("secp521r1", new P521TestCurve());
    }

    private static void matchesJdk(String name, ECCurve c) throws Exception {
        // The JDK supplies the named curve's parameters. The test curve must accept the JDK's
        // generator and pass checkGroup before the ECDH comparison.
        AlgorithmParameters params = AlgorithmParameters.getInstance("EC");
        params.init(new ECGenParameterSpec(name));
        ECParameterSpec spec = params.getParameterSpec(ECParameterSpec.class);
        CurvePointBase g = c.createPoint(spec.getGenerator().getAffineX(), spec.getGenerator().getAffineY());
        checkGroup(c, g);
        KeyFactory kf = KeyFactory.getInstance("EC");
        KeyAgreement ka = KeyAgreement.getInstance("ECDH");
        // The private scalar is K, and the peer's public key is G itself.
        ka.init(kf.generatePrivate(new ECPrivateKeySpec(K, spec)));
        ka.doPhase(kf.generatePublic(new ECPublicKeySpec(spec.getGenerator(), spec)), true);
        // The secret is unsigned big-endian bytes, so BigInteger(1, …) reads it as positive even
        // when its top bit is set.
        assertEquals(new BigInteger(1, ka.generateSecret()), g.multiply(K).getAffineXCoord().toBigInteger());
    }

    @Test
    public void smallBinaryCurves() {
        checkGroup(new Sect113Curve(), point(new Sect113Curve(),
            "009D73616F35F4AB1407D73562C10F", "00A52830277958EE84D1315ED31886"));
        checkGroup(new Sect113Curve2(), point(new Sect113Curve2(),
            "01A57A6A7B26CA5EF52FCDB8164797", "00B3ADC94ED1FE674C06E695BABA1D"));
        checkGroup(new BinaryCurve131(), point(new BinaryCurve131(),
            "0356DCD8F2F95031AD652D23951BB366A8", "0648F06D867940A5366D9E265DE9EB240F"));
        checkGroup(new BinaryCurve193(), point(new BinaryCurve193(),
            "01F481BC5F0FF84A74AD6CDF6FDEF4BF6179625372D8C0C5E1", "0025E399F2903712CCF3EA9E3A1AD17FB0B3201B6AF7CE1B05"));
    }

    @Test
    public void sect283Curves() {
        checkGroup(new Sect283k1Curve(), point(new Sect283k1Curve(),
            "0503213F78CA44883F1A3B8162F188E553CD265F23C1567A16876913B0C2AC2458492836",
            "01CCDA380F1C9E318D90F95D07E5426FE87E45C0E8184698E45962364E34116177DD2259"));
        checkGroup(new Gf2mCurve(), point(new Gf2mCurve(),
            "05F939258DB7DD90E1934F8C70B0DFEC2EED25B8557EAC9C80E2E198F8CDBECD86B12053",
            "03676854FE24141CB98FE6D4B20D02B4516FF702350EDDB0826779C813F0DF45BE8112F4"));
    }

    @Test
    public void sect239k1() {
        checkGroup(new Sect239TestCurve(), point(new Sect239TestCurve(),
            "29A0B6A887A983E9730988A68727A8B2D126C44CC2CC7B2A6555193035DC",
            "76310804F12E549BDB011C103089E73510ACB275FC312A5DC6B76553F0CA"));
    }

    @Test
    public void sect571k1() {
        checkGroup(new BinaryCurve571(), point(new BinaryCurve571(),
            "026EB7A859923FBC82189631F8103FE4AC9CA2970012D5D46024804801841CA44370958493B205E647DA304DB4CEB08CBBD1BA39494776FB988B47174DCA88C7E2945283A01C8972",
            "0349DC807F4FBF374F4AEADE3BCA95314DD58CEC9F307A54FFC61EFC006D8A2C9D4979C0AC44AEA74FBEBBB9F772AEDCB620B01A7BA7AF1B320430C8591984F601CD4C143EF1C7A3"));
    }

    @Test
    public void sect409Curves() {
        checkGroup(new Koblitz409Curve(), point(new Koblitz409Curve(),
            "0060F05F658F49C1AD3AB1890F7184210EFD0987E307C84C27ACCFB8F9F67CC2C460189EB5AAAA62EE222EB1B35540CFE9023746",
            "01E369050B7C4E42ACBA1DACBF04299C3460782F918EA427E6325165E9EA10E3DA5F6C42E9C55215AA9CA27A5863EC48D8E0286B"));
        checkGroup(new BinaryCurve409(), point(new BinaryCurve409(),
            "015D4860D088DDB3496B0C6064756260441CDE4AF1771D4DB01FFE5B34E59703DC255A868A1180515603AEAB60794E54BB7996A7",
            "0061B1CFAB6BE5F32BBFA78324ED106A7636B9C5A7BD198D0158AA4F5488D08F38514F1FDF4B4F40D2181B3681C364BA0273C706"));
    }

    @Test
    public void decodingRejectsBadEncodings() {
        ECCurve c = new Secp256k1Curve();
        // The three bad inputs are an uncompressed prefix with too few bytes, an unknown prefix,
        // and a full-length compressed x for which no point exists.
        byte[][] bad = {{0x04, 1, 2}, {0x05}, new byte[33]};
        // Prefix 2 on 33 bytes is a correctly sized compressed encoding for a 256-bit field, so
        // only the missing square root can cause the rejection.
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
            // (1, 1) fails y² = x³ + 7, since 1 ≠ 8.
            c.validatePoint(BigInteger.ONE, BigInteger.ONE);
            fail();
        } catch (IllegalArgumentException expected) {
            // not on the curve
        }
    }

    @Test
    public void fieldElementInverseAndSquareRoot() {
        // Elements from many curves' fields, plus two field element classes built directly, all go
        // through the same identities below.
        FieldElement[] xs = {
            new Secp256k1Curve().fromBigInteger(new BigInteger("123456789abcdef0123456789", 16)),
            new Sect233Curve().fromBigInteger(new BigInteger("1fedcba9876543210f", 16)),
            new Sect163k1Curve().fromBigInteger(new BigInteger("abcdef0123", 16)),
            new Prime224Curve().fromBigInteger(new BigInteger("abcdef0123456789", 16)),
            new P256Curve().fromBigInteger(new BigInteger("abcdef0123456789", 16)),
            new P192Curve().fromBigInteger(new BigInteger("abcdef0123456789", 16)),
            new NistCurve().fromBigInteger(new BigInteger("abcdef0123456789", 16)),
            new PrimeFieldCurve2().fromBigInteger(new BigInteger("abcdef0123456789", 16)),
            new PrimeCurve3().fromBigInteger(new BigInteger("abcdef0123456789", 16)),
            new PrimeCurve4().fromBigInteger(new BigInteger("abcdef0123456789", 16)),
            new Koblitz409Curve().fromBigInteger(new BigInteger("abcdef0123456789", 16)),
            new Gf2mCurve().fromBigInteger(new BigInteger("abcdef0123456789", 16)),
            new Sect113Curve().fromBigInteger(new BigInteger("abcdef0123456789", 16)),
            new BinaryCurve131().fromBigInteger(new BigInteger("abcdef0123456789", 16)),
            new BinaryCurve193().fromBigInteger(new BigInteger("abcdef0123456789", 16)),
            new BinaryCurve571().fromBigInteger(new BigInteger("abcdef0123456789", 16)),
            new P256TestCurve().fromBigInteger(new BigInteger("abcdef0123456789", 16)),
            new Secp192k1FieldElement(new BigInteger("abcdef0123456789", 16)),
            new BinaryField239Element(new BigInteger("abcdef0123456789", 16)),
        };
        for (FieldElement x : xs) {
            // x times its inverse and x divided by itself must both be one; every input here is
            // non-zero.
            assertTrue(x.multiply(x.invert()).isOne());
            assertTrue(x.divide(x).isOne());
            assertEquals(x.square().multiply(x.invert()), x);
            // The square root of x² may be −x rather than x, so only the squares are compared.
            FieldElement r = x.square().sqrt();
            assertEquals(x.square(), r.square());
            assertTrue(x.add(x.negate()).isZero());
            // (x + 1) − x and (x − x) + 1 must both come out as one.
            assertEquals(x.addOne().subtract(x), x.subtract(x).addOne());
        }
        // 5 has no square root modulo the secp256k1 prime
        assertNull(new Secp256k1Curve().fromBigInteger(BigInteger.valueOf(132)).sqrt());
        // One must not read as zero, so the isZero check on x + (−x) above is not passing
        // trivially.
        assertFalse(new Secp256k1Curve().fromBigInteger(BigInteger.ONE).isZero());
    }
}
