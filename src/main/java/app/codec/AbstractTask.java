/*
 * Holds one PdfSerializer, fixed at construction, and forwards completion checks, stream
 * processing and the emptiness check of that serializer's inner context to it; subclasses supply
 * the reader and the width for a given size.
 */
package app.codec;

public abstract class AbstractTask {
    private PdfSerializer context;

    protected AbstractTask(PdfSerializer context) {
        this.context = context;
    }

    public final PdfSerializer getContext() {
        return context;
    }

    public final boolean isComplete() {
        return context.isComplete();
    }

    public final boolean isEmpty() {
        return context.getContext().isEmpty();
    }

    public final void process(DataStream stream) throws Exception {
        context.process(stream);
    }

    public abstract ImageContext createReader();

    public abstract int getWidth(int sz);
}
