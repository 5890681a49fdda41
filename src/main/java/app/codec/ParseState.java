/*
 * Mutable holder of parse flags and counters tied to an owning ResourceProvider: a position, a
 * level, and enabled and flagged switches that both start true. Setters overwrite values without
 * any checks.
 */
package app.codec;

public final class ParseState implements Cloneable {
  private ResourceProvider owner;
  private int position = 0;
  private int level = 0;
  private boolean enabled = true;
  private boolean flagged = true;


  public ParseState(ResourceProvider owner) {
    this.owner = owner;
  }


  public final boolean isEnabled() {
    return enabled;
  }


  public final int getPosition() {
    return position;
  }


  public final ResourceProvider getOwner() {
    return owner;
  }


  public final boolean isFlagged() {
    return flagged;
  }


  public final void setFlagged(boolean flagged) {
    this.flagged = flagged;
  }


  /**
   * The argument is stored as the position.
   */
  public final void setPosition(int depth) {
    position = depth;
  }


  final boolean isPositionZero() {
    return position == 0;
  }


  final boolean isLevelZero() {
    return level == 0;
  }


  public final void setEnabled(boolean value) {
    enabled = value;
  }


  public final void setLevel(int level) {
    this.level = level;
  }


  /**
   * True only for level 0 or 1; negative and higher levels give false.
   */
  final boolean isLevelLow() {
    return (level == 0) || (level == 1);
  }
}
