/*
 * ParseFailureException with a message; MetafileParser throws it for negative string lengths.
 */
package app.codec;

public final class FormatException
        extends ParseFailureException {
    public FormatException(String str) {
        super(str);


    }

}
