/*
 * Supplies fixed XPS namespace URIs as string constants. Three getters return the same base URI,
 * and two return URIs under that base.
 */
package app.codec;

final class XpsNamespaces2 extends NamedElement {
    @Override
    public final String getName() {
        return "http://schemas.microsoft.com/xps/2005/06";
    }

    @Override
    public final String getSymbol() {
        // A path under the base namespace, not the base itself.
        return "http://schemas.microsoft.com/xps/2005/06/resourcedictionary-key";
    }

    @Override
    public final String getDescription() {
        return "http://schemas.microsoft.com/xps/2005/06";
    }

    @Override
    public final String getDocumentStructure() {
        // A second path under the base namespace.
        return "http://schemas.microsoft.com/xps/2005/06/documentstructure";
    }

    @Override
    public final String getUnit() {
        return "http://schemas.microsoft.com/xps/2005/06";
    }
}
