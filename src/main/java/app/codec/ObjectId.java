package app.codec;

/**
 * Identity of an object linked to the left or right of a ChainNode.
 */
public final class ObjectId {
}
