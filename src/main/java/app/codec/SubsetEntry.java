/*
 * Node with a count, a depth and four links to other nodes.
 */
package app.codec;

final class SubsetEntry {
    public int count;
    public SubsetEntry left;
    public SubsetEntry right;
    public int depth;
    public SubsetEntry lower;
    public SubsetEntry upper;
}
