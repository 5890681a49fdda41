package app.codec;

/**
 * Node of a singly linked list holding an int value and its successor.
 */
final class IntNode {
  private int value;
  private IntNode next;

  IntNode(final int value, final IntNode next) {
    this.value = value;
    this.next = next;
  }

  final IntNode getNext() {
    return next;
  }

  final int getValue() {
    return value;
  }

  final void clearNext() {
    // Drops the successor. The value is set only by the constructor.
    this.next = null;
  }
}
