/*
 * Visitor that ignores every visited reference, shared through INSTANCE.
 */
package app.codec;

final class NoOpListener implements ObjectVisitor2 {
    public static NoOpListener INSTANCE = new NoOpListener();

    private NoOpListener() {
    }

    @Override
    public final void visit(ResourceSpec ref) {
    }
}
