/*
 * Pairs a NumericValue with a ShapeIndices value as a key: equality and hashing use both parts,
 * while the numeric views mostly come from the first.
 */
package app.codec;

import java.math.BigInteger;

final class PairKey implements SourceHolder {
  protected final NumericValue first;
  protected final ShapeIndices second;

  PairKey(NumericValue first, ShapeIndices second) {
    this.first = first;
    this.second = second;
  }


  @Override
  public final ShapeIndices getSource() {
    return this.second;
  }


  @Override
  public final BigInteger toBigInteger() {
    return this.first.toBigInteger();
  }

  @Override
  public final int intValue() {
    // Scales the number by the index count, so 3 with 4 indices gives 12.
    return this.first.intValue() * this.second.count();
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof PairKey pair)) {
      return false;
    }
    return this.first.equals(pair.first) && this.second.equals(pair.second);
  }

  @Override
  public final int hashCode() {
    // Rotating the second hash by 16 bits keeps two equal part hashes from cancelling to 0 under
    // XOR.
    return this.first.hashCode() ^ Integer.rotateLeft(this.second.hashCode(), 16);
  }
}
