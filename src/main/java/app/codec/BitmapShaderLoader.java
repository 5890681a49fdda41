package app.codec;

import android.graphics.Bitmap;
import android.graphics.Shader;

public final class BitmapShaderLoader extends ShaderPaintHolder {
    public BitmapShaderLoader(CompressedImage image) {
        setShader(createShader(image));
    }

    /**
     * If decoding or shader creation throws, a shader built from sFallbackBytes is used. The
     * shader draws from the decoded bitmap, so it is not recycled here.
     */
    private static Shader createShader(CompressedImage image) {
        try {
            return ShaderPaintHolder.createShader(new BitmapImage(image).getBitmap(), image.getWrapMode(), image.getMatrix());
        } catch (Exception e) {
            return ShaderPaintHolder.createShaderFromBytes(
                    ShaderPaintHolder.sFallbackBytes, image.getWrapMode(), image.getMatrix());
        }
    }
}
