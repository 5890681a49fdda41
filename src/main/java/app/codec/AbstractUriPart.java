/*
 * Input source backed by a part URI that saves and restores a scanning position in a TokenRules
 * object and turns that position into XmlSourceLocation markers. skipTo stores the position, and
 * resetSource writes it back together with this object's buffer and offset. createMarker derives
 * position, line and column from the stored values, and each location is chained to one taken from
 * the parent source.
 */
package app.codec;

import java.io.IOException;
import java.net.URL;

public abstract class AbstractUriPart extends InputSource {
    final String publicId;
    PartUri uri;
    protected char[] buffer;
    long length;
    int bufferSize;
    int readLimit;
    int markPosition;
    protected int offset;
    /**
     * Filled from the parent's createMarker on the first createLocation call that has a parent;
     * being transient, it is not serialized.
     */
    transient XmlSourceLocation cachedStream;

    protected AbstractUriPart(InputSource richInputSource, String encoding, String publicId, PartUri partUri) {
        super(richInputSource, encoding);
        this.length = 0L;
        this.bufferSize = 1;
        this.readLimit = 0;
        this.markPosition = 0;
        this.cachedStream = null;
        this.uri = partUri;
        this.publicId = publicId;
    }

    @Override
    public final String getSystemId() {
        if (this.uri == null) {
            return null;
        }
        return this.uri.toString();
    }

    @Override
    public final URL getUrl() throws IOException {
        if (this.uri == null) {
            return null;
        }
        return this.uri.toUrl();
    }

    @Override
    public final void skipTo(TokenRules textInfo) {
        // Only the position fields are saved here; buffer and offset are not read from textInfo,
        // but resetSource still writes this object's own buffer and offset back.
        this.markPosition = textInfo.index;
        this.length = textInfo.bits;
        this.bufferSize = textInfo.bitCount;
        this.readLimit = textInfo.offset;
    }

    @Override
    public final XmlSourceLocation createLocation(long position, int lineNumber, int column) {
        InputSource richInputSource = this.parent;
        XmlSourceLocation location_parent;
        // With no parent source the location is a root and has no parent chain.
        if (richInputSource == null) {
            location_parent = null;
        } else {
            if (this.cachedStream == null) {
                this.cachedStream = richInputSource.createMarker();
            }
            location_parent = this.parent.createMarker();
        }
        return new XmlSourceLocation(location_parent, this.publicId, this.getSystemId(), position, lineNumber, column);
    }

    @Override
    public final void resetSource(TokenRules textInfo) {
        textInfo.chars = this.buffer;
        textInfo.mark = this.offset;
        textInfo.index = this.markPosition;
        textInfo.bits = this.length;
        textInfo.bitCount = this.bufferSize;
        textInfo.offset = this.readLimit;
    }

    @Override
    protected final XmlSourceLocation createMarker() {
        return this.createLocation(this.length + this.markPosition - 1L, this.bufferSize, this.markPosition - this.readLimit + 1);
    }
}
