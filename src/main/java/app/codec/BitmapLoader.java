/*
 * Turns an image stream into an Android Bitmap and post-processes bitmaps. decodeByType rewinds
 * the stream and picks a decoder by format code. Legacy codes are rendered as vector metafiles, 8
 * goes to the TIFF reader and 9 to the GIF decoder. Any other code goes to the raster reader,
 * which substitutes the placeholder image when decoding throws. The GIF and TIFF paths save the
 * stream position, read from offset 0 and restore the position in finally, and a one-element
 * boolean array carries a second result back to callers. Other helpers scale bitmaps, copy regions
 * and split pixels into RGB and alpha bytes.
 */
package app.codec;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

public final class BitmapLoader {
    /**
     * Decodes the bundled placeholder image; the adapter is closed in finally even when decoding
     * throws, and BitmapFactory.decodeStream returns null rather than throwing on undecodable
     * data.
     */
    public static Bitmap loadPlaceholder() throws Exception {
        InputStreamAdapter stream = new InputStreamAdapter(ImageFormatUtils.openNoImageStream());
        try {
            return BitmapFactory.decodeStream(stream);
        } finally {
            stream.close();
        }
    }

    /**
     * Returns the first GIF frame; if reading throws or frame 0 is null, the exception is caught
     * and the stream goes to the raster reader with format code 9 instead.
     */
    private static Bitmap decodeGif(DataStream stream) throws Exception {
        long startPos = 0;
        try {
            // Saved first so the finally block can put the stream back where the caller left it,
            // whichever path returns.
            startPos = stream.getPosition();
            stream.seekTo(0);
            GifDecoder gif = new GifDecoder();
            gif.read(new InputStreamAdapter(stream));
            Bitmap bitmap = gif.getFrame(0);
            if (bitmap == null) {
                // Thrown only to reach the catch block below, which switches to the generic
                // decoder.
                throw new IllegalStateException("GifDecoder didn't manage to read this image, try Android's native decoder.");
            }
            return bitmap;
        } catch (Exception e) {
            // fall back to the generic decoder
            stream.seekTo(startPos);
            // The flag array here is local, so callers of decodeGif never see whether the raster
            // reader resized the image.
            return decodeWithFallback(stream, null, new boolean[]{false}, 9);
        } finally {
            stream.seekTo(startPos);
        }
    }

    /**
     * Copies sourceRect of source into targetRect of target, scaling when the two rectangles
     * differ in size; a null target is replaced by a new bitmap sized to targetRect with the
     * source's config.
     */
    static void drawRegion(Bitmap source, IntRect sourceRect, Bitmap target, IntRect targetRect) {
        Rect destination = new Rect(targetRect.getLeft(), targetRect.getTopEdge(), targetRect.getRight(), targetRect.getBottom());
        Rect region = new Rect(sourceRect.getLeft(), sourceRect.getTopEdge(), sourceRect.getRight(), sourceRect.getBottom());
        if (target == null) {
            target = Bitmap.createBitmap(targetRect.getWidth(), targetRect.getHeight(), source.getConfig());
        }
        new Canvas(target).drawBitmap(source, region, destination, CanvasRenderer.defaultPaint);
    }

    /**
     * Reads the whole stream as TIFF from offset 0; any exception is printed and becomes a null
     * result, and the original position is restored either way.
     */
    private static Bitmap decodeTiff(DataStream stream) throws Exception {
        long position = 0;
        try {
            position = stream.getPosition();
            stream.seekTo(0);
            TiffImageReader reader = new TiffImageReader();
            reader.read(stream);
            return reader.toBitmap();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            stream.seekTo(position);
        }
    }

