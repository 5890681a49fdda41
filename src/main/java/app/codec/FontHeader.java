/*
 * Holds font metrics and flag bits read from a stream by readHeader, which overwrites every
 * default set by the field initialisers.
 */
package app.codec;

final class FontHeader
{
    private int ascender = 0;
    private int descender = 0;
    private float lowSlope = 0.166666672F;
    private float highSlope = 0.166666672F;
    private float clipRatio = 1.03F;
    private int spacing = 1;
    private long flags;

    public static FontHeader readHeader(PenReader g) throws Exception
    {
        // Thirteen reads happen in a fixed order, and seven of the values are kept.
        FontHeader h = new FontHeader();
        // The EMF+ string format's fields are 32 bits each. Unnamed fields are still read so that
        // later fields stay aligned in the stream.
        g.readInt();
        // Masked to the unsigned 32-bit value, so a set top bit does not turn negative in the
        // long.
        h.flags = (long) g.readInt() & 4294967295L;
        g.readInt();
        h.ascender = g.readInt();
        h.descender = g.readInt();
        g.readInt();
        g.readInt();
        g.readFloat();
        g.readInt();
        h.lowSlope = g.readFloat();
        h.highSlope = g.readFloat();
        h.clipRatio = g.readFloat();
        // Read last, so the stream sits just past the header on return.
        h.spacing = g.readInt();
        return h;
    }

    public final boolean hasBit13()
    {
        // Each hasBitN tests bit N of the flags; for example, 8192 is 1 << 13.
        return (this.flags & 8192L) != 0L;
    }

    public final int getAscender()
    {
        return this.ascender;
    }

    public final int getDescender()
    {
        return this.descender;
    }

    public final boolean hasBit14()
    {
        return (this.flags & 16384L) != 0L;
    }

    public final boolean hasBit1()
    {
        return (this.flags & 2L) != 0L;
    }

    public final boolean hasBit12()
    {
        return (this.flags & 4096L) != 0L;
    }

    public final boolean hasBit15()
    {
        return (this.flags & 32768L) != 0L;
    }

    public final float getClipRatio()
    {
        return this.clipRatio;
    }

    public final float getHighSlope()
    {
        return this.highSlope;
    }

    public final int getSpacing()
    {
        return this.spacing;
    }

    public final boolean hasBit0()
    {
        return (this.flags & 1L) != 0L;
    }

    public final float getLowSlope()
    {
        return this.lowSlope;
    }
}
