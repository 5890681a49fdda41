/*
 * Error diffusion for 8-bit samples: emitPixel spreads the error passed in to neighbouring pixels,
 * weighted by a kernel made of rows. Kernel row 0 covers the pixels to the right of the current
 * one in the same image row, and each later kernel row covers the next image row, centred on the
 * current column. Each share is weight × error / kernelSum, added to the sample and clamped to
 * 0–255. Taps past the image edges are skipped, using the column, row, width, height and rowWidth
 * fields from DitherBase.
 */
package app.codec;

class KernelFilter extends DitherBase
{
	private int[][] kernels;
	/**
	 * Every share divides by this sum, so it must be non-zero.
	 */
	private int kernelSum;

	public KernelFilter(int[][] kernels)
	{
		this.kernels = kernels;
		this.kernelSum = 0;
		int count = kernels.length;
		for (int i = 0; i < count; i++)
		{
			int[] kernel = this.kernels[i];
			int length = kernel.length;
			for (int j = 0; j < length; j++)
			{
				this.kernelSum += kernel[j];
			}
		}
	}

	@Override
	protected final void emitPixel(int error, byte[] samples, int offset)
	{
		int[] kernel1 = this.kernels[0];
		int length1 = kernel1.length;
		int step = 1;
		for (int i2 = 0; i2 < length1 && this.column + step < this.width; i2++)
		{
			int pos = offset + step;
			byte sample = samples[pos];
			// With weight 7, error 32 and kernelSum 16, the sample gains 14 before clamping.
			int value = (sample & 255) + (kernel1[i2] * error / this.kernelSum);
			value = ((value >= 0) ? ((value <= 255) ? value : 255) : 0);
			samples[pos] = (byte) value;
			step++;
		}
		int rowCount = this.kernels.length;
		int i3 = 1;
		while (i3 < rowCount && this.row + i3 < this.height)
		{
			offset += this.rowWidth;
			int[] kernel2 = this.kernels[i3];
			int length2 = kernel2.length;
			// A kernel row of length 3 gives dx = -1, 0, 1; taps left of column 0 are skipped, and
			// the loop stops at the right edge.
			int dx = -(length2 >> 1);
			int i4 = 0;
			while (i4 < length2 && this.column + dx < this.width)
			{
				if (this.column + dx >= 0)
				{
					int pos = offset + dx;
					int sample = samples[pos];
					int value = (sample & 255) + (kernel2[i4] * error / this.kernelSum);
					value = ((value < 0) ? 0 : ((value > 255) ? 255 : value));
					samples[pos] = (byte) value;
				}
				dx++;
				i4++;
			}
			i3++;
		}
	}
}
