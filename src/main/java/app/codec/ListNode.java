/*
 * A singly linked node with a long value and a mutable link to the next node.
 */
package app.codec;

final class ListNode {
    public long value;
    public ListNode next;
}
