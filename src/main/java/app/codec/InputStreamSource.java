package app.codec;

import java.io.IOException;
import java.io.InputStream;

public final class InputStreamSource implements Segment{
    private DataSource stream;
    InputStreamSource(DataSource stream){
        this.stream = stream;
    }
    @Override
    public final InputStream openStream(){
        // return the underlying stream
		return this.stream;        
    }
    @Override
    public final Asn1Object getObject(){
        try{
            return this.readBytes();
        }catch(IOException e){
            throw new PdfStateException("IOException converting stream to byte array: " + e.getMessage(), e);
        }
    }
    
    @Override
    public final Asn1Object readBytes() throws IOException{
        // get the encoded contents of the stream here
        return new DerOctetString2(this.stream.openStream());
    }
}
