/*
 * Reflection helpers that map between primitive types and their wrappers, build parameter
 * descriptors for methods and constructors, work out Iterable element types, and give each Java
 * type an integer code. Three static maps filled once at class load drive the wrapper lookups and
 * primitive default values. Array access goes through java.lang.reflect.Array, with out-of-range
 * errors rethrown as IndexOutOfBoundsException, and several members return fixed constants.
 */
package app.codec;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;

final class TypeUtils {
   static Class wrapClass(Class type) {
      return wrapPrimitive(type);
   }

   static boolean alwaysFalseE() {
      return false;
   }

   static Object getArrayElement(Object array, int index) {
      try {
         // Array.get throws ArrayIndexOutOfBoundsException; it is rethrown as a plain
         // IndexOutOfBoundsException with the same message, without the original as cause.
         return Array.get(array, index);
      } catch (ArrayIndexOutOfBoundsException e) {
         throw new IndexOutOfBoundsException(e.getLocalizedMessage());
      }
   }

   static String canonicalName(Class type) {
      // getCanonicalName returns null for local and anonymous classes and for arrays of them.
      return type.getCanonicalName();
   }

   static Class wrapPrimitive(Class type) {
      // Only the eight registered primitives map; int.class gives Integer.class, while void.class
      // and all other types come back unchanged.
      Class wrapper = (Class)primitiveToWrapper.get(type);
      if (wrapper != null) {
         return wrapper;
      } else {
         return type;
      }
   }

   /**
    * Indexing needs a one-dimensional array; every Java array is one (an array of arrays is
    * indexed one level at a time), so there is nothing to reject.
    */
   static void verifyArrayAccess() {
   }

   static boolean isVoid(Class type) {
      return type == void.class;
   }

   /**
    * A type is visible when it and every type enclosing it are public.
    */
   static boolean isVisible(Class type) {
      return ValueTypes.supportsType(type);
   }

   static Object unsupported() {
      throw new UnsupportedOperationException();
   }

   static boolean isPrimitiveClass(Class type) {
      return type.isPrimitive();
   }

   static boolean alwaysFalseB() {
      return false;
   }

   static boolean isPrimitive(Class type) {
      return type.isPrimitive();
   }

   static void setArrayElement(Object array, int index, Object value) {
      try {
         // Index errors are converted as in getArrayElement; a value of the wrong type still
         // surfaces as the IllegalArgumentException from Array.set.
         Array.set(array, index, value);
      } catch (ArrayIndexOutOfBoundsException e) {
         throw new IndexOutOfBoundsException(e.getLocalizedMessage());
      }
   }

   static BaseNode[] getParameters(Constructor constructor) {
      return toParams(constructor.getParameterTypes(), constructor.getGenericParameterTypes(), constructor.isVarArgs());
   }

   static boolean alwaysFalseD() {
      return false;
   }

   static Object defaultValue(Class type) {
      // Null for reference types and void, since only the eight primitives have registered
      // defaults; e.g. long.class gives 0L.
      return primitiveDefaults.get(type);
   }

   static boolean isFinalClass(Class type) {
      return Modifier.isFinal(type.getModifiers());
   }

   private static void registerPrimitive(Class wrapper, Class primitive, Object defaultValue) {
      // All three maps are filled together so wrapping and unwrapping stay inverse of each other.
      primitiveToWrapper.put(primitive, wrapper);
      wrapperToPrimitive.put(wrapper, primitive);
      primitiveDefaults.put(primitive, defaultValue);
   }

   static boolean isStatic(Member member) {
      return Modifier.isStatic(member.getModifiers());
   }

   static ComparableNode iterableOf(Class elementClass, Object genericType, Object value) {
      Type candidate = (Type)elementClass;
      // A non-null genericType overrides elementClass as the Iterable's type argument.
      if (genericType != null) {
         candidate = (Type)genericType;
      }

      final Type elementType = candidate;
      // Builds the type Iterable<elementType> on the fly
      return TypedValueFactory.create(Iterable.class, value, new ParameterizedType() {
         // Equal to any ParameterizedType with raw type Iterable, no owner and exactly one
         // argument equal to elementType, so it matches other implementations describing the same
         // type.
         public final boolean equals(Object other) {
            if (!(other instanceof ParameterizedType)) {
               return false;
            } else {
               ParameterizedType type = (ParameterizedType)other;
               if (type.getRawType() == Iterable.class && type.getOwnerType() == null) {
                  Type[] arguments = type.getActualTypeArguments();
                  if (arguments != null && arguments.length == 1 && elementType.equals(arguments[0])) {
                     return true;
                  }
               }

               return false;
            }
         }

         public final Type[] getActualTypeArguments() {
            return new Type[]{elementType};
         }

         public final Type getRawType() {
            return Iterable.class;
         }

         public final int hashCode() {
            return Iterable.class.hashCode() ^ elementType.hashCode();
         }

         public final Type getOwnerType() {
            return null;
         }
      });
   }

   static int assignScore(Class source, Class target) {
      // Boxing counts as assignable but primitive widening does not: int to Number scores 2
      // through Integer, while int to long scores 0. The result is only ever 2 or 0.
      boolean assignable = target.isAssignableFrom(source) || source == Boolean.TYPE && target.isAssignableFrom(Boolean.class) || source == Byte.TYPE && target.isAssignableFrom(Byte.class) || source == Short.TYPE && target.isAssignableFrom(Short.class) || source == Character.TYPE && target.isAssignableFrom(Character.class) || source == Integer.TYPE && target.isAssignableFrom(Integer.class) || source == Long.TYPE && target.isAssignableFrom(Long.class) || source == Float.TYPE && target.isAssignableFrom(Float.class) || source == Double.TYPE && target.isAssignableFrom(Double.class);
      return assignable ? 2 : 0;
   }

