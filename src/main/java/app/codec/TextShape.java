/*
 * Shape holding a text string whose width is measured once, in the constructor, by the layout's
 * scaledCost and returned unchanged afterwards; describe yields the text itself.
 */
package app.codec;

final class TextShape extends ShapeBase {
    private String text;
    private double width;

    public TextShape(TextSource node, Font symbolProvider, String text, int padding) throws Exception {
        super(node, symbolProvider, padding);
        this.text = text;
        this.width = node.getSettings().getLayout().scaledCost(this);
    }

    @Override
    public final double getWidth() {
        return this.width;
    }

    @Override
    protected final String describe() {
        return this.text;
    }
}
