/*
 * Base for stream objects whose header writes FunctionType 0 with Domain and Range arrays; both
 * arrays are checked in the constructor, and the header writes them before the parent's entries.
 */
package app.codec;

abstract class RangeFunction extends PdfStreamWriter
{
	private int inputCount, outputCount;
	private float[] domain, range;

	protected RangeFunction(FormContext context, int inputs, int outputs, float[] domain, float[] range) throws Exception
	{
		super(context);

		this.inputCount = inputs;
		this.outputCount = outputs;

		checkDimensions(domain, inputs);
		this.domain = domain;

		checkDimensions(range, this.outputCount);
		this.range = range;
	}

	private static void checkDimensions(float[] array, int dimension)
	{
		// The arrays hold min/max pairs. For 2 inputs, a domain of {0, 1, 0, 1} passes: its length
		// 4 is a multiple of 2, and each pair's min does not exceed its max.
		if (array.length % dimension != 0)
			throw new IllegalArgumentException("Incorrect array dimension.");
		
		for (int i = 0; i < dimension; i++)
			if (array[i * 2] > array[i * 2 + 1])
				throw new IllegalArgumentException("Min is greater than Max.");
	}

	@Override
	void writeHeader(PdfWriter writer) throws Exception
	{
		writer.writeIntEntry("/FunctionType", 0);
		writer.writeFloatArrayEntry("/Domain", this.domain);
		writer.writeFloatArrayEntry("/Range", this.range);

		super.writeHeader(writer);
	}
}
