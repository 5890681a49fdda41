/*
 * A TextBlock whose type code is fixed at 0.
 */
package app.codec;

final class DefaultTypeNode extends TextBlock {
    @Override
    public final int getType() {
        return 0;
    }
}
