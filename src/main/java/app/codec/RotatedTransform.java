/*
 * Builds the affine matrix that turns a rectangle a quarter turn about its own corner.
 */
package app.codec;

final class RotatedTransform extends IndexedPathDecoder {
    RotatedTransform() {
    }

    @Override
    public final AffineMatrix buildTransform(Bounds rect) {
        AffineMatrix transform = new AffineMatrix();
        // The location is a packed long: the low 32 bits hold x as float bits and
        // PointPacking.highFloat reads y. This translation moves the corner to the origin.
        transform.translate(-Float.intBitsToFloat((int) rect.getLocation()), -PointPacking.highFloat(rect.getLocation()), 1);
        transform.rotate(90.0f, 1);
        // After the 90-degree rotation, shifting by the height brings the rotated box back into
        // positive x.
        transform.translate(rect.getHeight(), 0.0f, 1);
        // Scaling by width/height and height/width makes the rotated box fill the original width
        // and height.
        transform.scale(rect.getWidth() / rect.getHeight(), rect.getHeight() / rect.getWidth(), 1);
        transform.translate(Float.intBitsToFloat((int) rect.getLocation()), PointPacking.highFloat(rect.getLocation()), 1);
        return transform;
    }
}
