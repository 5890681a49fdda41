package app.codec;

import android.graphics.Bitmap;
import android.graphics.Shader;

public final class BitmapShaderLoader extends ShaderPaintHolder {
    public BitmapShaderLoader(CompressedImage image) {
        setShader(createShader(image));
    }

    /**
     * If decoding or shader creation throws, a shader built from sFallbackBytes is used. The
     * bitmap is recycled in every case.
     */
    private static Shader createShader(CompressedImage image) {
        Bitmap bitmap = null;
        try {
            bitmap = new BitmapImage(image).getBitmap();
            return ShaderPaintHolder.createShader(bitmap, image.getLevel(), image.getBuffer());
        } catch (Exception e) {
            return ShaderPaintHolder.createShaderFromBytes(
                    ShaderPaintHolder.sFallbackBytes, image.getLevel(), image.getBuffer());
        } finally {
            if (bitmap != null) bitmap.recycle();
        }
    }
}
