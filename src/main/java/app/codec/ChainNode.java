/*
 * Holds a key, two object ids and a link to the next node.
 */
package app.codec;

final class ChainNode {
    public ChainKey key;
    public ObjectId left;
    public ObjectId right;
    public ChainNode next;

}