    /**
     * Returns bmp itself when either requested dimension is 0 or the size already matches;
     * negative sizes count by their magnitude. Example: 200x100 to 100x50 gives ratios 0.5 and
     * 0.5, so the downscaler is used; 100x50 to 200x100 gives 2 and 2, so the bitmap is stretched
     * by drawing.
     */
    static Bitmap scaleToSize(Bitmap bmp, int width, int height) {
        int w = Math.abs(width);
        int h = Math.abs(height);
        if (w == 0 || h == 0) {
            return bmp;
        }
        int width2 = bmp.getWidth();
        int height2 = bmp.getHeight();
        if (width2 == w && height2 == h) {
            return bmp;
        }
        // Shrinking or keeping either axis (ratio at most 1) goes through the downscaler, with
        // drawing as the fallback if it throws; so 100x50 to 100x100 (ratios 1 and 2) still tries
        // the downscaler first.
        if (((float) w) / ((float) width2) <= 1.0f || ((float) h) / ((float) height2) <= 1.0f) {
            try {
                return BitmapDownscaler.downscale(bmp, w, h);
            } catch (Exception e) {
                return scaleByDrawing(bmp, w, h);
            }
        } else {
            return scaleByDrawing(bmp, w, h);
        }
    }

    /**
     * Stretches the whole source onto a new width x height bitmap with the source's pixel config;
     * the null source Rect selects the full bitmap.
     */
    private static Bitmap scaleByDrawing(Bitmap source, int width, int height) {
        Bitmap createBitmap = Bitmap.createBitmap(width, height, source.getConfig());
        new Canvas(createBitmap).drawBitmap(source, (Rect) null, new Rect(0, 0, width, height), CanvasRenderer.defaultPaint);
        return createBitmap;
    }

    /**
     * Decodes with the raster reader, substituting the placeholder if decode throws; the out flag
     * takes the reader's wasResized value even after a failure.
     */
    private static Bitmap decodeWithFallback(DataStream signatureStream, PageBox2 defaultSize, boolean[] outIsFallback, int header4Bytes) throws Exception {
        RasterImageReader imageReader = new RasterImageReader(signatureStream, header4Bytes);
        Bitmap result;
        try {
            result = imageReader.decode(defaultSize);
        } catch (Exception e) {
            result = loadPlaceholder();
        }
        outIsFallback[0] = imageReader.wasResized();
        return result;
    }

    /**
     * Only 137224 maps to RGB_565; every other code, listed or not, gets ARGB_8888.
     */
    static Bitmap.Config configFor(int format) {
        switch (format) {
            case 2498570:
            default:
                return Bitmap.Config.ARGB_8888;
            case 137224:
                return Bitmap.Config.RGB_565;
            case 925707:
                return Bitmap.Config.ARGB_8888;
        }
    }

    /**
     * Renders a metafile into a new ARGB_8888 bitmap. The size comes from defaultSize or, when
     * that is null, the stream's packed frame size; widths above 2048 are capped with the height
     * kept in proportion and the out flag set. Example: 4096x1024 has aspect 4, so it becomes
     * 2048x512.
     */
    static Bitmap decodeVector(MetafileInfo stream, int format, PageBox2 defaultSize, boolean[] outIsFallback) throws Exception {
        outIsFallback[0] = false;
        MetafileReader2 metafile = MetafileReader2.create(stream, new RenderSettings(FontFinder.getInstance()));
        long defaultSizeL = defaultSize == null ? stream.getFrameBits() : PointPacker.packInts(defaultSize.getPixelWidth(), defaultSize.getHeight());
        ParseState converter = new ParseState(null);
        converter.setLevel(1);
        converter.setEnabled(true);
        // width in the low 32 bits, height in the high 32 bits
        int w = (int) defaultSizeL;
        int height = (int) (defaultSizeL >>> 32);
        // Computed before capping so the capped height keeps the original proportions.
        float aspect = ((float) w) / ((float) height);
        if (w > 2048) {
            w = 2048;
            height = (int) (2048.0f / aspect);
            outIsFallback[0] = true;
        }
        float fleft = 0.0f;
        float ftop = 0.0f;
        long sizeL = PackedPoints.packFloats((float) w, (float) height);
        StyledNode root = metafile.renderAt(sizeL, converter);
        // A null root means the metafile produced nothing to draw; the format code is named only
        // for the error message, and codes outside 0 to 9 raise an imageType error instead.
        if (root == null) {
            String formatStr;
            switch (format) {
                case 0:
                    formatStr = "UNKNOWN";
                    break;
                case 1:
                    formatStr = "XML";
                    break;
                case 2:
                    formatStr = "EMF";
                    break;
                case 3:
                    formatStr = "WMF";
                    break;
                case 4:
                    formatStr = "PICT";
                    break;
                case 5:
                    formatStr = "JPEG";
                    break;
                case 6:
                    formatStr = "PNG";
                    break;
                case 7:
                    formatStr = "BMP";
                    break;
                case 8:
                    formatStr = "TIFF";
                    break;
                case 9:
                    formatStr = "GIF";
                    break;
                default:
                    throw new IllegalArgumentException("imageType");
            }
            throw new IllegalArgumentException("The image format is not supported. FileFormat=" + formatStr);
        }
        Bitmap bitmapResult = Bitmap.createBitmap(w, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapResult);
        // Hands the rendered tree, the packed size, the new bitmap's canvas and its full bounds
        // from (0,0) to the renderer, which draws into bitmapResult.
        CanvasRenderer renderer = new CanvasRenderer(metafile.renderer.getCanvas());
        renderer.disableFill();
        renderer.computeFitScale(root, sizeL, canvas, fleft, ftop, (float) w, (float) height);
        return bitmapResult;
    }

