package app.codec;

import android.graphics.Bitmap;

import java.util.Map;

/**
 * In the three-argument write overloads, a literal null value is ambiguous between byte[], String,
 * and DataStream, so it must be cast.
 */
public interface ObjectAccessor
{
	void clearData();

	boolean isValid(Object first, Object value, boolean lazy);

	void write(Object obj, Object key, byte[] value) throws Exception;

	void write(Object obj, Object key, String value, boolean flag) throws Exception;

	void write(Object obj, Object key, DataStream stream) throws Exception;

	void addPoint(int seriesIndex, Object xValue, Object yValue, Object bubbleSize, int color);

	void write(Object obj, Object key, int flag, DataStream stream) throws Exception;

	void write(Object obj, Object key, int flag, String value) throws Exception;

	void write(Object obj, Object key, int flag, byte[] value) throws Exception;

	void write(Object obj, Object key, Map value, boolean flag) throws Exception;

	void write(Object obj, Object key, Object value) throws Exception;

	void write(Object obj, Object key, int flag, Bitmap bitmap) throws Exception;

	void write(Object obj, Object key, String text) throws Exception;

	/**
	 * Unlike most writes, this declares no checked exception.
	 */
	void begin(Object obj, Object key, int[] seriesFlags);

	void setFlag(Object obj, Object key, boolean flag) throws Exception;

	void setInt(Object obj, Object key, int value) throws Exception;

	String getValidationError(Object first, Object value, boolean lazy);

	void setSeriesColor(int seriesIndex, int color);

	void removeSeries(int seriesIndex);

	Object read(Object obj, Object key, int pass) throws Exception;

	void end();

	Class getDocumentType();

	void applyData();

	void finish();

	/**
	 * Writes a node's two template positions as they stand, without evaluating the node.
	 */
	void writePair(Object first, Object second, boolean lazy) throws Exception;

	/**
	 * Ends a repeated band after its last pass.
	 */
	void visitExit(Object first, Object second, boolean visited) throws Exception;

	/**
	 * Prepares the target of a variable assignment at the node's positions.
	 */
	void assign(Object first, Object second, boolean lazy) throws Exception;
}
