/*
 * Character-class tests for XML-style names. Two bit tables, built once in the static initializer,
 * drive isLetterChar and isCombinedNameChar for characters up to 12588, and fixed numeric ranges
 * cover the characters above that. isXmlNameStart and isXmlNameChar use only range comparisons and
 * never read the tables. None of the four methods returns true for a character below 192 except
 * 183, so ASCII letters, digits and punctuation always test false.
 */
package app.codec;

public final class XmlChars
{
  // One bit per character up to U+312C: letters that may start a name
  static final int[] unicodeBits = new int[394];
  // The same letters plus combining marks, digits and extenders
  static final int[] combinedBits;
  
  /**
   * Works in three phases: fill unicodeBits, copy it into combinedBits, then add bits to
   * combinedBits alone. No call ever clears a bit, so within a phase the order of calls does not
   * matter and overlapping or adjacent ranges are harmless.
   */
  static
  {
    setRange(unicodeBits, 192, 214);
    setRange(unicodeBits, 216, 246);
    setRange(unicodeBits, 248, 255);
    setRange(unicodeBits, 256, 305);
    setRange(unicodeBits, 308, 318);
    setRange(unicodeBits, 321, 328);
    setRange(unicodeBits, 330, 382);
    
    setRange(unicodeBits, 384, 451);
    setRange(unicodeBits, 461, 496);
    setRange(unicodeBits, 500, 501);
    setRange(unicodeBits, 506, 535);
    
    setRange(unicodeBits, 592, 680);
    setRange(unicodeBits, 699, 705);
    
    setBit(unicodeBits, 902);
    setRange(unicodeBits, 904, 906);
    setBit(unicodeBits, 908);
    setRange(unicodeBits, 910, 929);
    setRange(unicodeBits, 931, 974);
    setRange(unicodeBits, 976, 982);
    setBit(unicodeBits, 986);
    setBit(unicodeBits, 988);
    setBit(unicodeBits, 990);
    setBit(unicodeBits, 992);
    setRange(unicodeBits, 994, 1011);
    
    setRange(unicodeBits, 1025, 1036);
    setRange(unicodeBits, 1038, 1103);
    setRange(unicodeBits, 1105, 1116);
    setRange(unicodeBits, 1118, 1153);
    setRange(unicodeBits, 1168, 1220);
    setRange(unicodeBits, 1223, 1224);
    setRange(unicodeBits, 1227, 1228);
    setRange(unicodeBits, 1232, 1259);
    setRange(unicodeBits, 1262, 1269);
    setRange(unicodeBits, 1272, 1273);
    
    setRange(unicodeBits, 1329, 1366);
    setBit(unicodeBits, 1369);
    setRange(unicodeBits, 1377, 1414);
    
    setRange(unicodeBits, 1488, 1514);
    setRange(unicodeBits, 1520, 1522);
    
    setRange(unicodeBits, 1569, 1594);
    setRange(unicodeBits, 1601, 1610);
    setRange(unicodeBits, 1649, 1719);
    setRange(unicodeBits, 1722, 1726);
    setRange(unicodeBits, 1728, 1742);
    setRange(unicodeBits, 1744, 1747);
    setBit(unicodeBits, 1749);
    setRange(unicodeBits, 1765, 1766);
    
    setRange(unicodeBits, 2309, 2361);
    setBit(unicodeBits, 2365);
    setRange(unicodeBits, 2392, 2401);
    setRange(unicodeBits, 2437, 2444);
    setRange(unicodeBits, 2447, 2448);
    setRange(unicodeBits, 2451, 2472);
    setRange(unicodeBits, 2474, 2480);
    setBit(unicodeBits, 2482);
    setRange(unicodeBits, 2486, 2489);
    setBit(unicodeBits, 2524);
    setBit(unicodeBits, 2525);
    setRange(unicodeBits, 2527, 2529);
    setBit(unicodeBits, 2544);
    setBit(unicodeBits, 2545);
    setRange(unicodeBits, 2565, 2570);
    setBit(unicodeBits, 2575);
    setBit(unicodeBits, 2576);
    setRange(unicodeBits, 2579, 2600);
    setRange(unicodeBits, 2602, 2608);
    setBit(unicodeBits, 2610);
    setBit(unicodeBits, 2611);
    setBit(unicodeBits, 2613);
    setBit(unicodeBits, 2614);
    setBit(unicodeBits, 2616);
    setBit(unicodeBits, 2617);
    setRange(unicodeBits, 2649, 2652);
    setBit(unicodeBits, 2654);
    setRange(unicodeBits, 2674, 2676);
    setRange(unicodeBits, 2693, 2699);
    setBit(unicodeBits, 2701);
    setRange(unicodeBits, 2703, 2705);
    setRange(unicodeBits, 2707, 2728);
    setRange(unicodeBits, 2730, 2736);
    setRange(unicodeBits, 2738, 2739);
    setRange(unicodeBits, 2741, 2745);
    setBit(unicodeBits, 2749);
    setBit(unicodeBits, 2784);
    setRange(unicodeBits, 2821, 2828);
    setBit(unicodeBits, 2831);
    setBit(unicodeBits, 2832);
    setRange(unicodeBits, 2835, 2856);
    setRange(unicodeBits, 2858, 2864);
    setBit(unicodeBits, 2866);
    setBit(unicodeBits, 2867);
    setRange(unicodeBits, 2870, 2873);
    setBit(unicodeBits, 2877);
    setBit(unicodeBits, 2908);
    setBit(unicodeBits, 2909);
    setRange(unicodeBits, 2911, 2913);
    setRange(unicodeBits, 2949, 2954);
    setRange(unicodeBits, 2958, 2960);
    setRange(unicodeBits, 2962, 2965);
    setRange(unicodeBits, 2969, 2970);
    setBit(unicodeBits, 2972);
    setBit(unicodeBits, 2974);
    setBit(unicodeBits, 2975);
    setBit(unicodeBits, 2979);
    setBit(unicodeBits, 2980);
    setRange(unicodeBits, 2984, 2986);
    setRange(unicodeBits, 2990, 2997);
    setRange(unicodeBits, 2999, 3001);
    setRange(unicodeBits, 3077, 3084);
    setRange(unicodeBits, 3086, 3088);
    setRange(unicodeBits, 3090, 3112);
    setRange(unicodeBits, 3114, 3123);
    setRange(unicodeBits, 3125, 3129);
    setBit(unicodeBits, 3168);
    setBit(unicodeBits, 3169);
    setRange(unicodeBits, 3205, 3212);
    setRange(unicodeBits, 3214, 3216);
    setRange(unicodeBits, 3218, 3240);
    setRange(unicodeBits, 3242, 3251);
    setRange(unicodeBits, 3253, 3257);
    setBit(unicodeBits, 3294);
    setBit(unicodeBits, 3296);
    setBit(unicodeBits, 3297);
    setRange(unicodeBits, 3333, 3340);
    setRange(unicodeBits, 3342, 3344);
    setRange(unicodeBits, 3346, 3368);
    setRange(unicodeBits, 3370, 3385);
    setBit(unicodeBits, 3424);
    setBit(unicodeBits, 3425);
    
    setRange(unicodeBits, 3585, 3630);
    setBit(unicodeBits, 3632);
    setBit(unicodeBits, 3634);
    setBit(unicodeBits, 3635);
    setRange(unicodeBits, 3648, 3653);
    
    setBit(unicodeBits, 3713);
    setBit(unicodeBits, 3714);
    setBit(unicodeBits, 3716);
    setBit(unicodeBits, 3719);
    setBit(unicodeBits, 3720);
    setBit(unicodeBits, 3722);
    setBit(unicodeBits, 3725);
    setRange(unicodeBits, 3732, 3735);
    setRange(unicodeBits, 3737, 3743);
    setRange(unicodeBits, 3745, 3747);
    setBit(unicodeBits, 3749);
    setBit(unicodeBits, 3751);
    setBit(unicodeBits, 3754);
    setBit(unicodeBits, 3755);
    setBit(unicodeBits, 3757);
    setBit(unicodeBits, 3758);
    setBit(unicodeBits, 3760);
    setBit(unicodeBits, 3762);
    setBit(unicodeBits, 3763);
    setBit(unicodeBits, 3773);
    setRange(unicodeBits, 3776, 3780);
    
    setRange(unicodeBits, 3904, 3911);
    setRange(unicodeBits, 3913, 3945);
    
    setRange(unicodeBits, 4256, 4293);
    setRange(unicodeBits, 4304, 4342);
    setBit(unicodeBits, 4352);
    setRange(unicodeBits, 4354, 4355);
    setRange(unicodeBits, 4357, 4359);
    setBit(unicodeBits, 4361);
    setRange(unicodeBits, 4363, 4364);
    setRange(unicodeBits, 4366, 4370);
    setBit(unicodeBits, 4412);
    setBit(unicodeBits, 4414);
    setBit(unicodeBits, 4416);
    setBit(unicodeBits, 4428);
    setBit(unicodeBits, 4430);
    setBit(unicodeBits, 4432);
    setRange(unicodeBits, 4436, 4437);
    setBit(unicodeBits, 4441);
    setRange(unicodeBits, 4447, 4449);
    setBit(unicodeBits, 4451);
    setBit(unicodeBits, 4453);
    setBit(unicodeBits, 4455);
    setBit(unicodeBits, 4457);
    setRange(unicodeBits, 4461, 4462);
    setRange(unicodeBits, 4466, 4467);
    setBit(unicodeBits, 4469);
    setBit(unicodeBits, 4510);
    setBit(unicodeBits, 4520);
    setBit(unicodeBits, 4523);
    setRange(unicodeBits, 4526, 4527);
    setRange(unicodeBits, 4535, 4536);
    setBit(unicodeBits, 4538);
    setRange(unicodeBits, 4540, 4546);
    setBit(unicodeBits, 4587);
    setBit(unicodeBits, 4592);
    setBit(unicodeBits, 4601);
    
    setRange(unicodeBits, 7680, 7835);
    setRange(unicodeBits, 7840, 7929);
    setRange(unicodeBits, 7936, 7957);
    setRange(unicodeBits, 7960, 7965);
    setRange(unicodeBits, 7968, 8005);
    setRange(unicodeBits, 8008, 8013);
    setRange(unicodeBits, 8016, 8023);
    setBit(unicodeBits, 8025);
    setBit(unicodeBits, 8027);
    setBit(unicodeBits, 8029);
    setRange(unicodeBits, 8031, 8061);
    setRange(unicodeBits, 8064, 8116);
    setRange(unicodeBits, 8118, 8124);
    setBit(unicodeBits, 8126);
    setRange(unicodeBits, 8130, 8132);
    setRange(unicodeBits, 8134, 8140);
    setRange(unicodeBits, 8144, 8147);
    setRange(unicodeBits, 8150, 8155);
    setRange(unicodeBits, 8160, 8172);
    setRange(unicodeBits, 8178, 8180);
    setRange(unicodeBits, 8182, 8188);
    setBit(unicodeBits, 8486);
    setRange(unicodeBits, 8490, 8491);
    setBit(unicodeBits, 8494);
    setRange(unicodeBits, 8576, 8578);
    
    setRange(unicodeBits, 12353, 12436);
    setRange(unicodeBits, 12449, 12538);
    setRange(unicodeBits, 12549, 12588);
    // These come after higher ranges but still land in the right words, because each call ORs its
    // bits in independently.
    setBit(unicodeBits, 12295);
    setRange(unicodeBits, 12321, 12329);
    
    // It has the same length as unicodeBits, so the arraycopy fits and isCombinedNameChar can use
    // the same 12588 bound.
    combinedBits = new int[394];
    
    // The copy must come after every unicodeBits call so that combinedBits is a superset of it; a
    // letter range added to unicodeBits after this point would be missing from combinedBits.
    System.arraycopy(unicodeBits, 0, 
      combinedBits, 0, 394);
    
    // Calls from here on touch combinedBits only. For a character set only here,
    // isCombinedNameChar returns true while isLetterChar returns false; 183 is one example.
    setRange(combinedBits, 768, 837);
    setRange(combinedBits, 864, 865);
    setRange(combinedBits, 1155, 1158);
    setRange(combinedBits, 1425, 1441);
    setRange(combinedBits, 1443, 1465);
    setRange(combinedBits, 1467, 1469);
    setBit(combinedBits, 1471);
    setRange(combinedBits, 1473, 1474);
    setBit(combinedBits, 1476);
    setRange(combinedBits, 1611, 1618);
    setBit(combinedBits, 1648);
    setRange(combinedBits, 1750, 1756);
    setRange(combinedBits, 1757, 1759);
    setRange(combinedBits, 1760, 1764);
    setRange(combinedBits, 1767, 1768);
    setRange(combinedBits, 1770, 1773);
    setRange(combinedBits, 2305, 2307);
    setBit(combinedBits, 2364);
    setRange(combinedBits, 2366, 2380);
    setBit(combinedBits, 2381);
    setRange(combinedBits, 2385, 2388);
    setBit(combinedBits, 2402);
    setBit(combinedBits, 2403);
    setRange(combinedBits, 2433, 2435);
    setBit(combinedBits, 2492);
    setBit(combinedBits, 2494);
    setBit(combinedBits, 2495);
    setRange(combinedBits, 2496, 2500);
    setBit(combinedBits, 2503);
    setBit(combinedBits, 2504);
    setRange(combinedBits, 2507, 2509);
    setBit(combinedBits, 2519);
    setBit(combinedBits, 2530);
    setBit(combinedBits, 2531);
    setBit(combinedBits, 2562);
    setBit(combinedBits, 2620);
    setBit(combinedBits, 2622);
    setBit(combinedBits, 2623);
    setRange(combinedBits, 2624, 2626);
    setBit(combinedBits, 2631);
    setBit(combinedBits, 2632);
    setRange(combinedBits, 2635, 2637);
    setBit(combinedBits, 2672);
    setBit(combinedBits, 2673);
    setRange(combinedBits, 2689, 2691);
    setBit(combinedBits, 2748);
    setRange(combinedBits, 2750, 2757);
    setRange(combinedBits, 2759, 2761);
    setRange(combinedBits, 2763, 2765);
    setRange(combinedBits, 2817, 2819);
    setBit(combinedBits, 2876);
    setRange(combinedBits, 2878, 2883);
    setBit(combinedBits, 2887);
    setBit(combinedBits, 2888);
    setRange(combinedBits, 2891, 2893);
    setBit(combinedBits, 2902);
    setBit(combinedBits, 2903);
    setBit(combinedBits, 2946);
    setBit(combinedBits, 2947);
    setRange(combinedBits, 3006, 3010);
    setRange(combinedBits, 3014, 3016);
    setRange(combinedBits, 3018, 3021);
    setBit(combinedBits, 3031);
    setRange(combinedBits, 3073, 3075);
    setRange(combinedBits, 3134, 3140);
    setRange(combinedBits, 3142, 3144);
    setRange(combinedBits, 3146, 3149);
    setRange(combinedBits, 3157, 3158);
    setRange(combinedBits, 3202, 3203);
    setRange(combinedBits, 3262, 3268);
    setRange(combinedBits, 3270, 3272);
    setRange(combinedBits, 3274, 3277);
    setRange(combinedBits, 3285, 3286);
    setRange(combinedBits, 3330, 3331);
    setRange(combinedBits, 3390, 3395);
    setRange(combinedBits, 3398, 3400);
    setRange(combinedBits, 3402, 3405);
    setBit(combinedBits, 3415);
    setBit(combinedBits, 3633);
    setRange(combinedBits, 3636, 3642);
    setRange(combinedBits, 3655, 3662);
    setBit(combinedBits, 3761);
    setRange(combinedBits, 3764, 3769);
    setRange(combinedBits, 3771, 3772);
    setRange(combinedBits, 3784, 3789);
    setRange(combinedBits, 3864, 3865);
    setBit(combinedBits, 3893);
    setBit(combinedBits, 3895);
    setBit(combinedBits, 3897);
    setBit(combinedBits, 3902);
    setBit(combinedBits, 3903);
    setRange(combinedBits, 3953, 3972);
    setRange(combinedBits, 3974, 3979);
    setRange(combinedBits, 3984, 3989);
    setBit(combinedBits, 3991);
    setRange(combinedBits, 3993, 4013);
    setRange(combinedBits, 4017, 4023);
    setBit(combinedBits, 4025);
    setRange(combinedBits, 8400, 8412);
    setBit(combinedBits, 8417);
    setRange(combinedBits, 12330, 12335);
    setBit(combinedBits, 12441);
    setBit(combinedBits, 12442);
    
    setRange(combinedBits, 1632, 1641);
    setRange(combinedBits, 1776, 1785);
    setRange(combinedBits, 2406, 2415);
    setRange(combinedBits, 2534, 2543);
    setRange(combinedBits, 2662, 2671);
    setRange(combinedBits, 2790, 2799);
    setRange(combinedBits, 2918, 2927);
    setRange(combinedBits, 3047, 3055);
    setRange(combinedBits, 3174, 3183);
    setRange(combinedBits, 3302, 3311);
    setRange(combinedBits, 3430, 3439);
    setRange(combinedBits, 3664, 3673);
    setRange(combinedBits, 3792, 3801);
    setRange(combinedBits, 3872, 3881);
    
    setBit(combinedBits, 183);
    setBit(combinedBits, 720);
    setBit(combinedBits, 721);
    setBit(combinedBits, 903);
    setBit(combinedBits, 1600);
    setBit(combinedBits, 3654);
    setBit(combinedBits, 3782);
    setBit(combinedBits, 12293);
    setRange(combinedBits, 12337, 12341);
    setRange(combinedBits, 12445, 12446);
    setRange(combinedBits, 12540, 12542);
  }
  
