/*
 * Holds one node's descriptive strings, three DateTimeValue fields and a DeviceColorSpace. Each
 * value sits behind a plain getter, and all but the color space also have a setter with no checks,
 * so null or any other value is stored as given.
 */
package app.codec;

public final class NodeProperties {

	/**
	 * The ten string properties start as null, and their getters return null until the matching
	 * setter runs.
	 */
	private String title;
	private String author;
	private String documentTitle;
	private String creator;
	private String producer;
	private String uri;
	private String abbreviation;
	private String subject;
	private String keywords;
	private String tag;
	/**
	 * contentStyle is a DateTimeValue like the two dates and is initialized together with them in
	 * the constructor.
	 */
	private DateTimeValue contentStyle;
	private DateTimeValue creationDate;
	private DateTimeValue modificationDate;
	private DeviceColorSpace attributes;

	public NodeProperties() {
		// The three date fields start at DateTimeValue.MinValue rather than null, so callers can read
		// them before setting them.
		this.contentStyle = this.creationDate = this.modificationDate = DateTimeValue.MinValue;
		// attributes has no setter, so this instance, built with false, is the one every
		// getAttributes call returns for the object's lifetime, and any change to it goes through
		// that reference.
		this.attributes = new DeviceColorSpace(false);
	}

	/**
	 * Setters store the reference they receive, so passing null replaces the MinValue default and
	 * later getters return null.
	 */
	public final void setContentStyle(DateTimeValue value) {
		this.contentStyle = value;
	}

	public final void setModificationDate(DateTimeValue value) {
		this.modificationDate = value;
	}

	public final String getSubject() {
		return this.subject;
	}

	public final String getAuthor() {
		return this.author;
	}

	public final void setTitle(String value) {
		this.title = value;
	}

	public final String getTag() {
		return this.tag;
	}

	public final DateTimeValue getModificationDate() {
		return this.modificationDate;
	}

	public final String getTitle() {
		return this.title;
	}

	public final String getKeywords() {
		return this.keywords;
	}

	public final void setTag(String value) {
		this.tag = value;
	}

	public final DateTimeValue getCreationDate() {
		return this.creationDate;
	}

	public final DateTimeValue getContentStyle() {
		return this.contentStyle;
	}

	public final void setDocumentTitle(String value) {
		this.documentTitle = value;
	}

	public final void setSubject(String value) {
		this.subject = value;
	}

	public final void setAuthor(String value) {
		this.author = value;
	}

	public final String getCreator() {
		return this.creator;
	}

	public final String getProducer() {
		return this.producer;
	}

	public final void setProducer(String value) {
		this.producer = value;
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

	public final String getDocumentTitle() {
		return this.documentTitle;
	}

	public final void setKeywords(String value) {
		this.keywords = value;
	}

	public final void setCreationDate(DateTimeValue value) {
		this.creationDate = value;
	}

	public final void setUri(String value) {
		this.uri = value;
	}

	public final void setCreator(String value) {
		this.creator = value;
	}
}
