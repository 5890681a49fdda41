/*
 * Hooks a complex type's content model into the schema's two passes: write runs computeSize and
 * flush runs computeOffset. Both return an error count, which is 0 unless a subclass overrides
 * them. getParticle falls back to getContent, so a subclass that holds a derivation needs to
 * override only one of the two.
 */
package app.codec;

/**
 * Content model of a complex type: simple or complex content, holding the restriction or
 * extension that derives the type. Writing and flushing hand on to the derivation.
 */
public abstract class AbstractComponent extends PdfWriterBase {

    /** The restriction or extension inside; subclasses that hold one override this or getParticle. */
    public AbstractParticle getContent() {
        // Null means the content model holds no restriction or extension.
        return null;
    }

    public AbstractParticle getParticle() {
        // A subclass that overrides only getContent also changes what getParticle returns.
        return getContent();
    }

    /** The annotation of the content model. */
    public final AnnotationItem getDefinition() {
        return getHandler();
    }

    /** Compiles the content model in the schema's pass; returns the error count. */
    public int computeSize(Schema schema) {
        return 0;
    }

    /** Validates the content model in the schema's pass; returns the error count. */
    public int computeOffset(Schema schema) throws Exception {
        return 0;
    }

    @Override
    public int write(Schema schema) {
        return computeSize(schema);
    }

    @Override
    public int flush(Schema schema) throws Exception {
        return computeOffset(schema);
    }
}
