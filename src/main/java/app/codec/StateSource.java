package app.codec;

import java.util.Map;

/**
* Provides an object table, a readiness flag and a state.
*/
interface StateSource {
    /**
     * The map is raw, so callers cast the values they read.
     */
    Map getObjectTable();

    boolean isReady();

    StateInfo getState();
}
