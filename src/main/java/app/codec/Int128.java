package app.codec;

/**
 * Signed 128-bit integer made of two 64-bit halves.
 */
public final class Int128  {

  private long low;
  private long high;

  /**
   * Creates a 128-bit integer from the product of the given arguments.
   */
 public static Int128 multiply(long A, long B) {
    // The sign is taken from the inputs first, so that only magnitudes are multiplied.
    boolean negative = (A < 0L) != (B < 0L);

    if (A < 0L) {
      A = -A;
    }

    if (B < 0L) {
      B = -B;
    }

    // Splitting into 32-bit halves keeps each partial product within 64 unsigned bits.
    long ahi = A >>> 32;
    long alo = A & 0xFFFFFFFFL;
    long bhi = B >>> 32;
    long blo = B & 0xFFFFFFFFL;

    // sum of the partial products of the 32-bit halves
    long low64 = alo * blo;
    long term2 = (alo * bhi) + (ahi * blo);
    long high64 = ahi * bhi;

    // The upper half of the middle term goes into the high word, and its lower half is added into
    // the low word.
    high64 += (term2 >>> 32);
    term2 <<= 32;
    low64 += term2;

    // If the low word is now below the added term, the unsigned addition wrapped, so a carry goes
    // into the high word.
    if (unsignedLessThan(low64, term2)) {
      ++high64;
    }

    Int128 accum = new Int128(low64, high64);

    if (negative) {
      return negate(accum);
    }

    return accum;
  }

  private static boolean unsignedLessThan(long A, long B) {
    // Adding Long.MIN_VALUE flips the sign bit, so a signed compare orders as unsigned; for
    // example, -1 then ranks above 1.
    return (A + Long.MIN_VALUE) < (B + Long.MIN_VALUE);
  }

  /**
   * Returns the quotient of the given dividend and divisor.
   *
   * @param dividend the value to be divided.
   * @param divisor the value to divide by.
   * @return the whole portion of the quotient of dividend and divisor.
   */
  public static Int128 divide(Int128 dividend, Int128 divisor) {
    // Zero is the only divisor rejected; it throws instead of returning a value.
    if ((divisor.low == 0L) && (divisor.high == 0L)) {
      throw new StateException("Int128: divide by zero");
    }

    boolean negative = divisor.isNegative() != dividend.isNegative();
    Int128 dvd = new Int128(dividend);
    Int128 dvs = new Int128(divisor);
    Int128 remainder;

    if (dvd.isNegative()) {
      dvd = negate(dvd);
    }

    if (dvs.isNegative()) {
      dvs = negate(dvs);
    }

    // A smaller dividend magnitude gives 0 without running the loop.
    if (lessThan(dvd, dvs)) {
      return new Int128(0L);
    }

    Int128 negDvs = negate(dvs);

    remainder = new Int128(0L);

    // shift the dividend bit by bit into the remainder; dvd collects the quotient bits
    for (int i = 0; i < 128; ++i) {
      remainder.high <<= 1;

      if (remainder.low < 0L) {
        ++remainder.high;
      }

      remainder.low <<= 1;

      if (dvd.high < 0L) {
        ++remainder.low;
      }

      dvd.high <<= 1;

      if (dvd.low < 0L) {
        ++dvd.high;
      }

      dvd.low <<= 1;

      // add changes its first argument, so the remainder is copied before the trial subtraction.
      Int128 trial = add(new Int128(remainder), negDvs);

      // The subtraction is kept, and a quotient bit of 1 set, only when the remainder stays
      // non-negative.
      if (!trial.isNegative()) {
        remainder = trial;
        ++dvd.low;
      }
    }

    if (negative) {
      return negate(dvd);
    }

    return dvd;
  }

  private static Int128 negate(Int128 A) {
    // Zero is returned as the same instance rather than as a copy.
    if ((A.low == 0L) && (A.high == 0L)) {
      return A;
    }

    // When the low word is 0, two's complement negation carries fully into the high word.
    if (A.low == 0L) {
      return new Int128(0L, -A.high);
    }

    // A non-zero low word absorbs the +1, so the high word is only inverted; for example, 1
    // becomes -1 with all bits set.
    return new Int128(-A.low, ~A.high);
  }

  /**
   * Returns {@code true} if {@code A} is less than {@code B}.
   */
  public static boolean lessThan(Int128 A, Int128 B) {
    if (A.high != B.high) {
      return A.high < B.high;
    } else {
      return unsignedLessThan(A.low, B.low);
    }
  }

  /**
   * Adds {@code B} to {@code A} in place and returns {@code A}.
   */
  public static Int128 add(Int128 A, Int128 B) {
    A.high += B.high;
    A.low += B.low;

    // A low word below B's low word after the addition means unsigned wraparound, so 1 is carried
    // into the high word.
    if (unsignedLessThan(A.low, B.low)) {
      ++A.high;
    }

    return A;
  }

  public static Int128 subtract(Int128 A, Int128 B) {
    return add(A, negate(B));
  }

  /**
   * Returns whether this value is negative.
   */
  public final boolean isNegative() {
    return (high < 0L);
  }

  public Int128() {
  }

  public Int128(long A) {
    this.low = A;

    // Sign extension: a negative value fills the high word with ones.
    if (A < 0L) {
      this.high = -1L;
    } else {
      this.high = 0L;
    }
  }

  public final double toDouble() {
    double result = 0.0;

    if (high < 0L) {
      Int128 X = new Int128(this);

      X = negate(X);

      if (X.low < 0L) {
        result -= (X.low + 1.8446744073709551616E19);
      } else {
        result -= X.low;
      }

      result -= (X.high * 1.8446744073709551616E19);
    } else {
      if (low < 0L) {
        result += (low + 1.8446744073709551616E19);
      } else {
        result += low;
      }

      result += high * 1.8446744073709551616E19;
    }

    return result;
  }

  private Int128(long low64, long high64) {
    this.low = low64;
    this.high = high64;
  }

  private Int128(Int128 A) {
    this.high = A.high;
    this.low = A.low;
  }

  @Override
  public final boolean equals(Object o) {
    if (o instanceof Int128) {
      Int128 A = (Int128) o;

      if ((A.low == this.low) && (A.high == this.high)) {
        return true;
      }
    }

    return false;
  }

  @Override
  public final int hashCode() {
    // Both halves feed the hash, matching equals, which compares both.
    return MathUtils.hashLong(high) ^ MathUtils.hashLong(low);
  }
}
