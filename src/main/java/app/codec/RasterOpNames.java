/*
 * Turns numeric raster-operation codes into readable names for display. Binary codes 1 through 16
 * and a fixed set of ternary codes each map to one name. Any other value is rendered as its
 * decimal text.
 */
package app.codec;

final class RasterOpNames {

	public static String binaryRopName(int value) {
		switch (value) {
			default:
				// Unmatched values such as 0 or 17 come back as "0" or "17".
				return StringUtils4.format("{0}", value);
			case 16:
				return "R2_WHITE";
			case 2:
				return "R2_NOTMERGEPEN";
			case 3:
				return "R2_MASKNOTPEN";
			case 4:
				return "R2_NOTCOPYPEN";
			case 5:
				return "R2_MASKPENNOT";
			case 6:
				return "R2_NOT";
			case 7:
				return "R2_XORPEN";
			case 8:
				return "R2_NOTMASKPEN";
			case 9:
				return "R2_MASKPEN";
			case 10:
				return "R2_NOTXORPEN";
			case 11:
				return "R2_NOP";
			case 12:
				return "R2_MERGENOTPEN";
			case 13:
				return "R2_COPYPEN";
			case 14:
				return "R2_MERGEPENNOT";
			case 15:
				return "R2_MERGEPEN";
			case 1:
				return "R2_BLACK";
		}
	}

	public static String ternaryRopName(int ternaryRop) {
		switch (ternaryRop) {
			default:
				// Matching uses the exact whole value, so a known code combined with any other
				// bits, for example 13369376 plus 1073741824, falls through to this numeric text.
				return StringUtils4.format("{0}", ternaryRop);
			case 66:
				return "Blackness";
			case 1073741824:
				return "CaptureBlt";
			case 5570569:
				return "DstInvert";
			case 12583114:
				return "MergeCopy";
			case 12255782:
				return "MergePaint";
			case -2147483648:
				return "NoMirrorBitmap";
			case 3342344:
				return "NotSrcCopy";
			case 1114278:
				return "NotSrcErase";
			case 15728673:
				return "PatCopy";
			case 5898313:
				return "PatInvert";
			case 16452105:
				return "PatPaint";
			case 13369376:
				return "SrcCopy";
			case 15597702:
				return "SrcPaint";
			case 8913094:
				return "SrcAnd";
			case 6684742:
				return "SrcInvert";
			case 4457256:
				return "SrcErase";
			case 16711778:
				return "Whiteness";
			case 11141161:
				return "D";
		}
	}
}
