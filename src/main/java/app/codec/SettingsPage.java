/*
 * Holds Vector32 children and can reorder them to a chosen winding. enable and disable pack each
 * child's coordinates as float pairs, test the sequence with ShapeMath.isClockwise, and reverse
 * the children when the result differs from the requested value.
 */
package app.codec;

public final class SettingsPage extends CompositeNode {
    private void applySetting(boolean enabled) {
        Vector32[] rawVectors = Lists.toTypedArray(getChildren(), Vector32.class);
        long[] packedVectors = new long[rawVectors.length];
        for (int i = 0; i < rawVectors.length; i++) {
            Vector32 vector = rawVectors[i];
            // X and Y are narrowed to float and packed into one long per vector, the form
            // isClockwise takes.
            packedVectors[i] = PointPacking.packFloats((float) vector.getX(), (float) vector.getY());
        }
        // enable asks for a clockwise result and disable for the opposite; a sequence already in
        // the requested order is left unchanged.
        if (ShapeMath.isClockwise(packedVectors) != enabled) {
            reverseChildren();
        }
    }

    @Override
    public final void encodeChildren(ContentVisitor contentVisitor) throws Exception {
        contentVisitor.visitEnd();
        super.encodeChildren(contentVisitor);
        contentVisitor.visitStart();
    }

    public final void enable() {
        applySetting(true);
    }

    public final int addItem(Vector32 vector32) {
        return super.addChild(vector32);
    }

    @Override
    public final Item getChild(int i) {
        return getItem(i);
    }

    public final Vector32 getItem(int i) {
        return (Vector32) super.getChild(i);
    }

    public final void disable() {
        applySetting(false);
    }
}
