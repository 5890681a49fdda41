/*
 * writeTo must run before build. It reads size triples of ints into three index arrays. build then
 * picks each triple's longs and colors at those indices and turns them into a ClipNode with a
 * TreeNode paint, or a null paint when that TreeNode is not supported.
 */
package app.codec;

final class IndexedTripleReader extends StreamFunction {
	private int[] indexX;

	

	@Override
	public final StyledNode build(long[] objects, RgbColor[] bp) throws Exception {
		StyledNode brush = new StyledNode();

		// A size of zero gives an empty StyledNode; each index must lie within both objects and
		// bp.
		for (int i = 0; i < indexX.length; i++) {
			long pointX = objects[indexX[i]];
			long pointZ = objects[indexZ[i]];
			long pointY = objects[indexY[i]];

			RgbColor my = bp[indexX[i]];

			RgbColor lt = bp[indexZ[i]];

			RgbColor gt = bp[indexY[i]];

			ClipNode clipNode = ClipNode.fromLongArray(new long[] {pointX, pointZ, pointY}, false, true);
			TreeNode ret = new TreeNode(clipNode.duplicate(), pointX);
			ret.setFirstChild(my);
			ret.setChildren(new RgbColor[] {my, lt, gt});

			if (!ret.isSupported())
				ret = null;

			clipNode.setPaint(ret);
			brush.append(clipNode);

		}
		return brush;
	}

	

	private int[] indexZ;

	private int[] indexY;

	@Override
	public final void writeTo(PenReader reader, int size) throws Exception {
		indexX = new int[size];
		indexZ = new int[size];
		indexY = new int[size];
		for (int i = 0; i < size; i++) {
			indexX[i] = reader.readInt();
			indexZ[i] = reader.readInt();
			indexY[i] = reader.readInt();
		}

	}
}