    /**
     * Code 0 is rejected up front. The out flag is cleared before dispatch, so only the vector and
     * raster paths can set it, and the legacy test runs before the 8 and 9 checks.
     */
    static Bitmap decodeByType(DataStream signatureStream, int header4Bytes, PageBox2 defaultSize, boolean[] outIsFallback) throws Exception {
        if (header4Bytes == 0) {
            throw new IllegalArgumentException("The image format is unsupported.");
        }
        outIsFallback[0] = false;
        // Rewinds so the metafile and raster readers start at the stream's first byte.
        signatureStream.seekTo(0);
        if (ImageFormatUtils.isLegacyFormatCode(header4Bytes)) {
            return decodeVector(new MetafileInfo(signatureStream), header4Bytes, defaultSize, outIsFallback);
        }
        if (header4Bytes == 8) {
            return decodeTiff(signatureStream);
        }
        if (header4Bytes == 9) {
            return decodeGif(signatureStream);
        }
        return decodeWithFallback(signatureStream, defaultSize, outIsFallback, header4Bytes);
    }

    /**
     * Decodes with no default size and discards the out flag.
     */
    static Bitmap decode(DataStream signatureStream, int header4Bytes) throws Exception {
        return decodeByType(signatureStream, header4Bytes, null, new boolean[]{false});
    }

    /**
     * Splits pixels into packed RGB bytes (3 per pixel, row-major) and one alpha byte per pixel.
     * The alpha array is empty for bitmaps without alpha and the RGB array is empty when alphaOnly
     * is set, so alphaOnly on an opaque bitmap returns two empty arrays at once. translucent
     * becomes true if any alpha is below 255.
     */
    static ImageData extractPixels(Bitmap bitmap, boolean alphaOnly) {
        boolean hasAlpha = bitmap.hasAlpha();
        if (!hasAlpha && alphaOnly) {
            return new ImageData(ArrayUtils4.EMPTY, ArrayUtils4.EMPTY, false, 0, 8);
        }
        byte[] rgb = new byte[alphaOnly ? 0 : bitmap.getWidth() * bitmap.getHeight() * 3];
        byte[] alpha = new byte[hasAlpha ? bitmap.getWidth() * bitmap.getHeight() : 0];
        int rgbIndex = 0;
        int alphaIndex = 0;
        boolean translucent = false;
        int count = bitmap.getWidth() * bitmap.getHeight();
        int[] pixels = new int[count];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int p = 0; p < count; p++) {
            // Pixels are ARGB ints; for 0x80FF0000 this gives red 255, green 0, blue 0 and alpha
            // 128, which marks the image translucent.
            int red = (pixels[p] >> 16) & 255;
            int green = (pixels[p] >> 8) & 255;
            int blue = pixels[p] & 255;
            if (hasAlpha) {
                int a = (pixels[p] >> 24) & 255;
                alpha[alphaIndex++] = (byte) a;
                if ((a & 255) < 255) {
                    translucent = true;
                }
            }
            if (!alphaOnly) {
                rgb[rgbIndex++] = (byte) red;
                rgb[rgbIndex++] = (byte) green;
                rgb[rgbIndex++] = (byte) blue;
            }
        }
        return new ImageData(rgb, alpha, translucent, 0, 8);
    }
}
