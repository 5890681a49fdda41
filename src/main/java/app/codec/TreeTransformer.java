package app.codec;

/**
 * Node operations used while rewriting a tree; each returns the resulting node.
 */
interface TreeTransformer {
	ValueSupplier createElement(ValueSupplier parent, String name, ValueSupplier[] children, TransformState state);

	KeyedValue copyNode(KeyedValue node);

	ValueSupplier withAttribute(ValueSupplier node, String name);

	KeyedValue wrap(KeyedValue node, TransformState state);

	KeyedValue append(KeyedValue node, TransformState state);
}
