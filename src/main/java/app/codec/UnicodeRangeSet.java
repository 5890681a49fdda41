/*
 * Holds a 128-bit set in four 32-bit words and answers whether a code point falls in a range whose
 * bit is set. contains finds the code point's start/end pair in RANGE_BOUNDS by binary search,
 * maps that pair to a bit number through RANGE_INDEX, and tests that bit in the matching word. The
 * words come either from four ints or from a byte array and are exposed through getters. Equality
 * and hashing use all four words.
 */
package app.codec;

public final class UnicodeRangeSet {
   private int word0;
   private int word1;
   private int word2;
   private int word3;
   /**
    * All words are zero, so contains is false for every code point.
    */
   public static UnicodeRangeSet EMPTY = new UnicodeRangeSet(0, 0, 0, 0);
   /**
    * Inclusive start/end code point pairs, with pair k at indexes 2k and 2k+1, in the ascending
    * order that the binary search in contains depends on. Gaps between pairs belong to no range.
    */
   private static int[] RANGE_BOUNDS = new int[]{
           0,
           127,
           128,
           255,
           256,
           383,
           384,
           591,
           592,
           687,
           688,
           767,
           768,
           879,
           880,
           1023,
           1024,
           1279,
           1280,
           1327,
           1328,
           1423,
           1424,
           1535,
           1536,
           1791,
           1792,
           1871,
           1872,
           1919,
           1920,
           1983,
           1984,
           2047,
           2304,
           2431,
           2432,
           2559,
           2560,
           2687,
           2688,
           2815,
           2816,
           2943,
           2944,
           3071,
           3072,
           3199,
           3200,
           3327,
           3328,
           3455,
           3456,
           3583,
           3584,
           3711,
           3712,
           3839,
           3840,
           4095,
           4096,
           4255,
           4256,
           4351,
           4352,
           4607,
           4608,
           4991,
           4992,
           5023,
           5024,
           5119,
           5120,
           5759,
           5760,
           5791,
           5792,
           5887,
           5888,
           5919,
           5920,
           5951,
           5952,
           5983,
           5984,
           6015,
           6016,
           6143,
           6144,
           6319,
           6400,
           6479,
           6480,
           6527,
           6528,
           6623,
           6624,
           6655,
           6656,
           6687,
           6912,
           7039,
           7040,
           7103,
           7168,
           7247,
           7248,
           7295,
           7424,
           7551,
           7552,
           7615,
           7616,
           7679,
           7680,
           7935,
           7936,
           8191,
           8192,
           8303,
           8304,
           8351,
           8352,
           8399,
           8400,
           8447,
           8448,
           8527,
           8528,
           8591,
           8592,
           8703,
           8704,
           8959,
           8960,
           9215,
           9216,
           9279,
           9280,
           9311,
           9312,
           9471,
           9472,
           9599,
           9600,
           9631,
           9632,
           9727,
           9728,
           9983,
           9984,
           10175,
           10176,
           10223,
           10224,
           10239,
           10240,
           10495,
           10496,
           10623,
           10624,
           10751,
           10752,
           11007,
           11008,
           11263,
           11264,
           11359,
           11360,
           11391,
           11392,
           11519,
           11520,
           11567,
           11568,
           11647,
           11648,
           11743,
           11744,
           11775,
           11776,
           11903,
           11904,
           12031,
           12032,
           12255,
           12272,
           12287,
           12288,
           12351,
           12352,
           12447,
           12448,
           12543,
           12544,
           12591,
           12592,
           12687,
           12688,
           12703,
           12704,
           12735,
           12736,
           12783,
           12784,
           12799,
           12800,
           13055,
           13056,
           13311,
           13312,
           19903,
           19904,
           19967,
           19968,
           40959,
           40960,
           42127,
           42128,
           42191,
           42240,
           42559,
           42560,
           42655,
           42752,
           42783,
           42784,
           43007,
           43008,
           43055,
           43072,
           43135,
           43136,
           43231,
           43264,
           43311,
           43312,
           43359,
           43520,
           43615,
           44032,
           55215,
           55296,
           57343,
           57344,
           63743,
           63744,
           64255,
           64256,
           64335,
           64336,
           65023,
           65024,
           65039,
           65040,
           65055,
           65056,
           65071,
           65072,
           65103,
           65104,
           65135,
           65136,
           65279,
           65280,
           65519,
           65520,
           65535,
           65536,
           65663,
           65664,
           65791,
           65792,
           65855,
           65856,
           65935,
           65936,
           65999,
           66000,
           66047,
           66176,
           66207,
           66208,
           66271,
           66304,
           66351,
           66352,
           66383,
           66432,
           66463,
           66464,
           66527,
           66560,
           66639,
           66640,
           66687,
           66688,
           66735,
           67584,
           67647,
           67840,
           67871,
           67872,
           67903,
           68096,
           68191,
           73728,
           74751,
           74752,
           74879,
           118784,
           119039,
           119040,
           119295,
           119296,
           119375,
           119552,
           119647,
           119648,
           119679,
           119808,
           120831,
           126976,
           127023,
           127024,
           127135,
           131072,
           173791,
           194560,
           195103,
           917504,
           917631,
           917760,
           917999,
           1044480,
           1048573,
           1048576,
           1114109};
   /**
    * The bit number for each pair of RANGE_BOUNDS, indexed by pair number. A value may repeat, so
    * several pairs can map to one bit, and values of 96 or more select word3.
    */
   private static int[] RANGE_INDEX = new int[]{
           0,
           1,
           2,
           3,
           4,
           5,
           6,
           7,
           9,
           9,
           10,
           11,
           13,
           71,
           13,
           72,
           14,
           15,
           16,
           17,
           18,
           19,
           20,
           21,
           22,
           23,
           73,
           24,
           25,
           70,
           74,
           26,
           28,
           75,
           75,
           76,
           77,
           78,
           79,
           84,
           84,
           84,
           84,
           80,
           81,
           93,
           94,
           95,
           80,
           96,
           27,
           112,
           113,
           114,
           4,
           4,
           6,
           29,
           30,
           31,
           32,
           33,
           34,
           35,
           36,
           37,
           38,
           39,
           40,
           41,
           42,
           43,
           44,
           45,
           46,
           47,
           38,
           37,
           82,
           37,
           38,
           38,
           37,
           97,
           29,
           8,
           26,
           98,
           75,
           9,
           31,
           59,
           59,
           59,
           48,
           49,
           50,
           51,
           52,
           59,
           51,
           61,
           50,
           54,
           55,
           59,
           99,
           59,
           83,
           83,
           12,
           9,
           5,
           29,
           100,
           53,
           115,
           116,
           117,
           118,
           56,
           57,
           60,
           61,
           62,
           63,
           91,
           65,
           64,
           65,
           66,
           67,
           68,
           69,
           101,
           101,
           101,
           102,
           119,
           120,
           121,
           121,
           85,
           86,
           103,
           104,
           87,
           105,
           106,
           107,
           58,
           121,
           108,
           110,
           110,
           88,
           88,
           88,
           109,
           111,
           89,
           122,
           122,
           59,
           61,
           92,
           91,
           90,
           90};

