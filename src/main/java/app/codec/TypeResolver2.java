package app.codec;

/**
 * Resolves keys and values during tree transformation through the registered TreeTransformer
 * handlers.
 */
interface TypeResolver2 {
    ValueSupplier resolveValue(ValueSupplier localName, String elementName);

    KeyedValue lookup(KeyedValue transposedNode);

    KeyedValue lookupBound(KeyedValue value);

    void registerHandler(TreeTransformer libTraversal);

    void unregisterHandler(TreeTransformer libTraversal);

    ValueSupplier createElement(ValueSupplier fatherKey, String fieldName, ValueSupplier[] children);

    void registerHandlers(TreeTransformer[] array);

    KeyedValue lookupSource(KeyedValue key);
}
