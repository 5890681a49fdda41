/*
 * Extends FlagHolder with a scope field fixed at construction.
 */
package app.codec;

public class ScopedNode extends FlagHolder {

    ECPointValue scope;

    protected ScopedNode(boolean flag, ECPointValue scope) {
        super(flag);
        this.scope = scope;
    }
}
