/*
 * Holds a name, an OID string, an alias and a TimeSpan of params. All four are set once by the
 * constructor and read back only through getters.
 */
package app.codec;

public final class CurveEntry {
    private String name;
    private String oid;
    private String alias;
    private TimeSpan params;

    public CurveEntry(String name, String oid, String alias, TimeSpan params) {
        this.name = name;
        this.oid = oid;
        this.alias = alias;
        this.params = params;
    }

    public final String getOid() {
        return oid;
    }

    public final String getAlias() {
        return alias;
    }

    public final String getName() {
        return name;
    }

    public final TimeSpan getParams() {
        return this.params;
    }
}
