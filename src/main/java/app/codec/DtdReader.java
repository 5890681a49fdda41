/*
 * Adds lookup of declared entities by name to an ElementWriter.
 */
package app.codec;

/**
 * A DTD reader reporting problems of the declarations it reads, which also finds the entities
 * declared so far.
 */
public interface DtdReader extends ElementWriter {
    EntityDeclaration findEntity(String name);
}
