/*
 * Describes colors in the device CMYK space for a PDF content stream: RGB is converted to four
 * CMYK bytes, each shown as a 0..1 number, paired with the K/k operators.
 */
package app.codec;

final class CmykColorSpace extends ColorSpace {

	@Override
	final String describe(RgbColor color) {
		byte[] values = ColorMath.toCmyk((byte) color.red(), (byte) color.green(), (byte) color.blue());
		// Masking with 0xff reads each signed byte as 0..255 before dividing, so 255 gives 1 and
		// 128 about 0.502.
		return StringUtils4.format("{0} {1} {2} {3}", PdfWriter.formatFloat((values[0] & 0xff) / 255f),
				PdfWriter.formatFloat((values[1] & 0xff) / 255f), PdfWriter.formatFloat((values[2] & 0xff) / 255f),
				PdfWriter.formatFloat((values[3] & 0xff) / 255f));
	}

	@Override
	final String getStrokeOperator() {
		return "K";
	}

	@Override
	final int getComponentCount() {
		return 4;
	}

	@Override
	final String getFillOperator() {
		return "k";
	}

	@Override
	final String getLabel() {
		return "/DeviceCMYK";
	}

}
