/*
 * Supplies a fixed set of package namespace and relationship-type URI strings through Formatter's
 * getters, each returning one constant. Which URI a getter returns is not suggested by its name;
 * for example, getKey gives the print-ticket relationship type.
 */
package app.codec;

public final class XpsNamespaces extends Formatter
{
	@Override
	public final String getStart()
	{
		return "http://schemas.microsoft.com/xps/2005/06/required-resource";
	}

	@Override
	public final String getEnd()
	{
		return "http://schemas.microsoft.com/xps/2005/06/fixedrepresentation";
	}

	@Override
	public final String getSeparator()
	{
		return "http://schemas.microsoft.com/xps/2005/06/restricted-font";
	}

	@Override
	public final String getSignatureDefinitions()
	{
		return "http://schemas.microsoft.com/xps/2005/06/signature-definitions";
	}

	@Override
	public final String getKey()
	{
		return "http://schemas.microsoft.com/xps/2005/06/printticket";
	}

	@Override
	public final String getPrefix()
	{
		return "http://schemas.microsoft.com/xps/2005/06/documentstructure";
	}

	@Override
	public final String getSuffix()
	{
		return "http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties";
	}
}
