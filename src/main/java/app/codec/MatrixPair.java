package app.codec;

/**
 * Holds an affine matrix together with the inverse passed in; the constructor neither computes nor
 * checks that inverse.
 */
final class MatrixPair
{
    private AffineMatrix inverse;
    private AffineMatrix matrix;

    public MatrixPair(   AffineMatrix theMatrix, AffineMatrix theInverse)
    {
        matrix = theMatrix;
        inverse = theInverse;
    }

    public final AffineMatrix getInverse()
    {
        return inverse;
    }

    public final AffineMatrix getMatrix()
    {
        return matrix;
    }
}
