/*
 * A FontMetrics that measures each character width by handing the column index and decimal to
 * metricsSource.measureGlyphWidth.
 */
package app.codec;

final class PdfFloatFilter extends FontMetrics {
	PdfFloatFilter(FontDescriptor fontDescriptor, float width, boolean isCompressed, boolean isLinearized) {
		super(fontDescriptor, width, isCompressed, isLinearized);
	}

	@Override // FontMetrics
	protected final float measureCharWidth(int colIndex, float decimal) {
		return this.metricsSource.measureGlyphWidth(colIndex, decimal);
	}
}
