/*
 * Records a position in XML input (public id, system id, offset, line, column) with an optional
 * parent link, so nested sources form a chain. toString prints one bracketed entry per link,
 * joined by a line separator and " from ", and caches the text in a transient field. equals
 * compares only the offset and the two ids, treating null ids as empty. The second constructor
 * takes its system id from a PartUri, or "N/A" when none is given.
 */
package app.codec;

import java.io.Serializable;

public final class XmlSourceLocation implements SourceLocation, Serializable {

    /**
     * Shared by empty(): no parent, empty ids and -1 for offset, line and column, so its toString
     * is [row,col,system-id]: [-1,-1,""].
     */
    private static final XmlSourceLocation EMPTY = new XmlSourceLocation(null, "", "", -1L, -1, -1);
    protected final String publicId;
    protected final String systemId;
    protected final long byteOffset;
    protected final int column;
    protected final int line;
    protected final XmlSourceLocation parent;
    /**
     * Built on the first toString call and left null by deserialization, so it is rebuilt on
     * demand.
     */
    protected transient String cachedString;

    public XmlSourceLocation(XmlSourceLocation parent, String publicId, String systemId, long byteOffset, int line, int column) {
        cachedString = null;
        this.parent = parent;
        this.publicId = publicId;
        this.systemId = systemId;
        this.byteOffset = byteOffset;
        this.column = column;
        this.line = line;
    }

    private void appendLocation(StringBuilder builder) {
        for(XmlSourceLocation location = this; location != null; location = location.parent) {
            String id;
            if(location.systemId != null) {
                builder.append("[row,col,system-id]: ");
                id = location.systemId;
            } else if(location.publicId != null) {
                builder.append("[row,col,public-id]: ");
                id = location.publicId;
            } else {
                builder.append("[row,col {unknown-source}]: ");
                id = null;
            }
            builder.append('[');
            builder.append(location.line);
            builder.append(',');
            builder.append(location.column);
            if(id != null) {
                builder.append(',');
                builder.append('"');
                builder.append(id);
                builder.append('"');
            }
            builder.append(']');
            // The separator and " from " go only between links, so the last link ends without
            // them.
            if(location.parent != null) {
                TextUtils2.appendLineSeparator(builder);
                builder.append(" from ");
            }
        }

    }

    public static XmlSourceLocation empty() {
        return EMPTY;
    }

    @Override
    public final int getCharacterOffset() {
        // The cast keeps only the low 32 bits, so offsets beyond the int range come back altered.
        return (int)byteOffset;
    }

    @Override
    public final String getSystemId() {
        return systemId;
    }

    @Override
    public final String getPublicId() {
        return publicId;
    }

    @Override
    public final int getColumnNumber() {
        return column;
    }

    @Override
    public final boolean equals(Object obj) {
        if(obj instanceof XmlSourceLocation) {
            XmlSourceLocation other = (XmlSourceLocation)obj;
            // Line, column and parent play no part here, so two locations with the same offset and
            // ids compare equal even on different lines.
            if(other.byteOffset != byteOffset)
                return false;
            String id = other.publicId != null ? other.publicId : "";
            if(!id.equals(publicId != null ? publicId : ""))
                return false;
            id = other.systemId != null ? other.systemId : "";
            return id.equals(systemId != null ? systemId : "");
        } else {
            return false;
        }
    }

    @Override
    public final int getLineNumber() {
        return line;
    }

    @Override
    public final int hashCode() {
        return (int)(byteOffset >> 32 & ~0L) ^ (int)byteOffset ^ line ^ column + (column << 3);
    }

    @Override
    public final String toString() {
        if(this.cachedString == null) {
            StringBuilder builder;
            // Chained locations print several entries, so a larger starting capacity is chosen.
            if(parent != null)
                builder = new StringBuilder(200);
            else
                builder = new StringBuilder(80);
            appendLocation(builder);
            this.cachedString = builder.toString();
        }
        return this.cachedString;
    }

    public XmlSourceLocation(String publicId, PartUri partName, long byteOffset, int line, int column) {
        cachedString = null;
        parent = null;
        this.publicId = publicId;
        // A null partName still yields a system id, so toString shows the system-id label with
        // "N/A".
        systemId = partName != null ? partName.toString() : "N/A";
        this.byteOffset = byteOffset;
        this.column = column;
        this.line = line;
    }
}
