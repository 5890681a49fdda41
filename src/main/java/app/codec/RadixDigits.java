/*
 * Splits an int into digit groups, least significant first, in base 10, 1000 or 10000, chosen by
 * codes 1, 3 and 4.
 */
package app.codec;

final class RadixDigits {

  public static IntList toDigits(int n, int base) {
    IntList length = new IntList(10);
    
    switch (base) {
      case 1: {
        base =  10;
        break;
      }
      case 3: {
        base =  1000;
        break;
      }
      case 4: {
        base =  10000;
        break;
      }
      default:{
        base =  0;
        break;
      }
    }
    
    // The loop body runs at least once, so n = 0 yields a single 0; for example, n = 12345 with
    // code 3 gives 345 then 12.
    for (int rest = n;;) {
      length.add(rest % base);
      rest /= base;
      
      if (rest <= 0) {
        break;
      }
      
    }
    return length;
  }
}
