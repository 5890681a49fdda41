/*
 * Maps a packed pair of floats to a print schema keyword by scanning a fixed table of 119 named
 * sizes that the static initializer fills once. Names and packed sizes sit in two parallel arrays
 * that share an index, so register writes both at the same position. nameFor compares the caller's
 * packed value with each stored one through ShapeMath.isCloseTo and returns the name at the first
 * index that passes, or psk:CustomMediaSize when none does. Because the scan stops at the first
 * hit, table order decides which keyword wins when entries lie close together.
 */
package app.codec;

final class MediaSizeTable {

    /**
     * names[i] is the keyword for sizes[i]; both arrays hold 119 slots, and indices 0 through 118
     * are each written exactly once below.
     */
    private static String names[];
    private static long sizes[];
    /**
     * Passed unchanged as the last argument of every isCloseTo call; it is static and not final,
     * so a change would affect every later look-up.
     */
    private static double pointScale = 5.669291338582678D;

    // Returns the print schema keyword of the first registered size matching the packed size
    static String nameFor(long size, boolean flag) {
        // Scans in ascending index order and forwards the caller's flag as given, so when two
        // entries both pass, the lower index wins.
        for(int i = 0; i < sizes.length; i++)
            if(ShapeMath.isCloseTo(sizes[i], size, flag, pointScale))
                return names[i];

        // Returned when no entry is accepted; since every registered name is a non-null literal,
        // nameFor never returns null.
        return "psk:CustomMediaSize";
    }

    /**
     * Overwrites whatever the slot held, so reusing an index would silently drop the earlier name
     * and size; the index must stay below 119.
     */
    private static void register(String name, long size, int index) {
        names[index] = name;
        sizes[index] = size;
    }

