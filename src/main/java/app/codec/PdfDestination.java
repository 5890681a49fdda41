/*
 * Builds a PDF destination array from a name, a fit type and page coordinates, and writes it as
 * text such as [name /XYZ left top zoom]. The fit type picks both the operator and which
 * coordinates follow it. The factory methods make XYZ destinations, while the three-argument
 * constructor takes any fit type but sets only top, leaving the other coordinates and zoom at 0.
 */
package app.codec;

final class PdfDestination
{


	private String destName;
	private int fitType;
	private float top;
	private float left;
	private float right;
	private float bottom;
	private float zoom;
	private PdfDestination(String destName)
	{
		this.destName = destName;
		this.fitType = 0;
	}

	/**
	 * The low 32 bits of packedPoint hold the float bits of left, PointPacking.highFloat gives
	 * top, and zoom is 0.
	 */
	static PdfDestination fromPacked(String destName, long packedPoint)
	{
		return create(destName, Float.intBitsToFloat((int)packedPoint), PointPacking.highFloat(packedPoint), 0.0F);
	}
	static PdfDestination create(String destName, float left, float top, float zoom)
	{
		// A negative zoom is rejected; 0 is accepted.
		if (zoom < 0.0F)
		{
			throw new IllegalArgumentException("ZoomFactor");
		}
		PdfDestination destination = new PdfDestination(destName);
		destination.left = left;
		destination.top = top;
		destination.zoom = zoom;
		return destination;
	}

	final void write(PdfWriter writer) throws Exception
	{
		String name = destName;
		String text;
		// Fit types 0 to 7 map to the operators below; any other value throws here, before
		// anything is written.
		switch (fitType)
		{
			case 0:
			{
				text = "/XYZ";
				break;
			}
			case 1:
			{
				text = "/Fit";
				break;
			}
			case 2:
			{
				text = "/FitH";
				break;
			}
			case 3:
			{
				text = "/FitV";
				break;
			}
			case 4:
			{
				text = "/FitR";
				break;
			}
			case 5:
			{
				text = "/FitB";
				break;
			}
			case 6:
			{
				text = "/FitBH";
				break;
			}
			case 7:
			{
				text = "/FitBV";
				break;
			}
			default:
			{
				throw new IllegalArgumentException("Parameter name: value");
			}
		}
		writer.writeFormattedRaw("[{0} {1}", name, text);
		// Coordinates are cast to int, truncating toward zero, so a top of 700.9 is written as
		// 700; zoom goes through formatFloat instead.
		String leftText = FloatFormatter.toIntString((int)left);
		String bottomText = FloatFormatter.toIntString((int)bottom);
		String rightText = FloatFormatter.toIntString((int)right);
		String topText = FloatFormatter.toIntString((int)top);
		String zoomText = PdfWriter.formatFloat(zoom);
		// For example, FitH with top 700.9 gives [name /FitH 700], while Fit and FitB add no
		// coordinates.
		switch (fitType)
		{
			case 0:
			{
				writer.writeString(StringUtils4.format(" {0} {1} {2}", leftText, topText, zoomText));
				break;
			}
			case 1:
			case 5:
			{
				break;
			}
			case 2:
			case 6:
			{
				writer.writeFormatted(" {0}", topText);
				break;
			}
			case 3:
			case 7:
			{
				writer.writeFormatted(" {0}", leftText);
				break;
			}
			case 4:
			{
				// FitR writes four values in the order left, bottom, right, top.
				writer.writeFormattedRaw(" {0} {1}", leftText, bottomText);
				writer.writeFormattedRaw(" {0} {1}", rightText, topText);
				break;
			}
			default:
			{
				throw new IllegalArgumentException("Parameter name: FitType");
			}
		}
		writer.writeString("]");
	}

	PdfDestination(String destName, int fitType, float top)
	{
		this.destName = destName;
		this.fitType = fitType;
		this.top = top;
	}
}
