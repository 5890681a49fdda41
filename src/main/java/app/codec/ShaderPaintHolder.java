/*
 * Holds an Android fill Paint, the Shader attached to it and an optional bitmap, and builds bitmap
 * shaders from a tiling code and an affine transform. Subclasses fill the paint through setColor
 * or setShader. execute recycles the bitmap and drops the shader, bitmap and paint references, so
 * later getters return null. A mirrored default-bitmap paint, a shader and fallback image bytes
 * are prepared once, when the class loads.
 */
package app.codec;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

class ShaderPaintHolder implements ThrowingTask
{
	private Shader shader;
	private Paint paint;

	protected static final Paint sFillPaint;
	protected static final Shader sShader;
	protected static byte[] sFallbackBytes;
	static
	{
		BitmapShader bitmapShader = new BitmapShader(BitmapImage.createDefault(), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);

		sFillPaint = new Paint();
		sFillPaint.setStyle(Paint.Style.FILL);
		sFillPaint.setShader(bitmapShader);

		sShader = new BitmapShader(BitmapImage.createDefault(), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
		try
		{
			// If loading fails, an empty array is stored so that class initialization still
			// completes.
			sFallbackBytes = ImageFormatUtils.loadNoImagePng();
		}
		catch (Exception e)
		{
			sFallbackBytes = new byte[0];
		}
	}

	public Shader getShader()
	{
		return shader;
	}

	public Bitmap getBitmap()
	{
		return bitmap;
	}

	protected Bitmap bitmap;

	protected ShaderPaintHolder()
	{
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
	}

	protected static Shader createShader(Bitmap bitmap, final int tile, AffineMatrix matrix)
	{
		Shader.TileMode[] shaderTile = new Shader.TileMode[2];
		// Tile code to x/y modes: 0 is repeat/repeat, 1 is mirror/repeat, 2 is repeat/mirror, 3 is
		// mirror/mirror and 4 is clamp/clamp.
		switch (tile)
		{
			case 0:
			{
				shaderTile[1] = shaderTile[0] = Shader.TileMode.REPEAT;
				break;
			}
			case 1:
			{
				shaderTile[0] = Shader.TileMode.MIRROR;
				shaderTile[1] = Shader.TileMode.REPEAT;
				break;
			}
			case 2:
			{
				shaderTile[0] = Shader.TileMode.REPEAT;
				shaderTile[1] = Shader.TileMode.MIRROR;
				break;
			}
			case 3:
			{
				shaderTile[1] = shaderTile[0] = Shader.TileMode.MIRROR;
				break;
			}
			case 4:
			{
				shaderTile[1] = shaderTile[0] = Shader.TileMode.CLAMP;
				break;
			}
		}
		// clamped edges get one extra transparent row or column
		if (shaderTile[0] == Shader.TileMode.CLAMP || shaderTile[1] == Shader.TileMode.CLAMP)
		{
			int width = (shaderTile[0] == Shader.TileMode.CLAMP) ? bitmap.getWidth() + 1 : bitmap.getWidth();
			int height = (shaderTile[1] == Shader.TileMode.CLAMP) ? bitmap.getHeight() + 1 : bitmap.getHeight();
			Bitmap resampledBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Paint paint = new Paint();
			Canvas canvas = new Canvas(resampledBitmap);
			canvas.drawBitmap(bitmap, 0, 0, paint);
			bitmap.recycle();
			bitmap = resampledBitmap;
		}
		Shader shader = new BitmapShader(bitmap, shaderTile[0], shaderTile[1]);

		// The transform is converted to an Android Matrix and applied as the shader's local
		// matrix.
		Matrix matrixFloat = MatrixWrapper.toMatrix(matrix);
		shader.setLocalMatrix(matrixFloat);

		return shader;
	}

	protected static Shader createShaderFromBytes(final byte[] bytes, final int tte, AffineMatrix matrix)
	{
		Bitmap imageBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		return createShader(imageBitmap, tte, matrix);
	}

	public Paint getPaint()
	{
		return paint;
	}

	protected final void setColor(int color)
	{
		paint.setColor(color);
	}

	protected final void setShader(Shader shader)
	{
		// The field and the paint are updated together so getShader matches what the paint draws
		// with.
		this.shader = shader;
		paint.setShader(shader);
	}

	@Override
	public void execute()
	{
		if (shader != null)
		{
			shader = null;
		}

		if (bitmap != null)
		{
			bitmap.recycle();
			bitmap = null;
		}

		if (paint != null)
		{
			paint = null;
		}
	}

	
}
