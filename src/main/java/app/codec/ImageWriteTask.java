/*
 * Writes image data for one image id into an object graph. The constructor classifies the
 * supplier's declared type once into a kind code, and emit evaluates the supplier and dispatches
 * on that code to the matching write overload.
 */
package app.codec;

import android.graphics.Bitmap;

import java.io.InputStream;
import java.util.Map;

final class ImageWriteTask extends AbstractNode {

    private ValueSupplier source;

    private int kind;

    private int imageId;

    ImageWriteTask(Object graph, Object steps, ValueSupplier source, int imageId) {
        super(graph, steps);
        this.source = source;
        // Kind 0 needs exactly byte[], 1 any InputStream subtype, 2 any Bitmap subtype, 3 exactly
        // String; any other type fails at construction.
        if(source.getType() == byte[].class)
            this.kind = 0;
        else if(InputStream.class.isAssignableFrom(source.getType()))
            this.kind = 1;
        else if(Bitmap.class.isAssignableFrom(source.getType()))
            this.kind = 2;
        else if(source.getType() == String.class)
            this.kind = 3;
        else
            throw new ParseStateException(StringUtils4.format("An expression providing image data should return a byte array, a string, or an instance of type '{0}' or '{1}'.", DataStream.class, Bitmap.class));
        this.imageId = imageId;
    }

    @Override
    protected final void emit(ObjectAccessor graph, Object steps, Object path, Map transformations) throws Exception {
        // The supplier is evaluated anew on every emit call.
        Object target = source.evaluate();
        switch(kind) {
            case 0:
                graph.write(steps, path, imageId, (byte[])target);
                break;
            case 1:
                // The InputStream is first read into a DataStream before it is written.
                graph.write(steps, path, imageId, DataStream.readFrom((InputStream) target));
                break;
            case 2:
                graph.write(steps, path, imageId, (Bitmap)target);
                break;
            case 3:
                graph.write(steps, path, imageId, (String)target);
                break;
            default:
                throw new IllegalStateException();
        }
    }
}
