package app.codec;

final class RgbColorSpace extends ColorSpace
{
	@Override
	final String describe(RgbColor colour)
	{
		return PdfWriter.formatColor(colour);
	}

	@Override
	final String getName()
	{
		return "RG";
	}

	@Override
	final int getBitsPerSample()
	{
		return 3;
	}

	@Override
	final String getTag()
	{
		return "rg";
	}

	@Override
	final String getLabel()
	{
		return "/DeviceRGB";
	}
}
