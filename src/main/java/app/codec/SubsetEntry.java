package app.codec;

/**
 * Plain mutable holder; all fields are public and start at zero or null.
 */
final class SubsetEntry {
    public int count;
    public SubsetNode left;
    public SubsetNode right;
    public int depth;
    public SubsetNode lower;
    public SubsetNode upper;
}
