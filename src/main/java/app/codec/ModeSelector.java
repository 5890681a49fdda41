/*
 * A NameResolver that ignores both the registry and the name and returns a fixed mode, 0 or 1.
 * forFlag hands out one of two shared instances chosen by a boolean.
 */
package app.codec;

import java.util.ArrayList;

public final class ModeSelector implements NameResolver {

    private static NameResolver offSelector = new ModeSelector(0);

    private static NameResolver onSelector = new ModeSelector(1);

    /**
     * true yields the instance returning 1, false the one returning 0; no new objects are created.
     */
    public static NameResolver forFlag(boolean state) {
        return state ? onSelector : offSelector;
    }

    private ModeSelector(int value) {
        this.mode = value;
    }

    private int mode;

    @Override
    public final int resolveName(ArrayList registry, String name) {
        return this.mode;
    }
}
