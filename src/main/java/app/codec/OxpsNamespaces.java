/*
 * Returns fixed OpenXPS namespace URIs for the NamedElement accessors. Name, description and unit
 * all give the same base URI, while symbol and document structure give longer paths under it.
 */
package app.codec;

/**
 * OpenXPS namespace URIs.
 */
final class OxpsNamespaces extends NamedElement
{
    @Override
    final public String getName() {
        return "http://schemas.openxps.org/oxps/v1.0";
    }

    @Override
    final public String getSymbol() {
        return "http://schemas.openxps.org/oxps/v1.0/resourcedictionary-key";
    }

    @Override
    final public String getDescription() {
        return "http://schemas.openxps.org/oxps/v1.0";
    }

    @Override
    final public String getDocumentStructure() {
        return "http://schemas.openxps.org/oxps/v1.0/documentstructure";
    }

    @Override
    final public String getUnit() {
        return "http://schemas.openxps.org/oxps/v1.0";
    }
}
