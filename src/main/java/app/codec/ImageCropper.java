/*
 * Crops image bytes and re-encodes them into a format the subclass accepts, reporting problems
 * through the reporter with the stored code instead of failing. cropBytes crops through the
 * bounding box, then passes the bitmap to convertImage. convertImage keeps a supported source
 * format, rewrites format 9 as format 6 when that is supported, and otherwise writes JPEG at
 * jpegQuality.
 */
package app.codec;

public abstract class ImageCropper
{
	private int jpegQuality = 95;

	private Reporter reporter;
	private int reportCode;

	protected ImageCropper(int jpegQuality, Reporter reporter, int reportCode)
	{
		this.jpegQuality = jpegQuality;
		this.reporter = reporter;
		this.reportCode = reportCode;
	}

	abstract boolean isSupportedFormat(int formatCode);

	final byte[] cropBytes(byte[] data, BoundingBox box) throws Exception
	{
		try
		{
			// A null box, or one without positive extent, returns the input bytes unchanged.
			if (box == null || !box.hasPositiveExtent())
			{
				return data;
			}
			BitmapImage bitmap = box.parseFromBytes(data);
			try
			{
				return convertImage(bitmap);
			}
			finally
			{
				if (bitmap != null)
				{
					bitmap.dispose();
				}
			}
		}
		catch (Exception e)
		{
			// Any failure is reported at level 2, and the original bytes are returned.
			reporter.report(2, reportCode, StringUtils4.format("Image cannot be cropped because: {0}"
					, e.getMessage()));
		}
		return data;
	}

	final byte[] convertImage(BitmapImage image) throws Exception
	{
		MemoryStream output = new MemoryStream();

		if (isSupportedFormat(image.getFormatCode()))
		{
			image.saveInFormat(output, image.getFormatCode());
		}
		else if (image.getFormatCode() == 9 && isSupportedFormat(6))
		{
			image.saveInFormat(output, 6);
			reporter.report(2, reportCode, "GIF images are not supported, image converted to PNG");
		}
		else
		{
			image.saveJpeg(output, jpegQuality);
			String extName = (image.getFormatCode() == 0) ? "Unknown"
					: ImageFormatRegistry.getExtension(image.getFormatCode());
			reporter.report(2, reportCode, "{0} images are not supported, image converted to JPEG"
					, extName);
		}

		return PaddingUtil.toByteArray(output);
	}

	final byte[] convertIfNeeded(byte[] data) throws Exception
	{
		// Unacceptable data is decoded and converted. If that throws, the data becomes the
		// no-image PNG and the check runs again.
		while (!isAcceptable(data))
		{
			try
			{
				{
					BitmapImage image = new BitmapImage(data);
					try
					{
						return convertImage(image);
					}
					finally
					{
						image.dispose();
					}
				}
			}
			catch (Exception e)
			{
				data = ImageFormatUtils.loadNoImagePng();
			}
		}

		return data;
	}

	boolean isAcceptable(byte[] data) throws Exception
	{
		return isSupportedFormat(ImageFormatUtils.detectFormatCode(data));
	}

}
