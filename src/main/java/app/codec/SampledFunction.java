/*
 * Turns a gradient into a one-input, three-output sampled function. fromStitching builds rows of
 * position plus red, green and blue in 0..1, takes each column's minimum and maximum as domain and
 * range, and resamples unevenly spaced rows into 256. writeSamples scales each output column to
 * 0..255 and emits one byte per channel per row.
 */
package app.codec;

final class SampledFunction {
	private int sampleCount;
	private int inputCount;
	private int outputCount;
	private float[][] samples;
	private float[] domain;
	private float[] range;
	private int bitsPerSample = 8;
	private static float[] DefaultDomain;
	private static float[] DefaultRange;

	/**
	 * Maps channel 0, 1 or 2 to red, green or blue scaled to 0..1, so 255 gives 1.0; any other
	 * index throws.
	 */
	private static float componentValue(RgbColor color, int index) {
		int value;
		switch (index) {
			case 0:
				value = color.red();
				break;
			case 1:
				value = color.getGreen();
				break;
			case 2:
				value = color.blue();
				break;
			default:
				throw new IllegalArgumentException();
		}
		return (float) (value / (double) 255.0f);
	}

	static SampledFunction fromStitching(StitchingFunction function) {
		float[][] columns;
		int size;
		final float oversample = 256f;
		final int columnCount = 4;
		final int inputs = 1;
		final int outputs = 3;
		ColorStop[] stops = function.getStops();
		// Without stops, rows come from blend positions, which default to {0, 1}; the factors
		// default to {0, 1} unless there are more than two positions, in which case the positions
		// double as factors.
		if (stops == null || stops.length == 0) {
			float[] gaps = function.getBlendPositions();
			if (gaps == null) {
				gaps = DefaultDomain;
			}
			float[] overlaps = function.getBlendFactors();
			if (overlaps == null) {
				overlaps = gaps.length <= DefaultRange.length ? DefaultRange : gaps;
			}
			// One row per blend position plus a final row at position 1 with the end color, so the
			// defaults give rows at 0, 1 and 1.
			size = gaps.length + 1;
			columns = new float[size][];
			for (int i = 0; i < size; i++) {
				columns[i] = new float[columnCount];
			}
			columns[size - 1][0] = 1f;
			for (int k = 0; k < outputs; k++) {
				columns[size - 1][k + 1] = SampledFunction
						.componentValue(function.getEndColor(), k);
			}
			int j;
			for (j = 0; j < size - 1; j++) {
				// A position above 1 is not stored, leaving that row at position 0.
				if (gaps[j] <= 1f) {
					columns[j][0] = gaps[j];
				}
				for (int colorLayer = 0; colorLayer < outputs; colorLayer++) {
					// A factor of 0.25 gives a quarter end color and three quarters start color.
					columns[j][colorLayer + 1] = overlaps[j] * SampledFunction
							.componentValue(function.getEndColor(), colorLayer)
							+ (1f - overlaps[j]) * SampledFunction
									.componentValue(function.getStartColor(), colorLayer);
				}
			}
		} else {
			size = stops.length;
			columns = new float[size][];
			for (int rowLoop = 0; rowLoop < size; rowLoop++) {
				columns[rowLoop] = new float[columnCount];
			}
			for (int row = 0; row < size; row++) {
				columns[row][0] = stops[row].getWeight();
				for (int k = 0; k < outputs; k++) {
					RgbColor colorSpace = stops[row].getColorSpace();
					columns[row][k + 1] = SampledFunction.componentValue(colorSpace, k);
				}
			}
		}
		// The column minimum and maximum become the domain for column 0 and the range pairs for
		// the color columns.
		float[] minimum = new float[columnCount];
		float[] maximum = new float[columnCount];
		for (int r = 0; r < columnCount; r++) {
			minimum[r] = Float.POSITIVE_INFINITY;
			maximum[r] = Float.NEGATIVE_INFINITY;
		}
		for (int r = 0; r < size; r++) {
			for (int c = 0; c < columnCount; c++) {
				if (minimum[c] > columns[r][c]) {
					minimum[c] = columns[r][c];
				}
				if (maximum[c] < columns[r][c]) {
					maximum[c] = columns[r][c];
				}
			}
		}
		float[] domain = new float[2 * inputs];
		float[] range = new float[2 * outputs];
		for (int r = 0; r < columnCount; r++) {
			if (r <= 0) {
				domain[(r * 2)] = minimum[r];
				domain[(r * 2) + 1] = maximum[r];
			} else {
				range[((r - 1) * 2)] = minimum[r];
				range[((r - 1) * 2) + 1] = maximum[r];
			}
		}
		// Spacing counts as even when each step matches the smallest step seen so far. Stops at 0,
		// 0.5 and 1 pass, while rows at 0, 1 and 1 fail because the second step is 0.
		boolean isEqual = true;
		int count = size;
		float[] minimumInput = new float[inputs];
		for (int l = 0; l < inputs; l++) {
			minimumInput[l] = Float.POSITIVE_INFINITY;
		}
		float[] deltas = minimumInput.clone();
		float[] differences = new float[inputs];
		for (int a = 1; a < size; a++) {
			for (int m = 0; m < inputs; m++) {
				differences[m] = columns[a][m] - columns[a - 1][m];
				if (!MathUtils.approxEqualFloat(differences[m], deltas[m])
						&& deltas[m] != Float.POSITIVE_INFINITY) {
					isEqual = false;
				}
				if (differences[m] < deltas[m]) {
					deltas[m] = differences[m];
				}
			}
		}
		if (!isEqual) {
			// Unevenly spaced stops are resampled into a fixed number of evenly spaced rows
			deltas[0] = (domain[1] - domain[0]) / oversample;
			float[][] samples = new float[(int) oversample][];
			for (int z = 0; z < oversample; z++) {
				samples[z] = new float[columnCount];
			}
			int currentStop = -1;
			int nextStop = 0;
			for (int i = 0; i < oversample; i++) {
				samples[i][0] = i * deltas[0];
				// Interpolates between the current and next rows; before the first row the lower
				// end is position 0 with all channels 0.
				float upperBound = columns[nextStop][0];
				float lowerBound;
				if (currentStop >= 0) {
					lowerBound = columns[currentStop][0];
				} else {
					lowerBound = 0f;
				}
				for (int o = 1; o < columnCount; o++) {
					float upperValue = columns[nextStop][o];
					float lowerValue;
					if (currentStop >= 0) {
						lowerValue = columns[currentStop][o];
					} else {
						lowerValue = 0f;
					}
					float stopDifference = upperBound - lowerBound;
					// Equal bounds copy the upper row's value instead of dividing by zero;
					// interpolated values are clamped into the channel range.
					if (!MathUtils.isZeroFloat(stopDifference)) {
						float factor = samples[i][0] - lowerBound;
						samples[i][o] = ((upperValue - lowerValue) / stopDifference) * factor
								+ lowerValue;
						if (samples[i][o] < range[((o - 1) * 2)]) {
							samples[i][o] = range[((o - 1) * 2)];
						}
						if (samples[i][o] > range[((o - 1) * 2) + 1]) {
							samples[i][o] = range[((o - 1) * 2) + 1];
						}
					} else {
						samples[i][o] = upperValue;
					}
				}
				// Moves on at most one row per sample. With the default rows, sample 0 copies the
				// start color and advances, and sample 128 at position 0.5 lies halfway between
				// start and end.
				if (samples[i][0] >= columns[nextStop][0]) {
					nextStop++;
					currentStop++;
				}
			}
			columns = samples;
			count = (int) oversample;
		}
		return new SampledFunction(count, columns, domain, range);
	}

