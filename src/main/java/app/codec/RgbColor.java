/*
 * Holds one colour as a single 32-bit int packed as 0xAARRGGBB, with alpha in the top byte and
 * then red, green and blue. Named constants give the common web colours. Factories and
 * constructors build colours from channels, clamping each to 0..255, or take a packed int as it
 * is. Channel getters shift and mask the packed int, equality and hashing use it whole, and
 * toAndroidColor hands it to Android's Color.
 */
package app.codec;

import android.graphics.Color;

public final class RgbColor {
	/**
	 * The named colours are shared instances. Equality goes by packed value, so CYAN and AQUA
	 * compare equal, and so do MAGENTA and FUCHSIA, though each is a separate object.
	 */
	public static RgbColor ALICE_BLUE = new RgbColor(0xfff0f8ff);
	public static RgbColor ANTIQUE_WHITE = new RgbColor(0xfffaebd7);
	public static RgbColor CYAN = new RgbColor(0xff00ffff);
	public static RgbColor AQUAMARINE = new RgbColor(0xff7fffd4);
	public static RgbColor AZURE = new RgbColor(0xfff0ffff);
	public static RgbColor BEIGE = new RgbColor(0xfff5f5dc);
	public static RgbColor BISQUE = new RgbColor(0xffffe4c4);
	public static RgbColor BLACK = new RgbColor(0xff000000);
	public static RgbColor BLANCHED_ALMOND = new RgbColor(0xffffebcd);
	public static RgbColor BLUE = new RgbColor(0xff0000ff);
	public static RgbColor BLUE_VIOLET = new RgbColor(0xff8a2be2);
	public static RgbColor BROWN = new RgbColor(0xffa52a2a);
	public static RgbColor BURLYWOOD = new RgbColor(0xffdeb887);
	public static RgbColor CADET_BLUE = new RgbColor(0xff5f9ea0);
	public static RgbColor CHARTREUSE = new RgbColor(0xff7fff00);
	public static RgbColor CHOCOLATE = new RgbColor(0xffd2691e);
	public static RgbColor CORAL = new RgbColor(0xffff7f50);
	public static RgbColor CORNFLOWER_BLUE = new RgbColor(0xff6495ed);
	public static RgbColor CORNSILK = new RgbColor(0xfffff8dc);
	public static RgbColor CRIMSON = new RgbColor(0xffdc143c);
	public static RgbColor AQUA = new RgbColor(0xff00ffff);
	public static RgbColor DARK_BLUE = new RgbColor(0xff00008b);
	public static RgbColor DARK_CYAN = new RgbColor(0xff008b8b);
	public static RgbColor DARK_GOLDENROD = new RgbColor(0xffb8860b);
	public static RgbColor DARK_GRAY = new RgbColor(0xffa9a9a9);
	public static RgbColor DARK_GREEN = new RgbColor(0xff006400);
	public static RgbColor DARK_KHAKI = new RgbColor(0xffbdb76b);
	public static RgbColor DARK_MAGENTA = new RgbColor(0xff8b008b);
	public static RgbColor DARK_OLIVE_GREEN = new RgbColor(0xff556b2f);
	public static RgbColor DARK_ORANGE = new RgbColor(0xffff8c00);
	public static RgbColor DARK_ORCHID = new RgbColor(0xff9932cc);
	public static RgbColor DARK_RED = new RgbColor(0xff8b0000);
	public static RgbColor DARK_SALMON = new RgbColor(0xffe9967a);
	public static RgbColor DARK_SEA_GREEN = new RgbColor(0xff8fbc8f);
	public static RgbColor DARK_SLATE_BLUE = new RgbColor(0xff483d8b);
	public static RgbColor DARK_SLATE_GRAY = new RgbColor(0xff2f4f4f);
	public static RgbColor DARK_TURQUOISE = new RgbColor(0xff00ced1);
	public static RgbColor DARK_VIOLET = new RgbColor(0xff9400d3);
	public static RgbColor DEEP_PINK = new RgbColor(0xffff1493);
	public static RgbColor DEEP_SKY_BLUE = new RgbColor(0xff00bfff);
	public static RgbColor DIM_GRAY = new RgbColor(0xff696969);
	public static RgbColor DODGER_BLUE = new RgbColor(0xff1e90ff);
	public static RgbColor FIREBRICK = new RgbColor(0xffb22222);
	public static RgbColor FLORAL_WHITE = new RgbColor(0xfffffaf0);
	public static RgbColor FOREST_GREEN = new RgbColor(0xff228b22);
	public static RgbColor MAGENTA = new RgbColor(0xffff00ff);
	public static RgbColor GAINSBORO = new RgbColor(0xffdcdcdc);
	public static RgbColor GHOST_WHITE = new RgbColor(0xfff8f8ff);
	public static RgbColor GOLD = new RgbColor(0xffffd700);
	public static RgbColor GRAY = new RgbColor(0xff808080);
	public static RgbColor GREEN = new RgbColor(0xff008000);
	public static RgbColor GREEN_YELLOW = new RgbColor(0xffadff2f);
	public static RgbColor GOLDENROD = new RgbColor(0xffdaa520);
	public static RgbColor HONEYDEW = new RgbColor(0xfff0fff0);
	public static RgbColor HOT_PINK = new RgbColor(0xffff69b4);
	public static RgbColor INDIAN_RED = new RgbColor(0xffcd5c5c);
	public static RgbColor INDIGO = new RgbColor(0xff4b0082);
	public static RgbColor IVORY = new RgbColor(0xfffffff0);
	public static RgbColor KHAKI = new RgbColor(0xfff0e68c);
	public static RgbColor LAVENDER = new RgbColor(0xffe6e6fa);
	public static RgbColor LAVENDER_BLUSH = new RgbColor(0xfffff0f5);
	public static RgbColor LAWN_GREEN = new RgbColor(0xff7cfc00);
	public static RgbColor LEMON_CHIFFON = new RgbColor(0xfffffacd);
	public static RgbColor LIGHT_BLUE = new RgbColor(0xffadd8e6);
	public static RgbColor LIGHT_CORAL = new RgbColor(0xfff08080);
	public static RgbColor LIGHT_CYAN = new RgbColor(0xffe0ffff);
	public static RgbColor LIGHT_GOLDENROD_YELLOW = new RgbColor(0xfffafad2);
	public static RgbColor LIGHT_GRAY = new RgbColor(0xffd3d3d3);
	public static RgbColor LIGHT_GREEN = new RgbColor(0xff90ee90);
	public static RgbColor LIGHT_PINK = new RgbColor(0xffffb6c1);
	public static RgbColor LIGHT_SALMON = new RgbColor(0xffffa07a);
	public static RgbColor LIGHT_SEA_GREEN = new RgbColor(0xff20b2aa);
	public static RgbColor LIGHT_SKY_BLUE = new RgbColor(0xff87cefa);
	public static RgbColor LIGHT_SLATE_GRAY = new RgbColor(0xff778899);
	public static RgbColor LIGHT_STEEL_BLUE = new RgbColor(0xffb0c4de);
	public static RgbColor LIGHT_YELLOW = new RgbColor(0xffffffe0);
	public static RgbColor LIME = new RgbColor(0xff00ff00);
	public static RgbColor LIME_GREEN = new RgbColor(0xff32cd32);
	public static RgbColor LINEN = new RgbColor(0xfffaf0e6);
	public static RgbColor FUCHSIA = new RgbColor(0xffff00ff);
	public static RgbColor MAROON = new RgbColor(0xff800000);
	public static RgbColor MEDIUM_AQUAMARINE = new RgbColor(0xff66cdaa);
	public static RgbColor MEDIUM_BLUE = new RgbColor(0xff0000cd);
	public static RgbColor MEDIUM_ORCHID = new RgbColor(0xffba55d3);
	public static RgbColor MEDIUM_PURPLE = new RgbColor(0xff9370db);
	public static RgbColor MEDIUM_SEA_GREEN = new RgbColor(0xff3cb371);
	public static RgbColor MEDIUM_SLATE_BLUE = new RgbColor(0xff7b68ee);
	public static RgbColor MEDIUM_SPRING_GREEN = new RgbColor(0xff00fa9a);
	public static RgbColor MEDIUM_TURQUOISE = new RgbColor(0xff48d1cc);
	public static RgbColor MEDIUM_VIOLET_RED = new RgbColor(0xffc71585);
	public static RgbColor MIDNIGHT_BLUE = new RgbColor(0xff191970);
	public static RgbColor MINT_CREAM = new RgbColor(0xfff5fffa);
	public static RgbColor MISTY_ROSE = new RgbColor(0xffffe4e1);
	public static RgbColor MOCCASIN = new RgbColor(0xffffe4b5);
	public static RgbColor NAVAJO_WHITE = new RgbColor(0xffffdead);
	public static RgbColor NAVY = new RgbColor(0xff000080);
	public static RgbColor OLD_LACE = new RgbColor(0xfffdf5e6);
	public static RgbColor OLIVE = new RgbColor(0xff808000);
	public static RgbColor OLIVE_DRAB = new RgbColor(0xff6b8e23);
	public static RgbColor ORANGE = new RgbColor(0xffffa500);
	public static RgbColor ORANGE_RED = new RgbColor(0xffff4500);
	public static RgbColor ORCHID = new RgbColor(0xffda70d6);
	public static RgbColor PALE_GOLDENROD = new RgbColor(0xffeee8aa);
	public static RgbColor PALE_GREEN = new RgbColor(0xff98fb98);
	public static RgbColor PALE_TURQUOISE = new RgbColor(0xffafeeee);
	public static RgbColor PALE_VIOLET_RED = new RgbColor(0xffdb7093);
	public static RgbColor PAPAYA_WHIP = new RgbColor(0xffffefd5);
	public static RgbColor PEACH_PUFF = new RgbColor(0xffffdab9);
	public static RgbColor PERU = new RgbColor(0xffcd853f);
	public static RgbColor PINK = new RgbColor(0xffffc0cb);
	public static RgbColor PLUM = new RgbColor(0xffdda0dd);
	public static RgbColor POWDER_BLUE = new RgbColor(0xffb0e0e6);
	public static RgbColor PURPLE = new RgbColor(0xff800080);
	public static RgbColor RED = new RgbColor(0xffff0000);
	public static RgbColor ROSY_BROWN = new RgbColor(0xffbc8f8f);
	public static RgbColor ROYAL_BLUE = new RgbColor(0xff4169e1);
	public static RgbColor SADDLE_BROWN = new RgbColor(0xff8b4513);
	public static RgbColor SALMON = new RgbColor(0xfffa8072);
	public static RgbColor SANDY_BROWN = new RgbColor(0xfff4a460);
	public static RgbColor SEA_GREEN = new RgbColor(0xff2e8b57);
	public static RgbColor SEA_SHELL = new RgbColor(0xfffff5ee);
	public static RgbColor SIENNA = new RgbColor(0xffa0522d);
	public static RgbColor SILVER = new RgbColor(0xffc0c0c0);
	public static RgbColor SKY_BLUE = new RgbColor(0xff87ceeb);
	public static RgbColor SLATE_BLUE = new RgbColor(0xff6a5acd);
	public static RgbColor SLATE_GRAY = new RgbColor(0xff708090);
	public static RgbColor SNOW = new RgbColor(0xfffffafa);
	public static RgbColor SPRING_GREEN = new RgbColor(0xff00ff7f);
	public static RgbColor STEEL_BLUE = new RgbColor(0xff4682b4);
	public static RgbColor TAN = new RgbColor(0xffd2b48c);
	public static RgbColor TEAL = new RgbColor(0xff008080);
	public static RgbColor THISTLE = new RgbColor(0xffd8bfd8);
	public static RgbColor TOMATO = new RgbColor(0xffff6347);
	public static RgbColor TURQUOISE = new RgbColor(0xff40e0d0);
	public static RgbColor VIOLET = new RgbColor(0xffee82ee);
	public static RgbColor WHEAT = new RgbColor(0xfff5deb3);
	public static RgbColor WHITE = new RgbColor(0xffffffff);
	public static RgbColor WHITE_SMOKE = new RgbColor(0xfff5f5f5);
	public static RgbColor YELLOW = new RgbColor(0xffffff00);
	public static RgbColor YELLOW_GREEN = new RgbColor(0xff9acd32);
	public static RgbColor TRANSPARENT_WHITE = new RgbColor(0x00ffffff);
	/**
	 * All 32 bits are zero, so this equals EMPTY though it is a separate object; it is the one
	 * value that isTransparent and isEmpty accept.
	 */
	public static RgbColor TRANSPARENT = new RgbColor(0);
	
