/*
 * NamedReference whose value is a CharSource; it adds no behavior of its own.
 */
package app.codec;

public final class NamedEntry extends NamedReference
{
	public NamedEntry(String name, CharSource value)
	{
		super(name, value);
	}
}
