/*
 * Resolves a curve OID in two steps. A JDK security provider turns the OID into an
 * ECParameterSpec. The candidate curve classes are then searched for one whose field size, field
 * kind, prime, a and b match that spec. The matching curve validates the spec's generator, and the
 * result is bundled with the seed, order and cofactor.
 */
package app.codec;

import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.Provider;
import java.security.Security;
import java.security.spec.ECFieldFp;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

/**
 * Named curves by OID: the JDK's curve table gives the curve's field, a, b, base point, order and
 * cofactor; the arithmetic is the curve class of these files with the same field, a and b.
 */
public final class NamedCurves {
    /**
     * Factories, not instances: findCurve builds each candidate anew on every search and returns
     * the first one that matches, so list order decides ties.
     */
    private static final List<Supplier<ECCurve>> CURVES = Arrays.asList(
            BinaryCurve131::new, BinaryCurve163::new, BinaryCurve193::new, BinaryCurve409::new,
            BinaryCurve571::new, Gf2mCurve::new, Koblitz409Curve::new, NistCurve::new, P192Curve::new,
            P256Curve::new, Prime224Curve::new, PrimeCurve::new, PrimeCurve2::new, PrimeCurve3::new,
            PrimeCurve4::new, PrimeFieldCurve::new, PrimeFieldCurve2::new, Secp256k1Curve::new,
            Sect113Curve::new, Sect113Curve2::new, Sect163Curve::new, Sect163k1Curve::new,
            Sect233Curve::new, Sect283k1Curve::new);

    private NamedCurves() {
    }

    /**
     * Null when the JDK does not know the OID or no curve class has its parameters.
     */
    public static EcCurveParams getByOid(Version oid) {
        ECParameterSpec spec = null;
        // the first provider that knows the curve (one put first, such as Conscrypt, may know fewer)
        for (Provider provider : Security.getProviders("AlgorithmParameters.EC")) {
            try {
                AlgorithmParameters parameters = AlgorithmParameters.getInstance("EC", provider);
                parameters.init(new ECGenParameterSpec(oid.getIdentifier()));
                spec = parameters.getParameterSpec(ECParameterSpec.class);
                // The loop stops at the first provider whose init and getParameterSpec both
                // succeed.
                break;
            } catch (Exception e) {
                // next provider
            }
        }
        if (spec == null) {
            return null;
        }
        java.security.spec.EllipticCurve jdkCurve = spec.getCurve();
        // Only a prime field has a prime. For a binary field prime stays null, which findCurve
        // reads as asking for a binary curve.
        BigInteger prime = jdkCurve.getField() instanceof ECFieldFp ? ((ECFieldFp) jdkCurve.getField()).getP() : null;
        ECCurve curve = findCurve(jdkCurve.getField().getFieldSize(), prime, jdkCurve.getA(), jdkCurve.getB());
        if (curve == null) {
            return null;
        }
        // The generator goes through the curve's validatePoint, so the base point belongs to the
        // curve object that is returned.
        CurvePointBase g = curve.validatePoint(spec.getGenerator().getAffineX(), spec.getGenerator().getAffineY());
        return new EcCurveParams(curve, g, jdkCurve.getSeed(), spec.getOrder(), BigInteger.valueOf(spec.getCofactor()));
    }

    /**
     * The curve class over the field of that size (and prime, for a prime field) with these a and b.
     */
    static ECCurve findCurve(int fieldSize, BigInteger prime, BigInteger a, BigInteger b) {
        for (Supplier<ECCurve> factory : CURVES) {
            ECCurve curve = factory.get();
            // A candidate must agree on field size and on field kind (binary exactly when no prime
            // is given), carry the same prime for a prime field, and have equal a and b as
            // BigInteger values.
            if (curve.getFieldSize() == fieldSize
                    && (prime == null) == (curve instanceof ECCurve.AbstractF2mCurve)
                    && (prime == null || prime.equals(curve.getField().toBigInteger()))
                    && curve.getA().toBigInteger().equals(a) && curve.getB().toBigInteger().equals(b)) {
                return curve;
            }
        }
        return null;
    }
}