	/**
	 * The only state: alpha, red, green and blue, one byte each from the top down. The int
	 * constructor stores it unclamped, since a packed int cannot hold an out-of-range channel.
	 */
	private int packed;
	
	/**
	 * Takes the packed value as it is, so new RgbColor(0x80ff0000) is red at alpha 128.
	 */
	public RgbColor(int packed) {
		this.packed = packed;
	}
	
	/**
	 * Builds an opaque colour from channels, each clamped, so rgb(300, -5, 0) gives 0xffff0000.
	 */
	public static RgbColor rgb(int red, int green, int blue) {
		return new RgbColor(red, green, blue);
	}
	
	/**
	 * Same as the int constructor, with no clamping and no change to alpha.
	 */
	public static RgbColor fromPacked(int packed) {
		return new RgbColor(packed);
	}
	
	/**
	 * Same as rgb but with the given alpha, also clamped to 0..255.
	 */
	public static RgbColor argb(int alpha, int red, int green, int blue) {
		return new RgbColor(alpha, red, green, blue);
	}

	/**
	 * Null-aware equality: the same reference, including two nulls, is equal; one null and one
	 * colour are not equal; otherwise the packed ints decide.
	 */
	public static boolean colorsEqual(RgbColor l, RgbColor l1) {
		if (ReferenceUtil.referenceEquals(l, l1))
			return true;
		if (ReferenceUtil.referenceEquals(null, l))
			return false;
		if (ReferenceUtil.referenceEquals(null, l1))
			return false;
		return l.packed == l1.packed;
	}
	
