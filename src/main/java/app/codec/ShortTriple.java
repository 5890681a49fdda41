package app.codec;

final class ShortTriple
{

	/** x-axis coordinate of Point. */
	public short x;
	/** y-axis coordinate of Point. */
	public short y;
	/** The z axis coordinate of point */
	public short z;

	/**
	 * Constructs a triple with coordinates (x,y,z).
	 * 
	 * @param pX
	 *          the X axis coordinate
	 * @param pY
	 *          the Y axis coordinate
	 * @param pZ
	 *          the Z axis coordinate
	 */
	private ShortTriple(final short pX, final short pY, final short pZ)
	{
		this.x = pX;
		this.y = pY;
		this.z = pZ;
	}
	
	public static ShortTriple fromArray(final short[] path, final int index)
	{
		// index counts whole triples, so it reads path[3i] to path[3i + 2]; the array must hold at
		// least 3i + 3 entries.
		return new ShortTriple(path[index * 3], path[index * 3 + 1], path[index * 3 + 2]);
	}
	
	/**
	 * The two dimensional constructor
	 */
	public ShortTriple(int pX, int pY)
	{
		// Narrowing keeps only the low 16 bits, e.g. 70000 becomes 4464; z is 0.
		this((short)pX, (short)pY, (short)0);
	}
}
