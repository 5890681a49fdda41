/*
 * Converts one packed Lab colour into RGB channels in 0..255: L is rescaled to 0..100, a and b are
 * read as signed bytes, then the values go Lab to XYZ to RGB and each channel is clamped.
 */
package app.codec;

public final class LabToRgbConverter extends PointTransform
{
    /**
     * Cube root of the Lab epsilon, so xr and zr can be tested against it without cubing them
     * first.
     */
    private static final float labEpsilonRoot = (float)Math.pow(0.008856, 1 / 3d);

    @Override
    public final void transformPoint(final float packedL, final float packedA, final float packedB, final float[] rgb)
    {
        float tweakedL = packedL * 100 / 255, a = packedA, b = packedB, r, g, bb, x, y, yy;
        // Values above 128 wrap to negative, as for a signed byte: a packed 200 becomes -56.
        if (a > (255 + 1) / 2)
        {
            a -= 256;
        }
        if (b > (255 + 1) / 2)
        {
            b -= 256;
        }
        // Below L = 8 the linear segment is used instead of the cube.
        if (tweakedL < 8)
        {
            y = (tweakedL / 903.3f) * 7.787f + 0.13793103f;
            yy = (tweakedL / 903.3f) * 100f;
        }
        else
        {
            y = (tweakedL + 16f) / 116f;
            yy = y * y * y;
            y = (float)Math.pow(yy, 1 / 3d);
            yy *= 100;
        }
        float xr = a / 500 + y, zr = y - b / 200;
        if (xr > labEpsilonRoot)
        {
            x = xr * (95.047f * xr * xr);
        }
        else
        {
            x = (xr - 0.13793103f) * 95.047f / 7.787f;
        }
        if (zr > labEpsilonRoot)
        {
            zr = zr * (108.883f * zr * zr);
        }
        else
        {
            zr = (zr - 0.13793103f) * 108.883f / 7.787f;
        }

        r = x * 3.2404790f - yy * 1.537150f - zr * 0.498535f;
        g = -x * 0.969256f + yy * 1.875992f + zr * 0.041556f;
        bb = x * 0.055648f - yy * 0.204043f + zr * 1.057311f;

        r = clampByte(r);
        g = clampByte(g);
        bb = clampByte(bb);

        rgb[0] = r;
        rgb[1] = g;
        rgb[2] = bb;
    }

    /**
     * Maps a 0..100 value to 0..255: 50 gives 127.5, a negative value gives 0, and anything above
     * 100 gives 255.
     */
    private static float clampByte(final float zz)
    {
        if (zz < 0)
        {
            return 0;
        }
        if (zz > 100)
        {
            return 255;
        }
        return zz * 2.55f;
    }
}
