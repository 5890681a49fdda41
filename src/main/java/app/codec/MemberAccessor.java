package app.codec;

import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;

class MemberAccessor extends Invocation {

    private String name;

    private boolean staticFlag;

    private boolean fieldOrPropertyFlag;

    private boolean assignableFlag;

    private Class declaringClass;

    /**
     * What the member is to expressions: 1 indexer, 2 method, 3 operator, 4 property, 5
     * constructor, 6 field.
     */
    private int kind;

    /**
     * Carries all of another accessor's fields and reports itself as the root.
     */
    static final class PlainMemberAccessor extends MemberAccessor {
        @Override
        final boolean isRoot() {
            return true;
        }

        PlainMemberAccessor(MemberAccessor reader) {
            super(reader);
        }
    }

    final void attachMember(ClassBinding binding) {
        super.setHandler(binding);
    }

    final boolean isStatic() {
        return this.staticFlag;
    }

    @Override // app.codec.Invocation
    final boolean isLeaf() {
        // Only mode 3 can be a leaf. The return invocation and every operand must be simple,
        // and an empty operand array passes.
        if (getMode() != 3) {
            return false;
        }
        if (!getReturnInvocation().isSimple()) {
            return false;
        }
        for (int i = 0; i < getOperands().length; i++) {
            if (!getOperands()[i].isSimple()) {
                return false;
            }
        }
        return true;
    }

    final boolean isAssignable() {
        return this.assignableFlag;
    }

    final boolean isFieldOrProperty() {
        return this.fieldOrPropertyFlag;
    }

    final Class getDeclaringClass() {
        return this.declaringClass;
    }

    /** Number of superclass steps from the bound type up to the declaring class; 0 for interfaces. */
    final int getInheritanceDepth() {
        Class baseType = ((ClassBinding) getHandler()).getType();
        Class declaredIn = this.declaringClass;
        int depth = 0;
        if (baseType.isInterface()) {
            return 0;
        }
        // declaringClass must be the bound type or one of its superclasses. For a type C extending
        // B extending A, with the member declared in A, the depth is 2.
        while (baseType != declaredIn) {
            depth++;
            baseType = baseType.getSuperclass();
        }
        return depth;
    }

    final String getMemberName() {
        return this.name;
    }

    protected MemberAccessor(MemberAccessor other) {
        super(other);
        this.name = other.name;
        this.staticFlag = other.staticFlag;
        this.fieldOrPropertyFlag = other.fieldOrPropertyFlag;
        this.assignableFlag = other.assignableFlag;
        this.declaringClass = other.declaringClass;
        this.kind = other.kind;
    }

    /**
     * The same member seen as another kind under another name: a getter as a property, a
     * one-argument get method as an indexer.
     */
    MemberAccessor(MemberAccessor other, int kind, String name) {
        this(other);
        this.kind = kind;
        this.name = name;
        // A property reads like a field but cannot be assigned.
        this.fieldOrPropertyFlag = kind == 4 || other.fieldOrPropertyFlag;
    }

    final int getKind() {
        return this.kind;
    }

    /** The kind, as the member visitors test it. */
    final int getModifiers() {
        return this.kind;
    }

    /** 1 for an indexer, which takes its one index argument; 0 for the other kinds. */
    final int getArity() {
        return this.kind == 1 ? 1 : 0;
    }

    final BaseNode[] getParameters() {
        return getOperands();
    }

    final BaseNode[] getParameterTypes() {
        return getOperands();
    }

    final BaseNode[] getRestrictions() {
        return getOperands();
    }

    /** The type the member gives: its return type, field type or the constructed class. */
    final ComparableNode getReturnInfo() {
        return getType();
    }

    final ComparableNode getReturnInvocation() {
        return getType();
    }

    /** True when the last parameter takes any number of arguments. */
    final boolean isOpenEnded() {
        return isVarArgs();
    }

    /**
     * Mode 2 requires member to be a Method and mode 6 a Field. Modes 3 to 5 and unknown modes
     * throw.
     */
    private static Class resolveMemberType(int mode, Member member) {
        switch (mode) {
            case 1:
                return member.getDeclaringClass();
            case 2:
                return ((Method) member).getReturnType();
            case 3:
            case 4:
            case 5:
            default:
                throw new IllegalArgumentException("Parameter name: memberType");
            case 6:
                return ((Field) member).getType();
        }
    }

    MemberAccessor(Object aType, Member javaMember, int memberType, BaseNode[] operand) {
        // resolveMemberType runs inside the super call, so an unsupported memberType fails before
        // any field is assigned.
        super(null, aType, memberType, TypedValueFactory.create(resolveMemberType(memberType, javaMember), null, TypeUtils.getParameterizedType(javaMember)), operand);
        // Mode 1 keeps no name. getMemberName then returns null.
        this.name = memberType == 1 ? null : javaMember.getName();
        this.staticFlag = TypeUtils.isStatic(javaMember);
        this.fieldOrPropertyFlag = TypeUtils.isField(javaMember);
        this.assignableFlag = TypeUtils.isMutableField(javaMember);
        this.declaringClass = javaMember.getDeclaringClass();
        this.kind = memberType == 1 ? 5 : memberType == 6 ? 6
                : this.staticFlag && this.name.startsWith("op_") ? 3 : 2;
    }
}