	private SampledFunction(int count, float[][] s, float[] domain, float[] range) {
		this.samples = s;
		this.sampleCount = count;
		this.inputCount = 1;
		this.outputCount = 3;
		this.domain = domain;
		this.range = range;
	}

	final int getSampleCount() {
		return sampleCount;
	}

	public final int getOutputCount() {
		return outputCount;
	}

	public final int getInputCount() {
		return inputCount;
	}

	final float[] getRange() {
		return range;
	}

	final int getBitsPerSample() {
		return bitsPerSample;
	}

	final void writeSamples(PdfWriter writer) throws Exception {
		if (bitsPerSample != 8) {
			throw new UnsupportedOperationException(
					"Only 8 bit per sample functions supported so far.");
		}
		byte[][] samplesData = new byte[sampleCount][];
		for (int i = 0; i < this.sampleCount; i++) {
			samplesData[i] = new byte[this.inputCount + outputCount];
		}
		for (int j = 0; j < inputCount + outputCount; j++) {
			double min, max;
			if (j < inputCount) {
				min = domain[j * 2];
				max = domain[j * 2 + 1];
			} else {
				min = range[(j - inputCount) * 2];
				max = range[(j - inputCount) * 2 + 1];
			}
			// Maps each column linearly from min..max to 0..255 and rounds half to even, so 0.6 in
			// range 0.2..1.0 gives 127.5 and then 128. If min equals max the scale stays 1 and
			// samples come out as 0.
			double scaling = 1;
			double diff = max - min;
			if (!MathUtils.isZero(diff)) {
				scaling = 255 / diff;
			}
			for (int k = 0; k < sampleCount; k++) {
				double v = (samples[k][j] - min) * scaling;
				double v2 = NumberMath.roundToEven(v);
				int ival = (int) v2;
				samplesData[k][j] = (byte) ival;
			}
		}
		// Only the output columns are written; the inputs follow from each row's position
		for (int i = 0; i < sampleCount; i++) {
			for (int j = inputCount; j < inputCount + outputCount; j++) {
				writer.writeRawByte(samplesData[i][j]);
			}
		}
	}

	final float[] getDomain() {
		return domain;
	}

	static {
		SampledFunction.DefaultDomain = new float[] { 0f, 1f };
		SampledFunction.DefaultRange = new float[] { 0f, 1f };
	}
}
