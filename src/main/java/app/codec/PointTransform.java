/*
 * Abstract mapping of a point (x, y, z) into a caller's result array.
 */
package app.codec;

public abstract class PointTransform {
   public abstract void transformPoint(float x, float y, float z, float[] result);
}
