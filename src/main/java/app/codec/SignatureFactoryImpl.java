/*
 * Treats the entire template as one expression tag: buildTemplate adds a single run node over the
 * context that evaluates getExpression(), then closes the document.
 */
package app.codec;

/**
 * Stand-in for the host's template scanner, which walks the host document for its tags and makes
 * the builder calls; that document model and its tag syntax are not in the first commit. It reads
 * the whole template as one expression tag: the template's value is evaluated and written in its
 * place.
 */
final class SignatureFactoryImpl extends TemplateParser {
    @Override
    protected void buildTemplate() {
        TextStyle template = getContext();
        addRunNode(template, template, getExpression(), null, 0, 0, false);
        closeDocument();
    }

    @Override
    protected String formatError(String message) {
        // Error messages are returned unchanged.
        return message;
    }
}
