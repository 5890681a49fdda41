/*
 * A named reference, with its parse locator, that also carries a single tag character.
 */
package app.codec;

public final class CharTaggedName extends NamedReference {

	final char tag;
	
	public CharTaggedName(String name, ParseLocator locator, char tag) {
		super(name, locator);
		this.tag = tag;
	}
}
