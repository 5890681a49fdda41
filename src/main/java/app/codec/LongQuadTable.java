/*
 * Grid of four long columns per row, with accessors for each column and a converter to a
 * CurveSegmentTable whose middle column packs columns 1 and 2.
 */
package app.codec;

public final class LongQuadTable extends AbstractLongGrid
{
	public LongQuadTable(int capacity)
	{
		super(capacity, (byte) 0);
	}

	public final long getValue2(int rowIndex)
	{
		return getValue(rowIndex, 2);
	}

	public final void setValue3(int rowIndex, long value)
	{
		setValue(rowIndex, 3, value);
	}

	public final void setValue2(int rowIndex, long value)
	{
		setValue(rowIndex, 2, value);
	}

	public final void setValue1(int rowIndex, long value)
	{
		setValue(rowIndex, 1, value);
	}

	public final long getValue1(int rowIndex)
	{
		return getValue(rowIndex, 1);
	}

	final CurveSegmentTable toTable()
	{
		CurveSegmentTable result = new CurveSegmentTable();
		LongArrayList old = getBuffer(result);
		LongArrayList list = getBuffer(this);
		// The result borrows this table's buffer, so rows are rewritten inside one shared list:
		// each row's values are read from the four-column layout just before its compacted values
		// are written into earlier slots.
		setBuffer(result, list);
		for (int i = 0; i < rowCount(); i++)
		{
			result.setFirstColumn(i, getValue(i, 0));
			result.setSecondColumn(i, CurvePacker.pack(getValue(i, 1), getValue(i, 2)));
			result.setThirdColumn(i, getValue(i, 3));
		}
		int start = rowCount() * getColumns(result);
		list.removeRange(start, list.size() - start);
		// This table ends up holding the result's former buffer, and its own data now belongs to
		// the result.
		setBuffer(this, old);
		return result;
	}

	public final void setAll4(long d1, long d2, long d3, long d4)
	{
		addValue(d1);
		addValue(d2);
		addValue(d3);
		addValue(d4);
	}

	public final long getValue0(int rowIndex)
	{
		return getValue(rowIndex, 0);
	}

	public final void setValue0(int rowIndex, long value)
	{
		setValue(rowIndex, 0, value);
	}

	public final void setAll(long d1, long d2, long d3, long d4)
	{
		// On an empty table the four values are appended as row 0; otherwise row 0 is overwritten
		// and any later rows stay as they are.
		if (rowCount() == 0)
		{
			setAll4(d1, d2, d3, d4);
		}
		else
		{
			setValue(0, 0, d1);
			setValue(0, 1, d2);
			setValue(0, 2, d3);
			setValue(0, 3, d4);
		}
	}

	public final long getValue3(int rowIndex)
	{
		return getValue(rowIndex, 3);
	}
}