   public UnicodeRangeSet(int range0, int range1, int range2, int range3) {
      this.word0 = range0;
      this.word1 = range1;
      this.word2 = range2;
      this.word3 = range3;
   }

   /**
    * The four words come from offsets 0, 4, 8 and 12 of data, in that order.
    */
   public UnicodeRangeSet(byte[] data) {
      this.word0 = ByteCodec2.readInt(data, 0);
      this.word1 = ByteCodec2.readInt(data, 4);
      this.word2 = ByteCodec2.readInt(data, 8);
      this.word3 = ByteCodec2.readInt(data, 12);
   }

   final boolean hasCjkRanges() {
      // Depends only on word1, tested against a fixed mask through BitUtils.hasBits.
      return BitUtils.hasBits(this.word1, 770703360);
   }

   public final int getWord1() {
      return this.word1;
   }

   public final int getWord0() {
      return this.word0;
   }

   public final int getWord2() {
      return this.word2;
   }

   public final int getWord3() {
      return this.word3;
   }

   @Override
   public final boolean equals(Object obj) {
      if (ReferenceUtil.referenceEquals((Object) null, obj)) {
         return false;
      } else if (ReferenceUtil.referenceEquals(this, obj)) {
         return true;
      } else if (obj.getClass() != UnicodeRangeSet.class) {
         return false;
      } else {
         UnicodeRangeSet temp = (UnicodeRangeSet)obj;
         return this.word0 == temp.word0 && this.word1 == temp.word1 && this.word2 == temp.word2 && this.word3 == temp.word3;
      }
   }

