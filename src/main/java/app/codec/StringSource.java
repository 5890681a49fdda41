/*
 * Wraps one string. Each call to getItems builds a new one-element list that holds the text as an
 * EncodedValue.
 */
package app.codec;

import java.util.ArrayList;

public final class StringSource extends ListBase {

	public StringSource(String text, int encodingType) {
		super(encodingType);
		this.text = text;
	}
	
    private String text;

    public final String getText() {
        return text;
    }

	@Override
	final ArrayList getItems() {
		ArrayList values = new ArrayList(1);
		Lists.addAndGetIndex(values, new EncodedValue(text));
		return values;
	}
}
