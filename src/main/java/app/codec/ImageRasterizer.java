/*
 * Turns raw picture pixel data into an encoded image. render picks a decoder from the header's
 * pixel type and bits per component. Each decoder checks that the byte array is long enough for
 * the frame, writes one ARGB value per pixel into a bitmap and saves it with format 6 into a byte
 * array. setImageData must be called before render, or render returns the placeholder image.
 * Palette-indexed pixels take their colors from the entry table given at construction.
 */
package app.codec;

final class ImageRasterizer {

    private byte[] imageData;
    private PictHeader info;
    private EntryTable palette;

    ImageRasterizer(PictHeader info, EntryTable palette) {
        this.info = info;
        this.palette = palette;
    }

    /**
     * Needs two bytes per pixel with rows packed back to back, so a 10 by 4 frame needs 80 bytes.
     */
    private byte[] readRgb16Pixels() throws Exception {
        IntRect dims = new IntRect(0, 0, (int) info.getFrame().getWidth(), (int) info.getFrame().getHeight());
        // Negative sizes count as zero so the product cannot go negative, and multiplyExact throws
        // on overflow; checkImageData still rejects the negative dimensions themselves.
        long pixelCount = Math.multiplyExact((long) Math.max(dims.getWidth(), 0), (long) Math.max(dims.getHeight(), 0));
        checkImageData(dims, Math.multiplyExact(pixelCount, 2L));
        BitmapImage bm = new BitmapImage(dims.getWidth(), dims.getHeight());
        byte[] result;
        try {
            BitmapPixels data = bm.createGraphics();
            int index = 0;
            for (int y = 0; y < bm.getHeight(); ++y) {
                for (int x = 0; x < bm.getWidth(); ++x) {
                    // 16-bit big-endian pixel with three 5-bit channels
                    int color = (imageData[index] & 0xFF) << 8 | imageData[index + 1] & 0xFF;
                    // Red is bits 10 to 14, green bits 5 to 9 and blue the low 5 bits. The top bit
                    // is ignored.
                    byte r = expandChannel((color >> 10) & 31);
                    byte g = expandChannel((color >> 5) & 31);
                    byte b = expandChannel(color & 31);
                    // This layout has no alpha bits, so every pixel is written fully opaque.
                    data.setArgb(y * bm.getWidth() + x, (byte) 255, r, g, b);
                    index += 2;
                }
            }
            data.writeBack();
            ByteSink stream = new ByteSink();
            try {
                bm.saveInFormat(stream, 6);
                result = stream.toByteArray();
            } finally {
                stream.close();
            }
        } finally {
            // Disposing in finally releases the bitmap even when decoding or encoding throws.
            bm.dispose();
        }
        return result;
    }

    private byte[] readPackedPixels() throws Exception {
        IntRect dims = new IntRect(0, 0, (int) info.getFrame().getWidth(), (int) info.getFrame().getHeight());
        long packedWidth = dims.getWidth();
        long packedHeight = dims.getHeight();
        // a row takes rowBytes bytes, whatever the width
        long rowPixels = (info.getRowBytes() & 0x3FFF) * 8L / Math.max(1, info.getBitsPerComponent());
        // Only the last row needs to be full width, so the total is height-1 full rows plus width.
        // For width 10, height 4 and 12 row pixels that gives 3*12+10 = 46 pixels.
        long packedPixels = (packedWidth > 0 && packedHeight > 0)
                ? Math.addExact(Math.multiplyExact(packedHeight - 1, rowPixels), packedWidth) : 0L;
        // Bits are rounded up to whole bytes: 46 pixels at 2 bits is 92 bits, and (92+7)/8 = 12
        // bytes.
        checkImageData(dims, Math.addExact(Math.multiplyExact(packedPixels, (long) info.getBitsPerComponent()), 7L) / 8);
        BitmapImage bm = new BitmapImage(dims.getWidth(), dims.getHeight());
        byte[] result;
        try {
            BitmapPixels data = bm.createGraphics();
            int index = 0;
            for (int y = 0; y < bm.getHeight(); ++y) {
                for (int x = 0; x < bm.getWidth(); ++x) {
                    // Pixels are packed high bits first. At 2 bits, pixel index 5 is in byte 10/8
                    // = 1 with shift 8-(10%8+2) = 4, so the shifted mask selects bits 4 and 5 of
                    // that byte.
                    int targetByteIndex = (info.getBitsPerComponent() * index) / 8;
                    int shift = 8 - ((index * info.getBitsPerComponent() % 8) + info.getBitsPerComponent());
                    int mask;
                    // Any size other than 1, 2, 4 or 8 throws on the first pixel, after the bitmap
                    // has been created.
                    switch (info.getBitsPerComponent()) {
                        case 1:
                            mask = (byte) 1;
                            break;
                        case 2:
                            mask = (byte) 3;
                            break;
                        case 4:
                            mask = (byte) 15;
                            break;
                        case 8:
                            mask = (byte) -1;
                            break;
                        default:
                            throw new IllegalArgumentException("Unexpected component size. Size must be 1, 2, 4 or 8.");
                    }
                    // The mask is ANDed with 255 first, which turns the 8-bit case's -1 into 255
                    // before the shift.
                    int palIndex = (imageData[targetByteIndex] & 255 & (mask & 255) << shift) >> shift;
                    RgbColor color = palette.getEntry(palIndex);
                    byte b = (byte) color.blue();
                    byte g = (byte) color.green();
                    byte r = (byte) color.red();
                    byte a = (byte) color.alpha();
                    data.setArgb(y * bm.getWidth() + x, a, r, g, b);
                    ++index;
                }
                // the next row starts after this row's rowBytes
                index = (int) ((y + 1) * rowPixels);
            }
            data.writeBack();
            ByteSink stream = new ByteSink();
            try {
                bm.saveInFormat(stream, 6);
                result = stream.toByteArray();
            } finally {
                stream.close();
            }
        } finally {
            bm.dispose();
        }
        return result;
    }

