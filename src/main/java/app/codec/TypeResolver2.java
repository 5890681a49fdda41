package app.codec;

/**
 * Resolves keys and values during tree transformation. beforeVisit and afterVisit receive the
 * TreeTransformer involved.
 */
interface TypeResolver2 {
    ValueSupplier resolveValue(ValueSupplier localName, String elementName);

    KeyedValue prepareKey(KeyedValue transposedNode);

    KeyedValue normalizeKey(KeyedValue value);

    void beforeVisit(TreeTransformer libTraversal);

    void afterVisit(TreeTransformer libTraversal);

    ValueSupplier createElement(ValueSupplier fatherKey, String fieldName, ValueSupplier[] children);

    void visitAll(TreeTransformer[] array);

    KeyedValue lookupKey(KeyedValue key);
}