	/**
	 * Returns the whole packed int, alpha included; getArgb, getValue and getColor return the same
	 * value.
	 */
	public final int getRgb() {
		return packed;
	}

	/** The empty colour: all 32 bits zero. */
	public static final RgbColor EMPTY = new RgbColor(0);

	/** The colour drawing starts with: opaque black. */
	public static final RgbColor DEFAULT_COLOR = new RgbColor(0xff000000);

	/** The solid colour that stands for a pattern brush that cannot be drawn (one not monochrome). */
	public static final RgbColor SUBSTITUTE_COLOR = GRAY;

	public final int getArgb() {
		return packed;
	}

	public final int getValue() {
		return packed;
	}

	/**
	 * Uses the same test as isTransparent, so only the all-zero colour is empty.
	 */
	public final boolean isEmpty() {
		return isTransparent();
	}

	/** The packed 0xAARRGGBB value, as Android takes colours. */
	public final int getColor() {
		return packed;
	}

	/** The alpha channel; 0 marks a transparent palette entry. */
	public final int getTag() {
		return alpha();
	}

	/**
	 * getRed, getGreen and getBlue pass through to red, green and blue, each a value from 0 to
	 * 255.
	 */
	public final int getRed() {
		return red();
	}

	public final int getGreen() {
		return green();
	}

