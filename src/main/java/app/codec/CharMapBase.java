/*
 * Adapts an OperatorTable into a NodeVisitor: each visited code with an entry adds its mapped code
 * to the candidate list.
 */
package app.codec;

/**
 * A character substitution table for {@link ConverterRegistry}: a code with an entry in the map
 * offers its mapped code as a candidate key.
 */
abstract class CharMapBase extends NodeVisitor {
    private final OperatorTable map;

    protected CharMapBase(OperatorTable map) {
        this.map = map;
    }

    @Override
    final void visit(int code, IntList candidates) {
        // A code with no entry adds nothing and leaves candidates unchanged.
        if (map.containsKey(code)) {
            candidates.add(map.get(code));
        }
    }
}
