/*
 * Adapts a StructElement to ObjectWriter2: write emits the target's reference string through the
 * PdfWriter, and read hands the AppearanceContext to the target's own write method.
 */
package app.codec;

final class ForwardingVisitor2 extends ObjectWriter2 {
    private StructElement target;

    public ForwardingVisitor2(StructElement target) {
        this.target = target;
    }

    @Override
    public final void write(PdfWriter writer) throws Exception {
        writer.writeString(this.target.getReference());
    }

    @Override
    public final void read(AppearanceContext context) throws Exception {
        this.target.write(context);
    }
}