    static {
        // Allocated before any register call; a slot left unwritten would stay null and 0, so this
        // count must match the number of register calls.
        names = new String[119];
        sizes = new long[119];
        // Look-ups must pack their size with PointPacking.packFloats using the same argument order as
        // these entries.
        register("psk:ISOA3", PointPacking.packFloats(841.85F, 1190.55F), 0);
        register("psk:ISOA4", PointPacking.packFloats(595.25F, 841.85F), 1);
        register("psk:ISOA5", PointPacking.packFloats(419.5F, 595.25F), 2);
        // ISOB4 here and ISOB4Envelope at index 36 differ by only 0.01 and 0.03; if isCloseTo's
        // tolerance covers that gap, a look-up near these values returns psk:ISOB4 and never
        // reaches index 36.
        register("psk:ISOB4", PointPacking.packFloats(708.65F, 1000.6F), 3);
        register("psk:ISOB5Envelope", PointPacking.packFloats(498.85F, 708.65F), 4);
        // PRC5Envelope here and ISODLEnvelope at index 14 differ by 0.01 and 0.02, so under a
        // tolerance wider than that this entry hides index 14.
        register("psk:PRC5Envelope", PointPacking.packFloats(311.8F, 623.6F), 5);
        register("psk:NorthAmericaExecutive", PointPacking.packFloats(522F, 756F), 6);
        register("psk:OtherMetricFolio", PointPacking.packFloats(576F, 936F), 7);
        register("psk:NorthAmerica11x17", PointPacking.packFloats(792F, 1224F), 8);
        register("psk:NorthAmericaLegal", PointPacking.packFloats(612F, 1008F), 9);
        register("psk:NorthAmericaLetter", PointPacking.packFloats(612F, 792F), 10);
        register("psk:NorthAmerica10x14", PointPacking.packFloats(720F, 1008F), 11);
        register("psk:NorthAmerica8x10", PointPacking.packFloats(576F, 720F), 12);
        register("psk:NorthAmericaStatement", PointPacking.packFloats(396F, 612F), 13);
        register("psk:ISODLEnvelope", PointPacking.packFloats(311.81F, 623.62F), 14);
        register("psk:ISOA5Extra", PointPacking.packFloats(493.23F, 666.14F), 15);
        register("psk:ISOB10", PointPacking.packFloats(87.87F, 124.72F), 16);
        register("psk:ISOB9", PointPacking.packFloats(124.72F, 175.75F), 17);
        register("psk:ISOB8", PointPacking.packFloats(175.75F, 249.45F), 18);
        register("psk:ISOA10", PointPacking.packFloats(73.7F, 104.88F), 19);
        register("psk:ISOA9", PointPacking.packFloats(104.88F, 147.4F), 20);
        register("psk:ISOB7", PointPacking.packFloats(249.45F, 354.33F), 21);
        register("psk:ISOB1", PointPacking.packFloats(2004.09F, 2834.65F), 22);
        register("psk:ISOB0", PointPacking.packFloats(2834.65F, 4008.19F), 23);
        register("psk:ISOB3", PointPacking.packFloats(1000.63F, 1417.32F), 24);
        register("psk:ISOB2", PointPacking.packFloats(1417.32F, 2004.09F), 25);
        register("psk:ISOA6", PointPacking.packFloats(297.64F, 419.53F), 26);
        register("psk:ISOA1", PointPacking.packFloats(1683.78F, 2383.94F), 27);
        register("psk:ISOA0", PointPacking.packFloats(2383.94F, 3370.39F), 28);
        register("psk:ISOA2", PointPacking.packFloats(1190.55F, 1683.78F), 29);
        register("psk:ISOA4Extra", PointPacking.packFloats(667.56F, 913.61F), 30);
        register("psk:ISOC7", PointPacking.packFloats(229.61F, 323.15F), 31);
        register("psk:ISOC6", PointPacking.packFloats(323.15F, 459.21F), 32);
        register("psk:ISOA8", PointPacking.packFloats(147.4F, 209.76F), 33);
        register("psk:ISOA7", PointPacking.packFloats(209.76F, 297.64F), 34);
        register("psk:ISOB5Extra", PointPacking.packFloats(569.76F, 782.36F), 35);
        // Sits after ISOB4 at index 3, which it nearly equals, so it is reached only for sizes
        // that index 3 rejects.
        register("psk:ISOB4Envelope", PointPacking.packFloats(708.66F, 1000.63F), 36);
        register("psk:ISOA3Extra", PointPacking.packFloats(912.76F, 1261.42F), 37);
        register("psk:ISOC6C5Envelope", PointPacking.packFloats(323.15F, 649.13F), 38);
        register("psk:ISOSRA3", PointPacking.packFloats(907.09F, 1275.59F), 39);
        register("psk:ISOC10", PointPacking.packFloats(79.37F, 113.39F), 40);
        register("psk:ISOC9", PointPacking.packFloats(113.39F, 161.57F), 41);
        register("psk:ISOC8", PointPacking.packFloats(161.57F, 229.61F), 42);
        register("psk:ISOC5", PointPacking.packFloats(459.21F, 649.13F), 43);
        register("psk:ISOC4", PointPacking.packFloats(649.13F, 918.43F), 44);
        register("psk:ISOC1", PointPacking.packFloats(1836.85F, 2599.37F), 45);
        register("psk:ISOC0", PointPacking.packFloats(2599.37F, 3676.54F), 46);
        register("psk:ISOC3", PointPacking.packFloats(918.43F, 1298.27F), 47);
        register("psk:ISOC2", PointPacking.packFloats(1298.27F, 1836.85F), 48);
        register("psk:NorthAmericaNumber14Envelope", PointPacking.packFloats(360F, 828F), 49);
        register("psk:NorthAmericaSuperB", PointPacking.packFloats(864.57F, 1380.47F), 50);
        register("psk:NorthAmericaLetterExtra", PointPacking.packFloats(684F, 864F), 51);
        register("psk:NorthAmericaDSheet", PointPacking.packFloats(1584F, 2448F), 52);
        register("psk:NorthAmericaNumber12Envelope", PointPacking.packFloats(342F, 792F), 53);
        register("psk:NorthAmerica4x6", PointPacking.packFloats(288F, 432F), 54);
        register("psk:NorthAmerica4x8", PointPacking.packFloats(288F, 576F), 55);
        register("psk:NorthAmericaMonarchEnvelope", PointPacking.packFloats(279F, 504F), 56);
        register("psk:NorthAmerica10x11", PointPacking.packFloats(720F, 792F), 57);
        register("psk:NorthAmericaPersonalEnvelope", PointPacking.packFloats(261F, 468F), 58);
        register("psk:NorthAmericaQuarto", PointPacking.packFloats(609.45F, 779.53F), 59);
        register("psk:NorthAmericaNumber10Envelope", PointPacking.packFloats(297F, 684F), 60);
        register("psk:NorthAmericaNumber11Envelope", PointPacking.packFloats(324F, 747F), 61);
        register("psk:NorthAmericaCSheet", PointPacking.packFloats(1224F, 1584F), 62);
        register("psk:NorthAmerica9x11", PointPacking.packFloats(648F, 792F), 63);
        register("psk:NorthAmerica10x12", PointPacking.packFloats(720F, 864F), 64);
        register("psk:NorthAmericaGermanStandardFanfold", PointPacking.packFloats(612F, 864F), 65);
        register("psk:NorthAmericaArchitectureDSheet", PointPacking.packFloats(1728F, 2592F), 66);
        register("psk:NorthAmericaSuperA", PointPacking.packFloats(643.46F, 1009.13F), 67);
        register("psk:NorthAmericaArchitectureASheet", PointPacking.packFloats(648F, 864F), 68);
        register("psk:NorthAmericaNumber9Envelope", PointPacking.packFloats(279F, 639F), 69);
        register("psk:NorthAmericaTabloidExtra", PointPacking.packFloats(841.68F, 1296F), 70);
        register("psk:NorthAmericaLetterPlus", PointPacking.packFloats(612F, 913.68F), 71);
        register("psk:NorthAmerica14x17", PointPacking.packFloats(1008F, 1224F), 72);
        register("psk:NorthAmerica5x7", PointPacking.packFloats(360F, 504F), 73);
        register("psk:NorthAmericaArchitectureBSheet", PointPacking.packFloats(864F, 1296F), 74);
        register("psk:NorthAmericaArchitectureCSheet", PointPacking.packFloats(1296F, 1728F), 75);
        register("psk:NorthAmericaGermanLegalFanfold", PointPacking.packFloats(612F, 936F), 76);
        register("psk:NorthAmericaArchitectureESheet", PointPacking.packFloats(2592F, 3456F), 77);
        register("psk:NorthAmericaESheet", PointPacking.packFloats(2448F, 3168F), 78);
        register("psk:PRC2Envelope", PointPacking.packFloats(289.13F, 498.9F), 79);
        register("psk:PRC7Envelope", PointPacking.packFloats(453.54F, 651.97F), 80);
        register("psk:PRC8Envelope", PointPacking.packFloats(340.16F, 875.91F), 81);
        register("psk:PRC6Envelope", PointPacking.packFloats(340.16F, 651.97F), 82);
        register("psk:PRC4Envelope", PointPacking.packFloats(311.81F, 589.61F), 83);
        register("psk:PRC1Envelope", PointPacking.packFloats(289.13F, 467.72F), 84);
        register("psk:PRC16K", PointPacking.packFloats(413.86F, 609.45F), 85);
        register("psk:PRC32KBig", PointPacking.packFloats(274.96F, 428.03F), 86);
        // Same two arguments as index 86, so both slots hold equal packed values; since the scan
        // meets index 86 first, any size that would match here is reported as psk:PRC32KBig.
        register("psk:PRC32K", PointPacking.packFloats(274.96F, 428.03F), 87);
        register("psk:PRC3Envelope", PointPacking.packFloats(354.33F, 498.9F), 88);
        register("psk:JapanLPhoto", PointPacking.packFloats(252.28F, 360F), 89);
        // Shares 419.53 with the next entry and differs by 5.66 in the first value; with a
        // tolerance above that gap, index 90 is returned for both.
        register("psk:JapanYou3Envelope", PointPacking.packFloats(277.8F, 419.53F), 90);
        register("psk:JapanHagakiPostcard", PointPacking.packFloats(283.46F, 419.53F), 91);
        // The larger value comes first here, the reverse of the other entries; whether a
        // smaller-first look-up matches it depends on how isCloseTo treats argument order.
        register("psk:JapanDoubleHagakiPostcard", PointPacking.packFloats(566.93F, 419.53F), 92);
        register("psk:JapanYou1Envelope", PointPacking.packFloats(340.16F, 498.9F), 93);
        register("psk:JapanQuadrupleHagakiPostcard", PointPacking.packFloats(566.93F, 839.06F), 94);
        register("psk:Japan2LPhoto", PointPacking.packFloats(360F, 504.57F), 95);
        register("psk:JapanYou4Envelope", PointPacking.packFloats(297.64F, 666.14F), 96);
        register("psk:JapanKaku2Envelope", PointPacking.packFloats(680.31F, 941.1F), 97);
        register("psk:JapanChou4Envelope", PointPacking.packFloats(255.12F, 581.1F), 98);
        register("psk:JapanKaku3Envelope", PointPacking.packFloats(612.28F, 785.2F), 99);
        register("psk:JapanChou3Envelope", PointPacking.packFloats(340.16F, 666.14F), 100);
        register("psk:JapanYou6Envelope", PointPacking.packFloats(277.8F, 538.58F), 101);
        register("psk:JISB10", PointPacking.packFloats(90.71F, 127.56F), 102);
        register("psk:JISB8", PointPacking.packFloats(181.42F, 257.95F), 103);
        register("psk:JISB9", PointPacking.packFloats(127.56F, 181.42F), 104);
        register("psk:JISB2", PointPacking.packFloats(1459.84F, 2063.62F), 105);
        register("psk:JISB3", PointPacking.packFloats(1031.81F, 1459.84F), 106);
        register("psk:JISB0", PointPacking.packFloats(2919.69F, 4127.24F), 107);
        register("psk:JISB1", PointPacking.packFloats(2063.62F, 2919.69F), 108);
        register("psk:JISB6", PointPacking.packFloats(362.83F, 515.91F), 109);
        register("psk:JISB7", PointPacking.packFloats(257.95F, 362.83F), 110);
        register("psk:JISB4", PointPacking.packFloats(728.5F, 1031.81F), 111);
        register("psk:JISB5", PointPacking.packFloats(515.91F, 728.5F), 112);
        register("psk:BusinessCard", PointPacking.packFloats(155.91F, 257.95F), 113);
        register("psk:OtherMetricA4Plus", PointPacking.packFloats(595.28F, 935.43F), 114);
        register("psk:CreditCard", PointPacking.packFloats(153.07F, 243.78F), 115);
        // Both arguments are equal, so this entry packs the same value whichever order a caller
        // uses.
        register("psk:OtherMetricInviteEnvelope", PointPacking.packFloats(623.62F, 623.62F), 116);
        register("psk:OtherMetricA3Plus", PointPacking.packFloats(932.6F, 1369.13F), 117);
        register("psk:OtherMetricItalianEnvelope", PointPacking.packFloats(311.81F, 651.97F), 118);
    }
}