    private static byte expandChannel(int i) {
        // 0 maps to 0, 16 to 132 and 31 to 255.
        return (byte) Math.ceil((double) i / 31 * 255);
    }

    /**
     * A negative requiredBytes, as readPlanarPixels passes for a negative component count, is
     * rejected along with negative dimensions.
     */
    private void checkImageData(IntRect dims, long requiredBytes) {
        if (dims.getWidth() < 0 || dims.getHeight() < 0 || requiredBytes < 0 || requiredBytes > imageData.length) {
            throw new IllegalArgumentException("Image data does not match the image size.");
        }
    }

    /**
     * Each row stores its components as separate planes of width bytes each: alpha first when
     * there are four components, then red, green and blue.
     */
    private byte[] readPlanarPixels() throws Exception {
        IntRect dims = new IntRect(0, 0, (int) info.getFrame().getWidth(), (int) info.getFrame().getHeight());
        long planarWidth = dims.getWidth();
        long planarHeight = dims.getHeight();
        long componentCount = info.getComponentCount();
        // planes is what the last row needs. Each earlier row advances by componentCount planes.
        long planes = componentCount == 4 ? 4L : 3L;
        long planarRequired;
        if (componentCount < 0) {
            planarRequired = -1L;
        } else if (planarWidth > 0 && planarHeight > 0) {
            // For width 10, height 3 and 3 components: 10*((3-1)*3+3) = 90 bytes; with 4
            // components 10*(2*4+4) = 120.
            planarRequired = Math.multiplyExact(planarWidth,
                    Math.addExact(Math.multiplyExact(planarHeight - 1, componentCount), planes));
        } else {
            planarRequired = 0L;
        }
        checkImageData(dims, planarRequired);
        BitmapImage bm = new BitmapImage(dims.getWidth(), dims.getHeight());
        byte[] result;
        try {
            BitmapPixels data = bm.createGraphics();
            // Alpha stays opaque unless a fourth plane is present, in which case it is reread for
            // every pixel.
            byte a = (byte) -1;
            for (int y = 0; y < bm.getHeight(); ++y) {
                int index = 0;
                for (int x = 0; x < bm.getWidth(); ++x) {
                    // index equals x because it is reset each row. For width 10, row 1, 3
                    // components and x 2, red is at 32, green at 42 and blue at 52. With four
                    // components all three move one width further to leave the first plane for
                    // alpha.
                    int r = (bm.getWidth() * y * info.getComponentCount()) + index;
                    int g = (bm.getWidth() * y * info.getComponentCount()) + index + bm.getWidth();
                    int b = (bm.getWidth() * y * info.getComponentCount()) + index + bm.getWidth() * 2;
                    if (info.getComponentCount() == 4) {
                        int aIndex = (bm.getWidth() * y * info.getComponentCount()) + index;
                        a = imageData[aIndex];
                        r += bm.getWidth();
                        g += bm.getWidth();
                        b += bm.getWidth();
                    }
                    data.setArgb(y * bm.getWidth() + x, a, imageData[r], imageData[g], imageData[b]);
                    ++index;
                }
            }
            data.writeBack();
            ByteSink stream = new ByteSink();
            try {
                bm.saveInFormat(stream, 6);
                result = stream.toByteArray();
            } finally {
                stream.close();
            }
        } finally {
            bm.dispose();
        }
        return result;
    }

    final void setImageData(byte[] data) {
        imageData = data;
    }

    final byte[] render(ShapeRenderer renderer) throws Exception {
        if (imageData == null) {
            return ImageFormatUtils.loadNoImagePng();
        }
        // Direct pixels (pixel type 16) with 5 bits per component are packed RGB; with 8 they are
        // planar. Other direct layouts only log and return the placeholder. Everything else is
        // palette-indexed.
        if (info.getPixelType() == 16) {
            if (info.getBitsPerComponent() == 5) {
                return readRgb16Pixels();
            }
            if (info.getBitsPerComponent() == 8) {
                return readPlanarPixels();
            }
            renderer.addMetadata(0, "Unexpected component size, image will not be rendered.");
            return ImageFormatUtils.loadNoImagePng();
        }
        return readPackedPixels();
    }
}
