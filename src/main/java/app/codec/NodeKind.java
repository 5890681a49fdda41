package app.codec;

/**
 * Marks one compile pass of a schema set. Each pass gets a fresh instance, and a schema object
 * that holds the current pass's instance (compared by identity) has already been written in it.
 */
public final class NodeKind {
}
