/*
 * Option with a string label and a flag: getLabel2 and getValue return the same label, isFixed and
 * isEnabled3 return the same flag, and getDefaultWeight returns 0 unless a subclass overrides it.
 */
package app.codec;

public class LabeledOption extends PdfWriterBase {
	private String label2;
	private boolean enabled;

	public final void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}

	public void setLabel2(final String s) {
		this.label2 = s;
	}

	public final String getLabel2() {
		return this.label2;
	}

	/** The facet's value attribute. */
	public final String getValue() {
		return this.label2;
	}

	/** The facet's fixed attribute. */
	public final boolean isFixed() {
		return this.enabled;
	}

	public final boolean isEnabled3() {
		return this.enabled;
	}

	public int getDefaultWeight() {
		return 0;
	}
}
