package app.codec;

/**
 * A single implementation serves both directions. The forEncryption flag passed to init selects
 * which one, and transform reports invalid input through CodecException3.
 */
public interface ByteTransform
{
	/**
	 * Initializes the transform.
	 * 
	 * @param forEncryption
	 *            the direction flag.
	 * @param param
	 *            the necessary parameters.
	 */
	void init(boolean forEncryption, Marker param);

	int getOutputSize();

	int getMode();

	/**
	 * Returns the result of the transform on part of the input byte array.
	 * 
	 * @param buffer
	 *            the input byte array.
	 * @param pos
	 *            offset into the buffer where the data starts.
	 * @param length
	 *            the length of the data to be processed.
	 * @return the transformed data.
	 * @throws CodecException3
	 *             the input data is invalid.
	 */
	byte[] transform(byte[] buffer, int pos, int length) throws CodecException3;
}
