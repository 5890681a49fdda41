/*
 * Text boundary iterator whose rule for every index is the font the provider currently returns.
 */
package app.codec;

public final class ProxiedSource extends TextBoundaryIterator
{
	private Font provider;

	public ProxiedSource(String text, Font provider)
	{
		super(text);
		this.provider = provider;
	}

	@Override
	protected final FontDescriptor ruleFor(int index)
	{
		return this.provider.getFont();
	}
}
