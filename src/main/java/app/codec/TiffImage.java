/*
 * Reads a TIFF header and its first image file directory to collect size, resolution, bits per
 * sample, compression, photometric and related tag values. isSupported then decides whether that
 * combination is one the program accepts. The stream position at construction marks the header
 * start, and the directory offset and value offsets are added to it. Tags missing from the
 * directory keep the field initializers' defaults, and width and height report 100 when zero.
 * isTiff and isTiffStream only compare a byte-order value against the two marks.
 */
package app.codec;

public final class TiffImage {

    public static boolean isTiff( byte[] data ) throws Exception {
        // The stream is closed in the finally block, whether the check returns or throws.
        MemoryStream dataStream = new MemoryStream( data );
        try {
            return isTiffStream( dataStream );
        } finally {
            dataStream.close();
        }
    }

    // Accepts either the "II" (little-endian) or "MM" (big-endian) byte order mark.
    public static boolean isTiffStream( DataStream dataStream ) throws Exception {
        short byteOrder;
        BufferedInput buffer = new BufferedInput( dataStream );
        // Only the byte-order value is examined, so a true result does not ensure that the version
        // check in readIfd passes.
        byteOrder = buffer.readByteOrder();
        return byteOrder == 18761 || byteOrder == 19789;
    }

    private static short readUInt16( BinaryReader reader, boolean isBE ) throws Exception {
        short num;
        num = reader.readUnsignedShort();
        // The raw value is taken as big-endian and byte-swapped for little-endian files: bytes 2A
        // 00 read as 0x2A00 and become 0x002A, which is 42.
        if ( !isBE ) {
            num = BitUtils.reverseBytesShort( num );
        }
        return num;
    }

    private static int readUInt32( BinaryReader reader, boolean isBE ) throws Exception {
        int num = reader.readInt();
        if ( !isBE ) {
            num = BitUtils.reverseBytesInt( num );
        }
        return num;
    }

    private static double readRational( BinaryReader reader, boolean isBE ) throws Exception {
        double num;
        int numerator = readUInt32( reader, isBE );
        int denominator = readUInt32( reader, isBE );
        // Both halves are masked to unsigned 32-bit values; a zero denominator returns 0.0 instead
        // of dividing, and 300 over 1 gives 300.0.
        if ( denominator != 0 ) {
            num = ( numerator & 4294967295L ) / ( denominator & 4294967295L );
        } else {
            num = 0.0d;
        }
        return num;
    }

    /**
     * No case in isSupported matches this default, so a directory without the photometric tag is
     * reported unsupported.
     */
    private int photometric = Short.MAX_VALUE;

    private int resolutionUnit = 2;

    private int compression = 1;

    private int planarConfiguration = 1;

    private int extraSamples = 1;

    private short samplesPerPixel = 1;

    private short sampleFormat = 4;

    /**
     * A single zero entry, so isSupported can read index 0 when the tag is missing.
     */
    private short[] bitsPerSample = { 0 };

    private int imageWidth;

    private int imageHeight;

    private double xResolution;

    private double yResolution;

    /**
     * Holds the stream position of the header start, not of the directory; the directory offset
     * and all value offsets are added to it.
     */
    private long ifdOffset;

    public TiffImage( DataStream byteStream ) throws Exception {
        this( new BinaryReader( byteStream ) );
    }

    public TiffImage( BinaryReader reader ) throws Exception {
        this.ifdOffset = reader.getSource().getPosition();
        readIfd( reader );
    }

    public TiffImage( byte[] imageData ) throws Exception {
        this( new MemoryStream( imageData ) );
    }