  /**
   * index >> 5 picks the int holding the bit, and index & 0x1F gives its position in that int; for
   * 902 that is word 28, bit 6. An index of 12608 or more throws ArrayIndexOutOfBoundsException.
   */
  private static void setBit(int[] arr, int index)
  {
    int idx = index >> 5;
    arr[idx] |= 1 << (index & 0x1F);
  }
  
  // Sets every bit from start to end, both inclusive
  private static void setRange(int[] arr, int start, int end)
  {
    // Expects start <= end and splits both into a word index and a bit offset. For 192..214 both
    // fall in word 6, so only bits 0 to 22 of that word are set.
    int start_remainder = start & 0x1F;
    int end_remainder = end & 0x1F;
    int start_idx = start >> 5;
    int end_idx = end >> 5;
    // Within one word a single loop covers the bits. Across words it finishes the start word up to
    // bit 31, fills the words in between, then sets bits 0 to end_remainder of the end word. For
    // 256..305, word 8 gets bits 0-31, no word lies between, and word 9 gets bits 0-17.
    if (start_idx == end_idx)
    {
      for (int bit = start_remainder; bit <= end_remainder; bit++) {
        arr[start_idx] |= 1 << bit;
      }
    }
    else
    {
      for (int bit = start_remainder; bit <= 31; bit++) {
        arr[start_idx] |= 1 << bit;
      }
      // The pre-increment skips the start word, which is already done, and the loop stops before
      // end_idx, which the next loop handles; -1 sets all 32 bits at once.
      while (++start_idx < end_idx) {
        arr[start_idx] = -1;
      }
      for (int bit = 0; bit <= end_remainder; bit++) {
        arr[end_idx] |= 1 << bit;
      }
    }
  }
  
