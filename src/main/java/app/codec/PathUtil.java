package app.codec;

public final class PathUtil {

    // Replaces each of the first n elements by its inverse using prefix products and a single inversion.
    public static void solveTridiagonal(FieldElement[] rhs, int n) {
        // Requires n >= 1 and every element invertible. For a, b, c the products are a, ab, abc.
        // After one inversion the walk back gives 1/c, then 1/b, then 1/a.
        FieldElement[] tmp = new FieldElement[n];

        FieldElement b = rhs[0];

        int i = 0;
        tmp[i] = b;

        for(; ++i < n;) {
            tmp[i] = tmp[i - 1].multiply(rhs[i + 0]);
        }

        FieldElement facj = tmp[--i].invert();


        for(; i > 0;) {
            final int startIndex = i - 1;

            final int j = i + 0;
            b = rhs[j];
            rhs[j] = tmp[startIndex].multiply(facj);
            facj = facj.multiply(b);
            i = startIndex;
        }

        rhs[0] = facj;
    }

    public static boolean hasSingleSubpath(ECCurve curve) {
        // True only when the coordinate's int value is exactly 1.
        return (curve.getField().intValue() == 1);
    }

    public static boolean isRepeatedSegments(ECCurve curve) {
        CoordinateValue coordinates = curve.getField();
        // All three conditions must hold: value above 1, equal to CoordinateSystem.TWO, and a
        // SourceHolder.
        return (coordinates.intValue() > 1) && coordinates.toBigInteger().equals(CoordinateSystem.TWO) && coordinates instanceof SourceHolder;
    }


}
