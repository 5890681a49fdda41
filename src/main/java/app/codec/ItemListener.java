/*
 * Callback pair through which recorded marked-content positions and structure bindings are
 * reported, one call per item.
 */
package app.codec;

/**
 * Hears of what a page's {@link EntryRegistry} records for the structure tree: each marked-content
 * item and each annotation bound to a structure element.
 */
interface ItemListener {
    void onAdded(SourcePosition position);

    void onBinding(NamedBinding binding);
}
