/*
 * Declares the lookup surface that a grammar or schema model exposes: indexed names, type
 * notations, and parameter and general entities. It also declares merging with another table,
 * creating a validator and checking compatibility. It holds no state, so subclasses define how the
 * maps relate to each other.
 */
package app.codec;

import java.util.HashMap;
import java.util.List;

/**
 * Abstract lookup tables for types, entities and names. Implementations own and supply
 * every map and list.
 */
public abstract class SymbolTable implements SampleSource {
    protected SymbolTable() {
    }

    public abstract List<NamedElement2> getTableList();

    public abstract HashMap<QName, Notation> getTypeMap();

    public abstract HashMap<String, EntityDeclaration> getParameterEntityMap();

    public abstract HashMap<String, NamedElement2> getNameIndex();

    public abstract boolean isResolved();

    /**
     * Combines this table with another through the given writer and may fail with ParseException2.
     */
    public abstract SymbolTable merge(ElementWriter writer, SymbolTable other) throws ParseException2;

    public abstract HashMap<String, EntityDeclaration> getGeneralEntityMap();

    public abstract List<EntityDeclaration> getGeneralEntityList();

    public abstract ResolverBase createValidator(ReportSink sink) throws ParseException2;

    public abstract boolean isCompatible(SymbolTable other);
}
