package app.codec;

final class TypedValueMatcher extends SortedItemFilter {
    private String name;
    private boolean requireStatic;

    TypedValueMatcher(String s, boolean b, ComparableNode[] a) {
        super(a);
        this.name = s;
        this.requireStatic = b;
    }

    @Override
    protected final boolean matches3(MemberAccessor access2) {
        // Only kind 2 descriptors qualify, and their static flag must equal requireStatic; names compare
        // null-safely.
        if (access2.getKind() != 2) {
            return false;
        }
        if (access2.isStatic() != requireStatic) {
            return false;
        }
        return StringUtils4.equalsNullSafe(access2.getMemberName(), name);
    }
}