	public final int getBlue() {
		return blue();
	}

	/**
	 * True only when all 32 bits are zero. A colour with alpha 0 but any non-zero channel, such as
	 * TRANSPARENT_WHITE, is not transparent.
	 */
	public final boolean isTransparent() {
		return packed == 0;
	}
	
	/**
	 * Compares the three colour channels and ignores alpha, so 0x80404040 counts as gray.
	 */
	public final boolean isGray() {
		return red() == green() && green() == blue();
	}
	
	/**
	 * The mask keeps one byte after the shift. For 0xff12ab34, >> 8 gives the sign-extended
	 * 0xffff12ab, and & 0xFF leaves 0xab (171).
	 */
	public final int green() {
		return (packed >> 0x08) & 0xFF;
	}
	
	/**
	 * A shift by 0 leaves the int as it is, so the mask alone keeps the low byte.
	 */
	public final int blue() {
		return (packed >> 0) & 0xFF;
	}
	
	/**
	 * Weighted luminance of the color channels, in the range 0 to 1.
	 */
	public final float luminance() {
		// The weights 0.3, 0.59 and 0.11 add up to 1, so white gives 1.0, black gives 0.0 and pure
		// red gives 0.3; alpha plays no part.
		return ((red() * 0.3f) / 255f) + ((green() * 0.59f) / 255f) + ((blue() * 0.11f) / 255f);
	}
	
