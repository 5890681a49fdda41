/*
 * Builds elements with children, copies keyed nodes, and wraps or appends them using a resolver
 * context.
 */
package app.codec;

interface TreeTransformer {
	ValueSupplier createElement(ValueSupplier parent, String name, ValueSupplier[] children, ResolverContext state);

	KeyedValue copyNode(KeyedValue node);

	ValueSupplier withAttribute(ValueSupplier node, String name);

	KeyedValue wrap(KeyedValue node, ResolverContext state);

	KeyedValue append(KeyedValue node, ResolverContext state);
}