    private void readIfd( BinaryReader reader ) throws Exception {
        boolean isBE;
        // 19789 is "MM", i.e. big-endian byte order
        if ( reader.readShort() == 19789 ) {
            isBE = true;
        } else {
            isBE = false;
        }
        // Any other version number returns early, leaving every field at its default.
        if ( readUInt16( reader, isBE ) != 42 ) {
            return;
        }
        int offset = readUInt32( reader, isBE );
        // The position is the header start plus the unsigned IFD offset.
        reader.getSource().seekTo( this.ifdOffset + ( (long) offset & 4294967295L ) );
        short numberOfTags = readUInt16( reader, isBE );
        long ifdPosition = reader.getSource().getPosition();
        for ( int i = 0; i < ( numberOfTags & 65535 ); i++ ) {
            // Each entry is 12 bytes (2 tag, 2 type, 4 count, 4 value or offset); seeking back to
            // the entry start is needed because reading a value may have jumped to an offset
            // elsewhere.
            reader.getSource().seekTo( ifdPosition );
            ifdPosition += 12;
            int tag = readUInt16( reader, isBE );
            short type = readUInt16( reader, isBE );
            int valueCount = readUInt32( reader, isBE );
            // values that do not fit into the entry are stored at an offset
            if ( ( ( type == 1 || type == 2 ) && ( (long) valueCount & 4294967295L ) > 4 ) ||
                    ( type == 3 && ( (long) valueCount & 4294967295L ) > 2 ) ||
                    ( type == 4 && ( (long) valueCount & 4294967295L ) > 1 ) || type == 5 ) {
                offset = readUInt32( reader, isBE );
                reader.getSource().seekTo( this.ifdOffset + ( (long) offset & 4294967295L ) );
            }
            // Tags not listed in any of the nested switches are skipped; the inner switches only
            // continue the same dispatch.
            switch ( tag & 65535 ) {
            case 256:
                // A type 3 value is 16 bits masked to unsigned; any other type is read as 32 bits.
                if ( type == 3 ) {
                    offset = readUInt16( reader, isBE ) & 65535;
                } else {
                    offset = readUInt32( reader, isBE );
                }
                this.imageWidth = offset;
                break;
            case 257:
                if ( type == 3 ) {
                    offset = readUInt16( reader, isBE ) & 65535;
                } else {
                    offset = readUInt32( reader, isBE );
                }
                this.imageHeight = offset;
                break;
            case 258:
                long count = ( (long) valueCount ) & 4294967295L;
                // one entry per sample, and SamplesPerPixel is an unsigned 16-bit value
                if ( count > 65535 ) {
                    break;
                }
                // Each entry is read as 16 bits whatever its type; a count above 65535 leaves the
                // earlier bitsPerSample in place.
                int i2 = (int) count;
                short[] items = new short[i2];
                for ( int j = 0; j < i2; j++ ) {
                    items[j] = readUInt16( reader, isBE );
                }
                this.bitsPerSample = items;
                break;
            case 259:
                this.compression = readUInt16( reader, isBE ) & 65535;
                break;
            default:
                switch ( tag & 65535 ) {
                case 282:
                    this.xResolution = readRational( reader, isBE );
                    break;
                case 283:
                    this.yResolution = readRational( reader, isBE );
                    break;
                case 284:
                    this.planarConfiguration = readUInt16( reader, isBE ) & 65535;
                    break;
                default:
                    switch ( tag & 65535 ) {
                    case 262:
                        this.photometric = readUInt16( reader, isBE ) & 65535;
                        break;
                    case 277:
                        // Stored as a raw short and masked only where it is compared, in
                        // hasConsistentBitsPerSample.
                        this.samplesPerPixel = readUInt16( reader, isBE );
                        break;
                    case 296:
                        this.resolutionUnit = readUInt16( reader, isBE ) & 65535;
                        break;
                    case 332:
                        this.extraSamples = readUInt16( reader, isBE ) & 65535;
                        break;
                    case 334:
                        this.sampleFormat = readUInt16( reader, isBE );
                        break;
                    }
                }
            }
        }
    }

