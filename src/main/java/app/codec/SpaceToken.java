/*
 * Token for one space; its width is measured once from its style at construction and getWidth
 * returns it unchanged.
 */
package app.codec;

final class SpaceToken extends ShapeBase {
    private double spaceWidth;

    public SpaceToken(TextSource context, Font font, int index) {
        super(context, font, index);
        this.spaceWidth = getStyle().getTextWidth(" ");
    }

    @Override
    protected final String describe() {
        return " ";
    }

    @Override
    public final double getWidth() {
        return this.spaceWidth;
    }
}