	// Same color with full alpha; the all-zero color is returned unchanged.
	public final RgbColor toOpaque() {
		if (isTransparent())
			return this;
		
		// The three-channel constructor forces alpha to 255, so 0x80ff0000 becomes 0xffff0000.
		return new RgbColor(red(), green(), blue());
	}
	
	@Override
	public final boolean equals(Object other) {
		// Null or any other type gives false; colours compare by packed value through colorsEqual.
		return other instanceof RgbColor && colorsEqual(this, (RgbColor)other);
	}
	
	@Override
	public final int hashCode() {
		// Returns the packed int itself, which keeps hashCode in step with equals.
		return packed;
	}
	
	public final int alpha() {
		// On a negative int, >> copies the sign bit, so the mask is needed: for 0xff000000, >> 24
		// gives -1, and & 0xFF gives 255.
		return (packed >> 0x18) & 0xFF;
	}
	
	/**
	 * Bits 16 to 23, so for 0xff12ab34 this is 0x12 (18).
	 */
	public final int red() {
		return (packed >> 0x10) & 0xFF;
	}

	@Override
	public final String toString() {
		// The packed int goes through FloatFormatter.formatIntEightDigits and is placed inside the
		// text DrColor [...].
		return StringUtils4.format("DrColor [{0}]", FloatFormatter.formatIntEightDigits(packed));
	}
	
	public final int toAndroidColor() {
		// Color.argb rebuilds the int from the four channels, which gives the same value as
		// packed.
		return Color.argb(alpha(), red(), green(), blue());
	}
	
	/**
	 * Each channel is clamped to 0..255 and then placed in its byte, and the parameter named color
	 * is the red channel. For (128, 255, 0, 16) the result is 0x80ff0010.
	 */
	public RgbColor(int alpha, int color, int green, int blue) {
		packed = ((clampChannel(alpha) & 0xFF) << 0x18) | 
				((clampChannel(color) & 0xFF) << 0x10) | 
				((clampChannel(green) & 0xFF) << 0x08) | 
				((clampChannel(blue) & 0xFF) << 0);
	}
	
	/**
	 * Copies red, green and blue from rgb under a new alpha, so RgbColor(0, RED) is 0x00ff0000,
	 * which isTransparent does not accept. rgb must not be null, since its getters are called.
	 */
	public RgbColor(int alpha, RgbColor rgb) {
		this(alpha, rgb.red(), rgb.green(), rgb.blue());
	}

	/**
	 * Builds an opaque colour, with alpha fixed at 0xFF (255).
	 */
	public RgbColor(int red, int green, int blue) {
		this(0xFF, red, green, blue);
	}

	/**
	 * Values above 255 become 255 and values below 0 become 0, so the caller's & 0xFF leaves a
	 * clamped value unchanged.
	 */
	private static int clampChannel(int value) {
		if (value > 255) {
			value = 255;
		} else if (value < 0) {
			value = 0;
		}
		return value;
	}
}
