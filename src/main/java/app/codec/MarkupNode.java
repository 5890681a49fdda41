package app.codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A node in a markup tree.
 * <p>Holds an element name, attribute map, child list, and an optional text value,
 * plus a {@code flagged} boolean that can be set on the node.
 */
public final class MarkupNode {

  private String name;
  private Map<String, String> attributes;
  private List<MarkupNode> children;
  /**
   * Set only by addChild, so it stays null for a root node.
   */
  private MarkupNode parent;
  private String value;
  private Map<String, Object> properties;
  private boolean flagged;

  /** Creates an empty node with no initial name or value. */
  public MarkupNode() {
    children = new ArrayList<MarkupNode>();
    attributes = new HashMap<String, String>();
    properties = new HashMap<String, Object>();
  }

  /** @return The element name. */
  public final String getName() {
    return name;
  }

  /**
   * Returns the live attribute map so callers can add or change attributes.
   * @return The mutable attribute map.
   */
  public final Map<String, String> getAttributes() {
    return attributes;
  }

  /** @return The node text value, or null. */
  public final String getValue() {
    return value;
  }

  /**
   * Sets the element name.
   * @param name The new name.
   */
  public final void setName(String name) {
    this.name = name;
  }

  /**
   * Sets the text content value.
   * @param value The new value string.
   */
  public final void setValue(String value) {
    this.value = value;
  }

  /** Adds a text child holding the given text. */
  public final void appendText(String text) {
    addChild(new MarkupNode(text));
  }

  /** Sets the {@code flagged} flag on this node. */
  public final void markFlagged() {
    flagged = true;
  }

  /**
   * @return true if any of this node's children has been flagged.
   */
  public final boolean hasFlaggedChild() {
    // Checks direct children only, not deeper descendants.
    for (MarkupNode child: children) {
      if (child.flagged) {
        return true;
      }
    }
    return false;
  }

  /** @return The flagged boolean. */
  public final boolean isFlagged() {
    return flagged;
  }

  /**
   * Adds the given child node and sets its parent to this node.
   * @param child The child to add.
   */
  public final void addChild(MarkupNode child) {
    // The child is not removed from any earlier parent's list. A node added twice appears in both
    // lists, and its parent is the last one.
    child.parent = this;
    children.add(child);
  }

  /** @return The mutable list of child nodes. */
  public final List<MarkupNode> getChildren() {
    // Adding to this list directly skips addChild, which leaves the child's parent unset.
    return children;
  }

  /**
   * Constructs a node with the given text value (no element name).
   * @param value The text content of this node.
   */
  public MarkupNode(String value) {
    // this() runs first so the child list and maps exist before the value is stored.
    this();
    this.value = value;
  }
}
