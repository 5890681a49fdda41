package app.codec;

import java.util.Map;

/**
 * What binding an expression needs to know: the handler found for each type so far, the registered
 * member handlers, and whether unresolved names are allowed (ready) or raise an error.
 */
interface ResolverContext {
    /** The handler cached per type. */
    Map getObjectTable();

    /** The registered member handlers. */
    TypeResolver2 getState();

    /** True when an unresolved member yields an empty node instead of an error. */
    boolean isReady();
}
