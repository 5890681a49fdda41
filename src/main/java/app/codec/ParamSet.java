/*
 * Carries a fixed set of font description values: the constructor stores each argument as given,
 * with no checks, and the class has only getters, so no field is reassigned after construction.
 * Callers share the passed objects with this instance.
 */
package app.codec;

public class ParamSet {
	private Source owner;
	private String name, fullName;
	private DeviceColorSpace fullNames, familyNames;
	private int styleFlags;
	private Uid codePages;
	private boolean collection, cff;
	private UnicodeRangeSet unicodeRanges;
	private FontFamily panose;
	private String postScriptName;
	private int index;

	/**
	 * Parameter order differs from field order: index comes before postScriptName, panose and
	 * unicodeRanges, and codePages is last, so positional callers must follow this signature.
	 */
	public ParamSet(Source owner, String name, String fullName, DeviceColorSpace fullNames, DeviceColorSpace familyNames, int styleFlags,
	                        boolean collection, boolean cff, int index, String postScriptName, FontFamily panose, UnicodeRangeSet unicodeRanges,
	                        Uid codePages) {
		this.owner = owner;
		this.name = name;
		this.fullName = fullName;
		this.fullNames = fullNames;
		this.familyNames = familyNames;
		this.styleFlags = styleFlags;
		this.collection = collection;
		this.cff = cff;
		this.index = index;
		this.postScriptName = postScriptName;
		this.panose = panose;
		this.unicodeRanges = unicodeRanges;
		this.codePages = codePages;
	}

	public final DeviceColorSpace getFullNames() {
		return fullNames;
	}

	public final String getFullName() {
		return fullName;
	}

	public final boolean isCollection() {
		return collection;
	}

	/**
	 * The font's style bits (bold 1, italic 2).
	 */
	public final int getStyleFlags() {
		return styleFlags;
	}

	public final Uid getCodePages() {
		return codePages;
	}

	public final Source getOwner() {
		return owner;
	}

	public final int getIndex() {
		return index;
	}

	public final DeviceColorSpace getFamilyNames() {
		return familyNames;
	}

	public final String getName() {
		return name;
	}

	public final FontFamily getPanose() {
		return panose;
	}

	public final UnicodeRangeSet getUnicodeRanges() {
		return unicodeRanges;
	}

	public final boolean isCff() {
		return cff;
	}
}
