package app.codec;

public final class SystemPalette
{

	/**
	 * Order matters: each PALETTE_* constant below reads a fixed index, so inserting or removing
	 * an entry shifts every later constant. Repeated colours sit in separate slots and must not be
	 * merged.
	 */
	private static int[] PALETTE = {
		android.graphics.Color.parseColor("#FF005C5C"),
		android.graphics.Color.parseColor("#FF000080"),
		android.graphics.Color.parseColor("#FFFFFFFF"),
		android.graphics.Color.parseColor("#FFC0C0C0"),
		android.graphics.Color.parseColor("#FF808080"),
		android.graphics.Color.parseColor("#FFC0C0C0"),
		android.graphics.Color.parseColor("#FFC0C0C0"),
		android.graphics.Color.parseColor("#FFFFFFFF"),
		android.graphics.Color.parseColor("#FF000000"),
		android.graphics.Color.parseColor("#FF000000"),
		android.graphics.Color.parseColor("#FFC0C0C0"),
		android.graphics.Color.parseColor("#FF000000"),
		android.graphics.Color.parseColor("#FFC0C0C0"),
		android.graphics.Color.parseColor("#FF000000"),
		android.graphics.Color.parseColor("#FF000080"),
		android.graphics.Color.parseColor("#FFFFFFFF"),
		android.graphics.Color.parseColor("#FF808080"),
		android.graphics.Color.parseColor("#FFC0C0C0"),
		android.graphics.Color.parseColor("#FF000000"),
		android.graphics.Color.parseColor("#FFFFFFFF"),
		android.graphics.Color.parseColor("#FFE0E0E0"),
		android.graphics.Color.parseColor("#FF808080"),
		android.graphics.Color.parseColor("#FF000000"),
		android.graphics.Color.parseColor("#FFE0E0E0"),
		android.graphics.Color.parseColor("#FFE0E000"),
		android.graphics.Color.parseColor("#FF000000")
	};
	/**
	 * Each constant copies the int value when the class initialises, so later writes into PALETTE
	 * do not reach the constants. The array needs at least 26 entries or class initialisation
	 * fails.
	 */
	public static final int PALETTE_TEAL =
			PALETTE[0];			// 0 vert teal
	public static final int PALETTE_NAVY =
			PALETTE[1];			// 1 bleu marine navy
	public static final int PALETTE_WHITE =
			PALETTE[2];			// 2 blanc white
	/**
	 * Names follow the slot, not just the colour: several slots share one value, for example
	 * #FFC0C0C0 at indexes 3, 5, 6, 10, 12 and 17.
	 */
	public static final int PALETTE_SILVER_3 =
			PALETTE[3];			// 3 gris argent silver
	public static final int PALETTE_GRAY =
			PALETTE[4];			// 4 gris gray
	public static final int PALETTE_SILVER_5 =
			PALETTE[5];			// 5 gris argent silver
	public static final int PALETTE_SILVER_6 =
			PALETTE[6];			// 6 gris argent silver
	public static final int PALETTE_WHITE_7 =
			PALETTE[7];			// 7 blanc white
	public static final int PALETTE_BLACK =
			PALETTE[8];			// 8 noir black
	public static final int PALETTE_BLACK_9 =
			PALETTE[9];			// 9 noir black
	public static final int PALETTE_SILVER_10 =
			PALETTE[10];		// 10 gris argent silver
	public static final int PALETTE_BLACK_11 =
			PALETTE[11];		// 11 noir black
	public static final int PALETTE_SILVER_12 =
			PALETTE[12];		// 12 gris argent silver
	public static final int PALETTE_BLACK_13 =
			PALETTE[13];		// 13 noir black
	public static final int PALETTE_NAVY_14 =
			PALETTE[14];		// 14 bleu marine navy
	public static final int PALETTE_WHITE_15 =
			PALETTE[15];		// 15 blanc white
	public static final int PALETTE_GRAY_16 =
			PALETTE[16];		// 16 gris gray
	public static final int PALETTE_SILVER_17 =
			PALETTE[17];		// 17 gris argent silver
	public static final int PALETTE_BLACK_18 =
			PALETTE[18];		// 18 noir black
	public static final int PALETTE_WHITE_19 =
			PALETTE[19];		// 19 blanc white
	public static final int PALETTE_LIGHT_GRAY_20 =
			PALETTE[20];		// 20 gris clair light grey
	public static final int PALETTE_GRAY_21 =
			PALETTE[21];		// 21 gris	gray	
	public static final int PALETTE_BLACK_22 =
			PALETTE[22];		// 22 noir black
	public static final int PALETTE_LIGHT_GRAY_23 =
			PALETTE[23];		// 23 gris light grey	
	public static final int PALETTE_YELLOW_24 =
			PALETTE[24];		// 24 jaune yellow	
	public static final int PALETTE_BLACK_25 =
			PALETTE[25];		// 25 noir black
}
