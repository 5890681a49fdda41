/*
 * Abstract base class that only forwards the writer, mnemonic and options to BaseStreamWriter's
 * constructor.
 */
package app.codec;

public abstract class AbstractEncodedKey extends BaseStreamWriter {

    protected AbstractEncodedKey(AbstractTextWriter writer, String mnemonic, WriterOptions options) {
        super(writer, mnemonic, options);
    }

}
