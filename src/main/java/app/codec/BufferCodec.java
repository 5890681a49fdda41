/*
 * Contract for a codec that takes a Marker, reports a size, decodes bytes from an offset and
 * encodes into a target array.
 */
package app.codec;

public interface BufferCodec {
    public abstract void setMarker(Marker bufferMarker) throws IllegalArgumentException;
    
    public abstract int size();
    
    public abstract void decode(byte[] code, int pos) throws ParseFailureException, IllegalStateException;
    
    public abstract int encode(byte[] target) throws ParseFailureException, IllegalStateException;
}
