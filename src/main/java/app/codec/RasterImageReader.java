/*
 * Reads the rest of the stream into memory and probes the image's dimensions without decoding
 * pixels. It then picks a sample size that keeps the pixel count within the cap and decodes at
 * that size as ARGB_8888. The format value appears only in error messages.
 */
package app.codec;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes the raster formats Android's BitmapFactory reads (PNG, JPEG, BMP, WebP and others)
 * from the stream's current position. Images of more than 20971520 pixels are decoded
 * subsampled by a power of two, which wasResized then reports.
 */
final class RasterImageReader {
    private static final long MAX_PIXELS = 20971520L;

    private final DataStream stream;
    private final int format;
    private boolean resized;

    RasterImageReader(DataStream stream, int format) {
        this.stream = stream;
        this.format = format;
    }

    /**
     * @param defaultSize the size the caller would draw at; raster images keep their own
     */
    Bitmap decode(PageBox2 defaultSize) throws Exception {
        MemoryStream buffer = new MemoryStream();
        byte[] chunk = new byte[8192];
        int read;
        // Copies until readBytes returns 0 or less, so the whole remainder of the stream is held
        // as one array.
        while ((read = stream.readBytes(chunk, 0, chunk.length)) > 0) {
            buffer.writeBytes(chunk, 0, read);
        }
        byte[] data = buffer.toByteArray();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IllegalArgumentException("The image format is not supported. FileFormat=" + format);
        }
        int sample = 1;
        // Doubles the sample until the reduced size fits. 8000 × 6000 is 48,000,000 pixels, over
        // the cap, while sample 2 gives 4000 × 3000 = 12,000,000, which fits.
        while ((long) (bounds.outWidth / sample) * (bounds.outHeight / sample) > MAX_PIXELS) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // At 4 bytes per pixel, the cap bounds a decoded bitmap at 83,886,080 bytes.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            throw new IllegalArgumentException("The image could not be decoded. FileFormat=" + format);
        }
        // Set only after a successful decode, so a failed call leaves the previous result in
        // place.
        resized = sample > 1;
        return bitmap;
    }

    boolean wasResized() {
        return resized;
    }
}
