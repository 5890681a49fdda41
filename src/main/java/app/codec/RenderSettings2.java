package app.codec;

final class RenderSettings2
{
    private int jpegQuality;
    private boolean preblendImages;
    private boolean downsampleImages;
    private boolean cmyk;
    private boolean transparencyAllowed;
    private int compression;
    private Reporter reporter;
    private int warningSource;
    private int resolutionThreshold;
    private int limit;

    /**
     * Defaults are JPEG quality 100, downsampling on, limit 220, resolution threshold 0 and compression 0. Warning source, the other flags and
     * reporter start as zero, false or null.
     */
    public RenderSettings2()
    {
        this.compression = 0;
        this.jpegQuality = 100;
        this.downsampleImages = true;
        this.limit = 220;
        this.resolutionThreshold = 0;
    }

    public final int getJpegQuality()
    {
        return this.jpegQuality;
    }

    public final boolean isDownsampleImages()
    {
        return this.downsampleImages;
    }

    public final boolean isTransparencyAllowed()
    {
        return this.transparencyAllowed;
    }

    public final int getCompression()
    {
        return this.compression;
    }

    public final void setWarningSource(int value)
    {
        this.warningSource = value;
    }

    public final void setCompression(int value)
    {
        this.compression = value;
    }

    public final void setDownsampleImages(boolean value)
    {
        this.downsampleImages = value;
    }

    public final boolean isCmyk()
    {
        return this.cmyk;
    }

    /**
     * Zero is allowed here, and only negative thresholds are refused.
     */
    public final void setResolutionThreshold(int value)
    {
        if (value < 0)
        {
            throw new IllegalArgumentException("Parameter name: value");
        }

        this.resolutionThreshold = value;
    }

    /**
     * The limit must be strictly positive, unlike the resolution threshold, where zero is accepted.
     */
    public final void setLimit(int value)
    {
        if (value <= 0)
        {
            throw new IllegalArgumentException("value");
        }

        this.limit = value;
    }

    public final int getResolutionThreshold()
    {
        return this.resolutionThreshold;
    }

    public final int getWarningSource()
    {
        return this.warningSource;
    }

    public final void setReporter(Reporter value)
    {
        this.reporter = value;
    }

    public final void setTransparencyAllowed(boolean value)
    {
        this.transparencyAllowed = value;
    }

    public final boolean isPreblendImages()
    {
        return this.preblendImages;
    }

    public final int getLimit()
    {
        return this.limit;
    }

    public final void setCmyk(boolean value)
    {
        this.cmyk = value;
    }

    public final void setPreblendImages(boolean value)
    {
        this.preblendImages = value;
    }

    /**
     * JPEG quality must stay within 0 to 100 inclusive. The warning source, compression and reporter setters check nothing.
     */
    public final void setJpegQuality(int value)
    {
        if (value < 0 || value > 100)
        {
            throw new IllegalArgumentException("value");
        }

        this.jpegQuality = value;
    }

    public final Reporter getReporter()
    {
        return this.reporter;
    }
}
