/*
 * Holds an int and a boolean flag, set only by the constructor and read through getters.
 */
package app.codec;

final class FlaggedInt {
  private boolean flag;
  
  private int value;
  
  final boolean isFlag() {
    return this.flag;
  }
  
  final int getValue() {
    return this.value;
  }
  
  FlaggedInt(int paramInt, boolean paramBoolean) {
    this.flag = paramBoolean;
    this.value = paramInt;
  }
}
