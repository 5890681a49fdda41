/*
 * Pairs a name with a PdfDestination; both are set in the constructor and only read afterwards.
 */
package app.codec;

final class TypedName {
    private String name;
    private PdfDestination type;

    public TypedName(String str, PdfDestination dest) {
        name = str;
        type = dest;
    }

    public final String getName() {
        return name;
    }

    public final PdfDestination getType() {
        return type;
    }
}
