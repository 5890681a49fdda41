/*
 * Describes an array class; its element type wraps the class's component type once at
 * construction, and it always reports itself as varargs.
 */
package app.codec;

final class ArrayTypeInfo extends BaseNode {

	private ComparableNode componentType;

	ArrayTypeInfo(final Class type) {
		super(type);
		this.componentType = new ComparableNode(type.getComponentType());
	}

	@Override
	final ComparableNode getElementType() {
		return this.componentType;
	}

	@Override
	final boolean isVarArgs() {
		return true;
	}
}
