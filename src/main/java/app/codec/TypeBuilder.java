/*
 * Builds a PartMap from a supplied type map, or throws SchemaBuildException.
 */
package app.codec;

import java.util.Map;

public interface TypeBuilder {
    PartMap build(Map typeMap) throws SchemaBuildException;
}
