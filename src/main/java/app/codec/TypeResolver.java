/*
 * Reduces reflective generic Types to raw Classes. Type variables are resolved against a context
 * class by gathering into a map the bindings found in its generic superclasses, its interfaces and
 * their super-interfaces, and the superclasses of enclosing member classes; an unbound variable
 * falls back to its first bound. When nothing concrete is found, the UnknownType marker class is
 * returned instead of null.
 */
package app.codec;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

public final class TypeResolver {
	/**
	 * Resolves the single type argument of type against clazz, so List<String> gives String.class.
	 * A plain Class, wildcard or generic array yields UnknownType, and a type with two or more
	 * arguments, such as Map<K, V>, throws IllegalArgumentException.
	 */
	public static Type resolveTypeArgument(final Type type, final Class<?> clazz) {
		Class[] array2D2;
		if (type instanceof ParameterizedType) {
			final Type[] actualTypeArguments = ((ParameterizedType) type).getActualTypeArguments();
			array2D2 = new Class[actualTypeArguments.length];
			for (int i = 0; i < actualTypeArguments.length; ++i) {
				array2D2[i] = resolveRawClass(actualTypeArguments[i], clazz);
			}
		} else if (type instanceof TypeVariable) {
			array2D2 = new Class[] { resolveRawClass(type, clazz) };
		} else {
			array2D2 = null;
		}
		if (array2D2 == null) {
			return UnknownType.class;
		}
		if (array2D2.length != 1) {
			throw new IllegalArgumentException("Expected 1 type argument on generic type " + type + " but found " + array2D2.length);
		}
		return array2D2[0];
	}

	public static Class<?> resolveRawClass(final Type type, final Class<?> clazz) {
		Type type2 = type;
		// ParameterizedTypes are unwrapped to their raw type and looped again; a generic array T[]
		// returns the array class of T's resolution, such as String[].class when T maps to String.
		while (!(type2 instanceof Class)) {
			if (type2 instanceof ParameterizedType) {
				type2 = ((ParameterizedType) type2).getRawType();
				continue;
			} else if (type2 instanceof GenericArrayType) {
				return Array.newInstance(resolveRawClass(((GenericArrayType) type2).getGenericComponentType(), clazz), 0).getClass();
			}
			if (type2 instanceof TypeVariable) {
				final TypeVariable typeVariable = (TypeVariable) type2;
				final Map<TypeVariable<?>, Type> hashMap = new HashMap<TypeVariable<?>, Type>();
				collectInterfaceArgs(clazz.getGenericInterfaces(), hashMap);
				Type type3 = clazz.getGenericSuperclass();
				// Walks up the superclass chain and stops before Object; type3 holds the generic
				// form of the current superclass, so its arguments are bound before moving up.
				for (Class<?> superclass = clazz.getSuperclass(); superclass != null && !Object.class.equals(superclass); superclass = superclass.getSuperclass()) {
					if (type3 instanceof ParameterizedType) {
						collectArguments((ParameterizedType) type3, hashMap);
					}
					collectInterfaceArgs(superclass.getGenericInterfaces(), hashMap);
					type3 = superclass.getGenericSuperclass();
				}
				// Only classes that are themselves member classes are visited, so the top-level
				// enclosing class adds nothing.
				for (Class<?> clazz2 = clazz; clazz2.isMemberClass(); clazz2 = clazz2.getEnclosingClass()) {
					final Type genericSuperclass = clazz2.getGenericSuperclass();
					if (genericSuperclass instanceof ParameterizedType) {
						collectArguments((ParameterizedType) genericSuperclass, hashMap);
					}
				}
				final Type type4 = hashMap.get(typeVariable);
				if (type4 == null) {
					type2 = resolveBound(typeVariable);
				} else {
					type2 = resolveRawClass(type4, clazz);
				}
			}
			// A bound such as Comparable<T> is not a Class, and neither is a wildcard, so these
			// end as UnknownType.
			if (type2 instanceof Class) {
				return (Class<?>) type2;
			}
			return UnknownType.class;
		}
		return (Class<?>) type2;
	}

