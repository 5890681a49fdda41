/*
 * Decodes rectangle gradients: writeTo reads count pairs of vertex indices, and build turns each
 * pair into a rectangle ClipNode filled by a StitchingFunction between the two vertex colours,
 * with a matrix supplied by the subclass. writeTo must run before build.
 */
package app.codec;

abstract class IndexedPathDecoder extends StreamFunction
{
    private int[] indicesA;
    private int[] indicesB;

    @Override
    public final StyledNode build(long[] points, RgbColor[] colors)
    {
        StyledNode ep = new StyledNode();

        for (int i = 0; i < this.indicesA.length; ++i) {
            // Each index must lie within both the points and colors arrays.
            long pa = points[this.indicesA[i]];
            RgbColor ctA = colors[this.indicesA[i]];
            long pb = points[this.indicesB[i]];
            RgbColor ctB = colors[this.indicesB[i]];
            // fromCorners gets the two vertices' x and y, unpacked from the low and high halves of
            // each long.
            Bounds r = Bounds.fromCorners(Float.intBitsToFloat((int) pa), PointPacking.highFloat(pa),
                                                Float.intBitsToFloat((int) pb), PointPacking.highFloat(pb));
            StitchingFunction p = new StitchingFunction(r, ctA, ctB);
            ClipNode dp = ClipNode.fromRect(r);
            dp.setPaint(p);
            dp.setMatrix(this.buildTransform(r));
            ep.append(dp);
        }

        return ep;
    }

    public abstract AffineMatrix buildTransform(Bounds r);

    @Override
    public final void writeTo(PenReader g, int count) throws Exception
    {
        // Each GRADIENT_RECT holds two 32-bit vertex indices (upper left, lower right).
        this.indicesA = new int[count];
        this.indicesB = new int[count];

        for (int i = 0; i < count; ++i) {
            this.indicesA[i] = g.readInt();
            this.indicesB[i] = g.readInt();
        }
    }
}