  /**
   * Looks up combinedBits up to 12588 and uses fixed ranges above that; unlike isLetterChar, its
   * top true range runs through 57343 instead of 56319.
   */
  public static final boolean isCombinedNameChar(char c)
  {
    if (c <= 12588) {
      // '\005' is the number 5, so this shifts by 5 to pick the word, then tests bit c & 0x1F. For
      // 183 that is word 5, bit 23, set in the static block's last group, so the result is true.
      return (combinedBits[(c >> '\005')] & 1 << (c & 0x1F)) != 0;
    }
    // Above 12588, 12589..19967 is false, 19968..40869 is true and 40870..44031 is false.
    if (c < 44032)
    {
      if (c >= 19968) {
        return c <= 40869;
      }
    }
    else
    {
      if (c <= 55203) {
        return true;
      }
      if (c >= 55296)
      {
        if (c <= 57343) {
          return true;
        }
      }
    }
    return false;
  }
  
  /**
   * Same shape as isCombinedNameChar, but it reads unicodeBits, and above 55203 it accepts only
   * 55296..56319.
   */
  public static final boolean isLetterChar(char c)
  {
    if (c <= 12588) {
      // For 'A' (65) this reads word 2, bit 1, which no call sets, so ASCII letters return false
      // here.
      return (unicodeBits[(c >> '\005')] & 1 << (c & 0x1F)) != 0;
    }
    if (c < 44032)
    {
      if (c >= 19968) {
        return c <= 40869;
      }
    }
    else
    {
      if (c <= 55203) {
        return true;
      }
      if ((c <= 56319) && (c >= 55296)) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Pure range tests, with no table. Below 8192 it accepts 183 and everything from 192 except 894,
   * including 215 and 247. From 8192 to 11263 it accepts only 8204, 8205, 8255, 8256 and
   * 8304..8591. From 11264 to 12271 everything is true.
   */
  public static final boolean isXmlNameStart(char c)
  {
    if (c <= 12271)
    {
      if (c >= 8192)
      {
        if (c >= 11264) {
          return true;
        }
        if ((c < 8204) || (c > 8591)) {
          return false;
        }
        if (c >= 8304) {
          return true;
        }
        return (c == 8204) || (c == 8205) || (c == 8255) || (c == 8256);
      }
      return ((c >= 192) && (c != 894)) || (c == 183);
    }
    // 12272..12288 falls through to false. From 12289 everything through 57343 is true,
    // 57344..63743 is false, and 63744..65533 is true except the gap 64976..65007; 65534 and 65535
    // are false.
    if (c >= 12289)
    {
      if (c <= 57343) {
        return true;
      }
      if ((c < 63744) || (c > 65533)) {
        return false;
      }
      return (c <= 64975) || (c >= 65008);
    }
    return false;
  }
  
  /**
   * In the low ranges it accepts less than isXmlNameStart: 183, 215, 247 and 768..879 are false
   * here, while 880..8191 except 894 is true.
   */
  public static final boolean isXmlNameChar(char c)
  {
    if (c <= 12271)
    {
      if (c < 768) {
        return c >= 192 ? (c != 215) && (c != 247) : false;
      }
      if (c >= 11264) {
        return true;
      }
      if ((c < 880) || (c > 8591)) {
        return false;
      }
      if (c < 8192) {
        return c != 894;
      }
      // 8304..8591 is true here; values above 8591 have already returned false.
      if (c >= 8304) {
        return c <= 8591;
      }
      // 8192..8303 accepts only 8204 and 8205, whereas isXmlNameStart also takes 8255 and 8256.
      return (c == 8204) || (c == 8205);
    }
    if (c >= 12289)
    {
      // From 12289 the true range stops at 56319, so 56320..63743 is false here, while
      // isXmlNameStart accepts up to 57343.
      if (c <= 56319) {
        return true;
      }
      if ((c < 63744) || (c > 65533)) {
        return false;
      }
      return (c <= 64975) || (c >= 65008);
    }
    return false;
  }
}
