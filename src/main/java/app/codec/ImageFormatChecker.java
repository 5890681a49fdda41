/*
 * Decides whether image bytes form a JPEG, PNG or TIFF that can be taken. isAcceptable detects a
 * format code and sends codes 5, 6 and 8 to the matching check; these are the same three codes
 * isSupportedFormat reports as supported, and any other code is refused. The JPEG and PNG checks
 * walk the raw byte layout through a MemoryStream and BinaryReader, and close the stream in a
 * finally block.
 */
package app.codec;

final class ImageFormatChecker extends ImageCropper
{
    public ImageFormatChecker(int jpegQuality, Reporter reporter)
    {
        super(jpegQuality, reporter, 4);
    }

    @Override
    final boolean isSupportedFormat(int kind)
    {
        switch (kind)
        {
            case 5:
            case 6:
            case 8:
                return true;
            default:
                return false;
        }
    }

    // Walks the PNG chunks; valid when the first chunk is IHDR and the last one read is IEND.
    private static boolean isPng(byte[] data) throws Exception
    {
        ImageFormatUtils.isPng(data);
        MemoryStream mi = new MemoryStream(data);
        try
        {
            BinaryReader stream = new BinaryReader(mi);

            // Skips the 8-byte PNG signature so that the first read lands on the first chunk's
            // length field.
            mi.seekTo(8L);
            String chunkName = "";
            boolean isFirst = true;
            String name = "";
            // A chunk needs at least 8 bytes for its length and type fields, so the walk stops
            // once fewer than 8 bytes remain.
            while (mi.position() <= mi.length() - 8L)
            {
                int len = stream.readInt();
                name = new String(stream.readChars(4));
                if (isFirst)
                {
                    isFirst = false;
                    chunkName = name;
                }

                // The 4294967295L mask reads the length as unsigned 32-bit, and the extra 4 bytes
                // cover the CRC. For IHDR with length 13 the jump is 17 bytes. A chunk whose data
                // would run past the end stops the walk, and name keeps that chunk's type.
                if (mi.position() + (len & 4294967295L) + 4L > mi.length())
                {
                    break;
                }
                mi.seekFrom((len & 4294967295L) + 4L, 1);
            }

            return "IHDR".equals(chunkName) && "IEND".equals(name);
        }
        finally
        {
            mi.close();
        }
    }

    @Override
    final boolean isAcceptable(byte[] data) throws Exception
    {
        int kind = ImageFormatUtils.detectFormatCode(data);
        switch (kind)
        {
            case 5:
                return isJpeg(data);
            case 6:
                return isPng(data);
            case 8:
                ImageFormatUtils.isExifData(data);
                return (new TiffImage(data)).isSupported();
            default:
                return false;
        }
    }

    // Scans the JPEG markers: an APPn segment before any start-of-frame marker is accepted.
    private static boolean isJpeg(byte[] data) throws Exception
    {
        ImageFormatUtils.isJpegData(data);
        MemoryStream mi = new MemoryStream(data);
        try
        {
            BinaryReader stream = new BinaryReader(mi);

            // The first two bytes, where the start-of-image marker sits, are skipped without being
            // checked.
            stream.readUnsignedShort();
            int sofMarker = stream.readUnsignedShort() & 65535;
            while (true)
            {
                // 65520 is 0xFFF0, so this matches markers 0xFFC0 to 0xFFCF, except 0xFFC4 and
                // 0xFFCC, which are not frame markers.
                if ((sofMarker & 65520) == 65472 && sofMarker != 65476 && sofMarker != 65484)
                {
                    return false;
                }
                switch (sofMarker)
                {
                    // Only 0xFFE0, 0xFFE1, 0xFFE2, 0xFFED and 0xFFEE end the scan with success.
                    // Every other marker, including other APPn values, has its segment skipped.
                    case 65504:
                    case 65505:
                    case 65506:
                    case 65517:
                    case 65518:
                        return true;
                }
                int segLen = stream.readUnsignedShort() & 65535;

                // The segment length counts its own two bytes, so a length of 16 skips 14 more
                // bytes to reach the next marker.
                mi.seekFrom(segLen - 2, 1);

                sofMarker = stream.readUnsignedShort() & 65535;
            }
        }
        finally
        {
            mi.close();
        }
    }
}
