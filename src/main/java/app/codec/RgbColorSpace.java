/*
 * Implements the RGB PDF colour space: three components, written with the RG (stroke) and rg
 * (fill) operators under /DeviceRGB.
 */
package app.codec;

final class RgbColorSpace extends ColorSpace
{
	@Override
	final String describe(RgbColor colour)
	{
		return PdfWriter.formatColor(colour);
	}

	@Override
	final String getStrokeOperator()
	{
		return "RG";
	}

	@Override
	final int getComponentCount()
	{
		return 3;
	}

	@Override
	final String getFillOperator()
	{
		return "rg";
	}

	@Override
	final String getLabel()
	{
		return "/DeviceRGB";
	}
}
