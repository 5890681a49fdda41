package app.codec;

/**
 * Holds per-node strings, three dates and an attributes object. Setters store what they are given
 * without checks. String fields start as null.
 */
public final class NodeProperties {

	private String title;
	private String language;
	private String altText;
	private String actualText;
	private String expansion;
	private String uri;
	private String abbreviation;
	private String description;
	private String contentText;
	private String tag;
	private DateTimeValue contentStyle;
	private DateTimeValue valueStyle;
	private DateTimeValue leafStyle;
	private DeviceColorSpace attributes;

	public NodeProperties() {
		// The three date fields start at DateTimeValue.MinValue rather than null, so callers can read
		// them before setting them.
		this.contentStyle = this.valueStyle = this.leafStyle = DateTimeValue.MinValue;
		// Attributes always start as a new DeviceColorSpace built with false. No setter replaces
		// it.
		this.attributes = new DeviceColorSpace(false);
	}

	public final void setContentStyle(DateTimeValue value) {
		this.contentStyle = value;
	}

	public final void setLeafStyle(DateTimeValue value) {
		this.leafStyle = value;
	}

	public final String getDescription() {
		return this.description;
	}

	public final String getLanguage() {
		return this.language;
	}

	public final void setTitle(String value) {
		this.title = value;
	}

	public final String getTag() {
		return this.tag;
	}

	public final DateTimeValue getLeafStyle() {
		return this.leafStyle;
	}

	public final String getTitle() {
		return this.title;
	}

	public final String getContentText() {
		return this.contentText;
	}

	public final void setTag(String value) {
		this.tag = value;
	}

	public final DateTimeValue getValueStyle() {
		return this.valueStyle;
	}

	public final DateTimeValue getContentStyle() {
		return this.contentStyle;
	}

	public final void setAltText(String value) {
		this.altText = value;
	}

	public final void setDescription(String value) {
		this.description = value;
	}

	public final void setLanguage(String value) {
		this.language = value;
	}

	public final String getActualText() {
		return this.actualText;
	}

	public final String getExpansion() {
		return this.expansion;
	}

	public final void setExpansion(String value) {
		this.expansion = value;
	}

	public final DeviceColorSpace getAttributes() {
		return this.attributes;
	}

	public final String getUri() {
		return this.uri;
	}

	public final void setAbbreviation(String value) {
		this.abbreviation = value;
	}

	public final String getAbbreviation() {
		return this.abbreviation;
	}

	public final String getAltText() {
		return this.altText;
	}

	public final void setContentText(String value) {
		this.contentText = value;
	}

	public final void setValueStyle(DateTimeValue value) {
		this.valueStyle = value;
	}

	public final void setUri(String value) {
		this.uri = value;
	}

	public final void setActualText(String value) {
		this.actualText = value;
	}
}
