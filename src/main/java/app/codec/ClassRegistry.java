/*
 * Collects MemberAccessor entries by reflection in the constructor: public constructors, public
 * fields, then each public method, plus a second entry for each instance getter and each
 * one-argument get method. attach and put later walk this same list in order, so a binding and
 * each visitor see the members in the order they were collected.
 */
package app.codec;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The public members of one class as expressions see them: constructors, fields, methods, and the
 * getters and one-argument get methods once more as properties and indexers. A binding attaches
 * itself to them and hands each member visitor every member in turn.
 */
final class ClassRegistry {
    private final List<MemberAccessor> members = new ArrayList<>();

    ClassRegistry(Class type) {
        for (Constructor c : type.getConstructors()) {
            members.add(new MemberAccessor(c, c, 1, TypeUtils.getParameters(c)));
        }
        for (Field f : type.getFields()) {
            members.add(new MemberAccessor(f, f, 6, BaseNode.EMPTY_NODES));
        }
        for (Method m : type.getMethods()) {
            // Bridge and synthetic methods are skipped, so a method with a covariant override
            // appears once.
            if (m.isBridge() || m.isSynthetic()) {
                continue;
            }
            MemberAccessor method = new MemberAccessor(m, m, 2, TypeUtils.getMethodParameters(m));
            members.add(method);
            // Static methods and those declared by Object get only their method entry, so getClass
            // does not become a property.
            if (Modifier.isStatic(m.getModifiers()) || m.getDeclaringClass() == Object.class) {
                continue;
            }
            String property = propertyName(m);
            if (property != null) {
                // The property entry wraps the method entry, not the raw Method.
                members.add(new MemberAccessor(method, 4, property));
            } else if (m.getName().equals("get") && m.getParameterCount() == 1) {
                members.add(new MemberAccessor(method, 1, m.getName()));
            }
        }
    }

    /** The bean property a getter reads (getName or isName gives name), else null. */
    private static String propertyName(Method m) {
        // A getter takes no arguments and returns a value: getName gives name, and isOpen
        // returning primitive boolean gives open. A bare get or is, or an is method returning
        // Boolean, gives null.
        if (m.getParameterCount() != 0 || m.getReturnType() == void.class) {
            return null;
        }
        String name = m.getName();
        int prefix = name.startsWith("get") ? 3
                : name.startsWith("is") && m.getReturnType() == boolean.class ? 2 : 0;
        if (prefix == 0 || name.length() == prefix) {
            return null;
        }
        // Only the first letter is lowered, so getURL gives uRL.
        return Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1);
    }

    /** Makes the binding the handler that invokes every member. */
    void attach(ClassBinding binding) {
        for (MemberAccessor member : members) {
            member.attachMember(binding);
        }
    }

    /** Shows the visitor every member. */
    void put(SegmentHolder visitor) {
        for (MemberAccessor member : members) {
            visitor.setSegment(member);
        }
    }
}
