package app.codec;

interface NamedRule {
    String getName();
    boolean accepts(Brush paint, AffineMatrix pathTransform);
    /**
     * May throw any exception, so callers must handle Exception.
     */
    void process(AppearanceContext appearance) throws Exception;
}
