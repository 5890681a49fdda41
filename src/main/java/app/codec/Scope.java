/*
 * Chain of name tables. isDefined checks this scope and then each parent in turn until the chain
 * ends. toMap copies only this scope's own entries.
 */
package app.codec;

import java.util.HashMap;

public final class Scope {
    final boolean isDefined(String name) {
        Scope i = this;
        while (i != null) {
            if (i.getEntries().containsKey(name)) return true;
            i = i.parent;
        }
        return false;
    }

    final DeviceColorSpace getEntries() {
        return entries;
    }

    public final java.util.HashMap toMap() {
        HashMap result = new HashMap();
        for (int i = 0; i < getEntries().getKeys().size(); ++i) {
            Object obj = getEntries().keyAt(i);
            result.put(obj, getEntries().get(obj));
        }
        return result;
    }

    /**
     * A null parent makes this scope the end of the chain.
     */
    public Scope(Scope parent) {
        entries = new DeviceColorSpace();
        this.parent = parent;
    }

    private Scope parent;
    private DeviceColorSpace entries;
}
