/*
 * Abstract base for sample models that pack every band of a pixel into one data element; the
 * constructor passes its arguments to SampleModel unchanged.
 */
package app.codec;

/**
 * All samples of a pixel packed together into one data element.
 */
public abstract class SumSampleModel extends SampleModel {
    protected SumSampleModel(int dataType, int width, int height, int numBands) {
        super(dataType, width, height, numBands);
    }
}
