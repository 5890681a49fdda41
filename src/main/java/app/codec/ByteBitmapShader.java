/*
 * Builds a repeating bitmap shader from encoded image bytes and installs it through setShader. The
 * decoded bitmap is kept in the inherited field, and the shader is drawn at three-quarter scale
 * through one static matrix.
 */
package app.codec;

import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Shader;

public final class ByteBitmapShader extends ShaderPaintHolder {

    private static final Matrix scaleMatrix;

    static {
        scaleMatrix = new Matrix();
        scaleMatrix.setScale(0.75f, 0.75f);
    }

    public ByteBitmapShader(byte[] data)  {
        setShader(createShader(data));
    }

    private Shader createShader(byte[] data) {
        Shader shader;
        try {
            bitmap = new BitmapImage(data).getBitmap();
            shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        } catch (Exception e) {
            // fall back to the shared default shader
            shader = ShaderPaintHolder.sShader;
        }
        // This also runs on the fallback path, so the shared default shader gets the same 0.75
        // scale each time a decode fails.
        shader.setLocalMatrix(scaleMatrix);
        return shader;
    }
}
