/*
 * Exposes a DefiniteInputStream both as a plain InputStream and as an ASN.1 octet string of its
 * full contents. getObject calls open and turns its IOException into an unchecked
 * PdfStateException that keeps the cause.
 */
package app.codec;

import java.io.IOException;
import java.io.InputStream;

public final class InputStreamSource implements InputStreamProvider{
    private DefiniteInputStream stream;
    InputStreamSource(DefiniteInputStream stream){
        this.stream = stream;
    }
    /**
     * Every call hands back the same stream instance.
     */
    @Override
    public final InputStream openStream(){
        // return the underlying stream
		return this.stream;        
    }
    @Override
    public final Asn1Object getObject(){
        try{
            return this.open();
        }catch(IOException e){
            throw new PdfStateException("IOException converting stream to byte array: " + e.getMessage(), e);
        }
    }
    
    @Override
    public final Asn1Object open() throws IOException{
        // get the encoded contents of the stream here
        return new DerOctetString2(this.stream.toByteArray());
    }
}