	/**
	 * Searches type's hierarchy for clazz and returns the generic form under which it appears, so
	 * List.class against ArrayList<String> yields List<E> as ArrayList declares it; null means
	 * clazz was not reached. Interfaces are searched only when clazz is an interface, depth-first
	 * and before the superclass.
	 */
	public static Type findSupertype(final Class<?> clazz, final Type type) {
		Class<?> clazz2;
		if (type instanceof ParameterizedType) {
			clazz2 = (Class) ((ParameterizedType) type).getRawType();
		} else {
			clazz2 = (Class<?>) type;
		}
		if (clazz.equals(clazz2)) {
			return type;
		}
		if (clazz.isInterface()) {
			final Type[] genericInterfaces = clazz2.getGenericInterfaces();
			for (int length = genericInterfaces.length, i = 0; i < length; ++i) {
				final Type type2 = genericInterfaces[i];
				if (type2 != null && !type2.equals(Object.class)) {
					final Type supertype = findSupertype(clazz, type2);
					if (supertype != null) {
						return supertype;
					}
				}
			}
		}
		final Type genericSuperclass = clazz2.getGenericSuperclass();
		if (genericSuperclass != null && !genericSuperclass.equals(Object.class)) {
			final Type supertype2 = findSupertype(clazz, genericSuperclass);
			if (supertype2 != null) {
				return supertype2;
			}
		}
		return null;
	}

	/**
	 * Binds each type parameter of the raw class to its actual argument, after the owner type's
	 * bindings so an inner type can refer to outer variables. A TypeVariable argument takes the
	 * binding already in the map or else its bound, and wildcard arguments are not recorded;
	 * Comparable<String> maps Comparable's T to String.
	 */
	private static void collectArguments(final ParameterizedType parameterizedType, final Map<TypeVariable<?>, Type> map) {
		if (!(parameterizedType.getRawType() instanceof Class)) {
			return;
		}
		final TypeVariable[] typeParameters = ((Class) parameterizedType.getRawType()).getTypeParameters();
		final Type[] actualTypeArguments = parameterizedType.getActualTypeArguments();
		if (parameterizedType.getOwnerType() != null) {
			final Type ownerType = parameterizedType.getOwnerType();
			if (ownerType instanceof ParameterizedType) {
				collectArguments((ParameterizedType) ownerType, map);
			}
		}
		for (int i = 0; i < actualTypeArguments.length; ++i) {
			final TypeVariable previous = typeParameters[i];
			final Type current = actualTypeArguments[i];
			if (current instanceof Class) {
				map.put(previous, current);
			} else if (current instanceof GenericArrayType) {
				map.put(previous, current);
			} else if (current instanceof ParameterizedType) {
				map.put(previous, current);
			} else if (current instanceof TypeVariable) {
				final TypeVariable next = (TypeVariable) current;
				Type bound = map.get(next);
				if (bound == null) {
					bound = resolveBound(next);
				}
				map.put(previous, bound);
			}
		}
	}

	/**
	 * Uses only the first bound and follows chained variables: <T extends Number> gives Number,
	 * while <T> or a chain ending in Object gives UnknownType.
	 */
	private static Type resolveBound(final TypeVariable<?> typeVariable) {
		final Type[] bounds = typeVariable.getBounds();
		if (bounds.length == 0) {
			return UnknownType.class;
		}
		Type bounds2 = bounds[0];
		if (bounds2 instanceof TypeVariable) {
			bounds2 = resolveBound((TypeVariable) bounds2);
		}
		if (bounds2 == Object.class) {
			return UnknownType.class;
		}
		return bounds2;
	}

	/**
	 * Recurses into super-interfaces so bindings from the whole interface graph are collected.
	 */
	private static void collectInterfaceArgs(final Type[] array, final Map<TypeVariable<?>, Type> map) {
		for (int length = array.length, i = 0; i < length; ++i) {
			final Type type = array[i];
			if (type instanceof ParameterizedType) {
				final ParameterizedType parameterizedType = (ParameterizedType) type;
				collectArguments(parameterizedType, map);
				final Type rawType = parameterizedType.getRawType();
				if (rawType instanceof Class) {
					collectInterfaceArgs(((Class) rawType).getGenericInterfaces(), map);
				}
			} else if (type instanceof Class) {
				collectInterfaceArgs(((Class) type).getGenericInterfaces(), map);
			}
		}
	}

	/**
	 * Marker returned in place of a resolvable class; the private constructor keeps it from being
	 * instantiated.
	 */
	public static final class UnknownType {
		private UnknownType() {
		}
	}
}