   static int alwaysOne() {
      return 1;
   }

   static boolean isIterable(Class type) {
      return type == Iterable.class;
   }

   static boolean alwaysFalseA() {
      return false;
   }

   private static BaseNode[] toParams(Class[] types, Type[] genericTypes, boolean varArgs) {
      if (types.length == 0) {
         // Empty parameter lists share the EMPTY_NODES array instead of allocating a new one.
         return BaseNode.EMPTY_NODES;
      } else {
         BaseNode[] params = new BaseNode[types.length];

         for(int i = 0; i < types.length; ++i) {
            // Only the last parameter can be the varargs one.
            boolean isVarArg = i == types.length - 1 ? varArgs : false;
            // Plain Class entries count as non-generic, and a generic array shorter than the raw
            // one leaves the missing entries non-generic.
            Type genericType = i < genericTypes.length ? (genericTypes[i] instanceof Class ? null : genericTypes[i]) : null;
            Class type = types[i];
            // A generic type takes precedence, so a generic varargs parameter becomes an
            // ObjectValue rather than an ArrayTypeInfo.
            params[i] = genericType != null ? new ObjectValue(type, genericType) : (isVarArg ? new ArrayTypeInfo(type) : new BaseNode(type));
         }

         return params;
      }
   }

   static BaseNode[] getMethodParameters(Method method) {
      return toParams(method.getParameterTypes(), method.getGenericParameterTypes(), method.isVarArgs());
   }

   static boolean isMutableField(Member member) {
      // Methods, constructors and final fields all give false.
      return member instanceof Field && !Modifier.isFinal(member.getModifiers());
   }

   static ComparableNode resolveIterableElement(Class type, Object genericType, Object value) {
      Class rawType;
      Type iterableType;
      // Without a generic type, the Iterable supertype of the raw class is located and its
      // argument resolved against that class; with one, the argument is resolved from the generic
      // type itself.
      if (genericType == null) {
         rawType = type;
         iterableType = TypeResolver.findSupertype(Iterable.class, type);
         iterableType = TypeResolver.resolveTypeArgument(iterableType, type);
      } else {
         rawType = Iterable.class;
         iterableType = TypeResolver.resolveTypeArgument((Type)genericType, Iterable.class);
      }

      // An unresolved argument or raw class yields null instead of a descriptor.
      if (iterableType == TypeResolver.UnknownType.class) {
         return null;
      } else {
         Class elementClass = TypeResolver.resolveRawClass(iterableType, rawType);
         if (elementClass == TypeResolver.UnknownType.class) {
            return null;
         } else {
            // A generic element type is passed only when it is not a plain Class.
            return TypedValueFactory.create(elementClass, value, iterableType instanceof Class ? null : iterableType);
         }
      }
   }

   static boolean isWrapperType(Class type) {
      return wrapperToPrimitive.containsKey(type);
   }

   static Object newArray(Class componentType, int length) {
      return Array.newInstance(componentType, length);
   }

   static Object getParameterizedType(Member member) {
      // Constructors have no return type, so they give null; non-generic types also give null, and
      // any other member kind throws.
      if (member instanceof Constructor) {
         return null;
      } else {
         Object type;
         if (member instanceof Method) {
            type = ((Method)member).getGenericReturnType();
         } else {
            if (!(member instanceof Field)) {
               throw new IllegalArgumentException("member");
            }

            type = ((Field)member).getGenericType();
         }

         return type instanceof Class ? null : type;
      }
   }

   static boolean isField(Member member) {
      return member instanceof Field;
   }

   static int typeCode(Class type) {
      if (type == null) {
         return 0;
      } else {
         // Only primitives get specific codes; a wrapper such as Integer.class falls through to
         // the default 1, unlike int.class, which gives 9.
         if (type.isPrimitive()) {
            if (type == Boolean.TYPE) {
               return 3;
            }

            if (type == Integer.TYPE) {
               return 9;
            }

            if (type == Character.TYPE) {
               return 4;
            }

            if (type == Byte.TYPE) {
               return 6;
            }

            if (type == Short.TYPE) {
               return 7;
            }

            if (type == Long.TYPE) {
               return 11;
            }

            if (type == Double.TYPE) {
               return 14;
            }

            if (type == Float.TYPE) {
               return 13;
            }

            // void maps to 0, the same code as null.
            if (type == Void.TYPE) {
               return 0;
            }
         }

         if (type == String.class) {
            return 18;
         } else if (type == DateTimeValue.class) {
            return 16;
         } else {
            return 1;
         }
      }
   }

   static Class unwrapClass(Class type) {
      // Inverse of wrapPrimitive: Integer.class gives int.class, and non-wrappers come back
      // unchanged.
      Class primitive = (Class)wrapperToPrimitive.get(type);
      if (primitive != null) {
         return primitive;
      } else {
         return type;
      }
   }

   /**
    * These maps must be declared above the static block: initializers run in text order, and the
    * block would otherwise call put on null maps.
    */
   private static HashMap primitiveToWrapper = new HashMap();
   private static HashMap wrapperToPrimitive = new HashMap();
   private static HashMap primitiveDefaults = new HashMap();

   static {
      registerPrimitive(Boolean.class, Boolean.TYPE, Boolean.FALSE);
      registerPrimitive(Character.class, Character.TYPE, (char)0);
      registerPrimitive(Byte.class, Byte.TYPE, (byte)0);
      registerPrimitive(Short.class, Short.TYPE, (short)0);
      registerPrimitive(Integer.class, Integer.TYPE, 0);
      registerPrimitive(Long.class, Long.TYPE, 0L);
      registerPrimitive(Float.class, Float.TYPE, 0.0F);
      registerPrimitive(Double.class, Double.TYPE, 0.0D);
   }
}
