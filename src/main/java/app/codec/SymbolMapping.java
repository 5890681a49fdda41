/*
 * A CharMapBase built on one static OperatorTable that every instance shares, filled once at class
 * load with four code pairs.
 */
package app.codec;

final class SymbolMapping extends CharMapBase
{
	private static OperatorTable symbolMap;


	static
	{
		SymbolMapping.symbolMap = new OperatorTable();
		SymbolMapping.symbolMap.add(61623, 8226);
		SymbolMapping.symbolMap.add(0, 32);
		SymbolMapping.symbolMap.add(8899, 8746);
		SymbolMapping.symbolMap.add(8901, 8729);
	}

	public SymbolMapping()
	{
		super(SymbolMapping.symbolMap);
	}
}
