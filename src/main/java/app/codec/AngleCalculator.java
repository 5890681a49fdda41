/*
 * Computes an arc for a Stroke from a bounding box and two packed points. Both points are measured
 * by atan2 around the box centre. The sweep between them is then adjusted for the ccw mode, and
 * the raw start angle and the sweep go to the Stroke.
 */
package app.codec;

/**
 * Stroke angle calculator.
 */
public final class AngleCalculator
{
    public static Stroke computeAngle(Bounds s, long s1, long s2, int ccw)
    {
        // Each packed long holds x as float bits in its low 32 bits, and y is read back with
        // highFloat; the centre is the box origin plus half its size.
        long     dp     = PackedPoints.packFloats(s.getWidth() / 2.0F, s.getHeight() / 2.0F);
        long     center = PointPacking.packFloats(s.getX() + Float.intBitsToFloat((int)dp), s.getY() + PackedPoints.highFloat(dp));

        double dy     = PointPacking.highFloat(s1) - PointPacking.highFloat(center);
        double dx     = Float.intBitsToFloat((int)s1) - Float.intBitsToFloat((int)center);

        double angle1 = Math.atan2(dy, dx);

        dy = PointPacking.highFloat(s2) - PointPacking.highFloat(center);
        dx = Float.intBitsToFloat((int)s2) - Float.intBitsToFloat((int)center);

        double angle2 = Math.atan2(dy, dx);

        // 起始角度, arcStart 仍使用原始的 angle1
        double start = angle1;

        // 逆时针角度
        if (ccw == 1)
        {
            // Mode 1 lifts the start by a full turn so the sweep comes out negative: angle1 0 and
            // angle2 π/2 give −3π/2.
            if (angle2 > angle1)
            {
                start   = angle1 + Math.PI * 2;
            }
        }
        else if (ccw == 0)
        {
            if (angle2 < angle1)
            {
                angle2 = angle2 + Math.PI * 2;
            }
        }

        double angle = angle2 - start;

        if (angle == 0)
        {
            // 整个的圆
            angle = 360;
        }
        else
        {
            // Mode 2 folds the sweep into −π..π, so 3π/2 becomes −π/2.
            if (ccw == 2)
            {
                if (angle > Math.PI)
                {
                    // 正数的角度大于180度，那么实际的角度绘制为负数的180角度小于正数角度的实际角度
                    angle -= Math.PI * 2;
                }
                else if (angle < -Math.PI)
                {
                    // 负数的角度大于180度，那么实际的角度绘制为正数的180角度小于正数角度的实际角度
                    angle += Math.PI * 2;
                }
            }

            angle = MathUtils.toDegrees(angle);
        }

        double arcStart = MathUtils.toDegrees(angle1);

        return new Stroke(s, arcStart, angle);
    }
}