    /**
     * Needs one entry per sample, a first entry of 8 or 16, and all entries equal: {8, 8, 8} with
     * three samples passes, while {8, 16, 8} or {4, 4, 4} fails.
     */
    private boolean hasConsistentBitsPerSample() {
        boolean z = false;
        if ( this.bitsPerSample.length != ( this.samplesPerPixel & 65535 ) ) {
            return false;
        }
        if ( this.bitsPerSample[0] == 8 || this.bitsPerSample[0] == 16 ) {
            z = true;
        }
        for ( int i = 0; i < this.bitsPerSample.length; i++ ) {
            z = z && this.bitsPerSample[i] == this.bitsPerSample[0];
        }
        return z;
    }

    final int getResolutionUnit() {
        return this.resolutionUnit;
    }

    public final double getYResolution() {
        return this.yResolution;
    }

    public final boolean isSupported() {
        // A resolution unit outside 1 to 3 rejects the image before photometric is checked.
        if ( this.resolutionUnit != 1 && this.resolutionUnit != 2 && this.resolutionUnit != 3 ) {
            return false;
        }
        switch ( this.photometric ) {
        case 0:
        case 1:
            boolean z = false;
            // A zero first entry, such as the default, passes with compression 1 to 5 or 32773;
            // otherwise 4, 8 or 16 bits need compression 1, 2 or 32773, so 8 bits with compression
            // 5 fails.
            if ( this.bitsPerSample[0] == 0 && ( this.compression == 1 || this.compression == 2 || this.compression == 3 || this.compression == 4 || this.compression == 5 || this.compression == 32773 ) ) {
                z = true;
            }
            if ( !z && ( this.bitsPerSample[0] == 4 || this.bitsPerSample[0] == 8 || this.bitsPerSample[0] == 16 ) && ( this.compression == 1 || this.compression == 2 || this.compression == 32773 ) ) {
                return true;
            }
            return z;
        case 2:
            // Photometric 2 and 5 share this test: planar configuration 1 and compression 1, 5, 6
            // or 32773.
            if ( ( this.planarConfiguration == 1 && ( this.compression == 1 || this.compression == 32773 || this.compression == 5 || this.compression == 6 ) ) == false ) {
                return false;
            }
            return hasConsistentBitsPerSample();
        case 3:
            if ( !( ( this.bitsPerSample[0] == 1 || this.bitsPerSample[0] == 4 || this.bitsPerSample[0] == 8 ) && ( this.compression == 1 || this.compression == 5 || this.compression == 32773 ) ) ) {
                return false;
            }
            return true;
        case 5:
            if ( ( this.planarConfiguration == 1 && ( this.compression == 1 || this.compression == 32773 || this.compression == 5 || this.compression == 6 ) ) == false ) {
                return false;
            }
            boolean z3 = false;
            // Both required values equal the field defaults, so they hold when those tags are
            // missing.
            if ( this.extraSamples == 1 && this.sampleFormat == 4 ) {
                z3 = true;
            }
            if ( z3 ) {
                return hasConsistentBitsPerSample();
            }
            return false;
        default:
            return false;
        }
    }

    public final int getImageWidth() {
        // A zero width, including a missing tag, reports 100.
        if ( this.imageWidth != 0 ) {
            return (int) ( ( (long) this.imageWidth ) & 4294967295L );
        }
        return 100;
    }

    public final boolean isRgb() {
        // True only for exactly three 16-bit samples with photometric 2; {8, 8, 8} gives false.
        return this.photometric == 2 && this.bitsPerSample.length == 3 && this.bitsPerSample[0] == 16 && this.bitsPerSample[1] == 16 && this.bitsPerSample[2] == 16;
    }

    public final int getImageHeight() {
        if ( this.imageHeight != 0 ) {
            return (int) ( ( (long) this.imageHeight ) & 4294967295L );
        }
        return 100;
    }

    public final double getXResolution() {
        return this.xResolution;
    }
}
