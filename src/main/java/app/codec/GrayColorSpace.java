/*
 * Writes colors as a single gray level with the g and G operators.
 */
package app.codec;

final class GrayColorSpace extends ColorSpace
{
	@Override
	final String describe(RgbColor value)
	{
		value.isGray();
		// Weights of 0.3, 0.59 and 0.11 give one level from 0 to 1; RGB 100,0,0 gives 30/255,
		// about 0.118.
		return StringUtils4.format("{0}", PdfWriter.formatFloat((float) ((value.red() * 0.3d + value.green() * 0.59d + value.blue() * 0.11d) / 255d)));
	}

	@Override
	final String getStrokeOperator()
	{
		return "G";
	}

	@Override
	final int getComponentCount()
	{
		return 1;
	}

	@Override
	final String getFillOperator()
	{
		return "g";
	}

	@Override
	final String getLabel()
	{
		return "/DeviceGray";
	}
}
