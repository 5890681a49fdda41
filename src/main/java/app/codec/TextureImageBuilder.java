/*
 * Decodes the compressed image into a bitmap, saves that bitmap as PNG into memory and wraps the
 * bytes in a new CompressedImage. The new image carries the source's wrap mode and matrix.
 */
package app.codec;

/**
 * Prepares a texture brush's image for a PDF tiling pattern: the image is decoded, cropped to the
 * brush's source rectangle, recoloured and made translucent as the brush says (the work
 * {@link BitmapImage#BitmapImage(CompressedImage)} does) and stored again as PNG. The brush's wrap
 * mode and transform are kept.
 */
final class TextureImageBuilder
{
    final CompressedImage build(CompressedImage image) throws Exception
    {
        BitmapImage bitmap = new BitmapImage(image);
        try
        {
            MemoryStream output = new MemoryStream();
            bitmap.savePng(output);
            CompressedImage result = new CompressedImage(PaddingUtil.toByteArray(output), image.getWrapMode());
            result.setWrapMode(image.getWrapMode());
            result.setMatrix(image.getMatrix());
            return result;
        }
        finally
        {
            // Runs whether or not saving fails, so the bitmap is always released.
            bitmap.dispose();
        }
    }
}