   @Override
   public final int hashCode() {
      // Folds each word in order with multiply-by-397 and XOR. The 0xFFFFFFFF masks and casts give
      // back the same int, so equal sets hash equally.
      return (((int)((long)this.word0 & 4294967295L) * 397 ^ (int)((long)this.word1 & 4294967295L)) * 397 ^ (int)((long)this.word2 & 4294967295L)) * 397 ^ (int)((long)this.word3 & 4294967295L);
   }

   /**
    * Code points outside every pair, or past the table's end, give false whatever the words hold.
    */
   public final boolean contains(int codePoint) {
      // The result is used as a match index when it is non-negative, and as the bitwise complement
      // of the insertion point when it is negative.
      int range = ArrayUtils4.binarySearchInt(RANGE_BOUNDS, RANGE_BOUNDS.length, codePoint);
      if (range >= 0) {
         // An exact hit on a start or an end means the pair at index/2. For example, 127 sits at
         // index 1, which gives pair 0, and RANGE_INDEX then turns the pair number into the bit to
         // test.
         range /= 2;
         range = RANGE_INDEX[range];
      } else if (range >= 0) {
         range = -1;
      } else {
         // RANGE_BOUNDS holds start/end pairs; an even insertion point lies between two ranges
         int insert = ~range;
         // Beyond the last end, 1114109, the code point is in no range.
         if (insert >= RANGE_BOUNDS.length) {
            range = -1;
         } else {
            // An even insertion point above 0 is a gap: 2100 inserts at index 34, between end 2047
            // and start 2304, so it is not contained. Insertion point 0, from a negative input, is
            // not treated as a gap and falls to pair 0.
            boolean now = insert % 2 == 0 && insert > 0
                    && RANGE_BOUNDS[insert] - RANGE_BOUNDS[insert - 1] > 1;

            if (now) {
               range = -1;
            } else {
               // An odd insertion point lies inside a pair: 200 inserts at index 3, between 128
               // and 255, giving pair 1 and bit RANGE_INDEX[1] = 1.
               range = RANGE_INDEX[insert / 2];
            }
         }
      }

      if (range == -1) {
         return false;
      } else {
         int mask;
         // Bits 0-31 test word0, 32-63 word1, 64-95 word2 and 96-127 word3, after the word's base
         // is subtracted: bit 70 becomes bit 6 of word2.
         if (range < 32) {
            mask = this.word0;
         } else if (range < 64) {
            range -= 32;
            mask = this.word1;
         } else if (range < 96) {
            range -= 64;
            mask = this.word2;
         } else {
            range -= 96;
            mask = this.word3;
         }

         // For bit 31, 1 << 31 is a negative int that widens to a negative long; the 0xFFFFFFFF
         // mask keeps only the low 32 bits, so the test still matches.
         long l = 1 << range;
         l &= 4294967295L;
         // True only when that single bit is set in the chosen word.
         return ((long)mask & 4294967295L & l) == l;
      }
   }
}
