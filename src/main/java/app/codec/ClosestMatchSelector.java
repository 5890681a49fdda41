/*
 * Picks the ParamSet candidate that best covers a StyleKey and returns its full name. build first
 * settles the key's family bytes and its code-page set. It then scores each candidate by the bits
 * the key sets but the candidate lacks, weighted by 100, plus a small family-byte penalty, and
 * keeps the lowest score.
 */
package app.codec;

final class ClosestMatchSelector implements Builder {
    @Override
    public final String build(StyleKey key, ParamSet[] params) {
        FontFamily style = key.getFamily();
        // When the key's first family byte is 0, its family is replaced by one chosen from the
        // start value, and for starts 0 to 3 also from the end value; starts outside 0..5 keep it.
        if (style.getBytes()[0] == 0) {
            int familyClass = key.getStart();
            if (familyClass == 0 || familyClass == 1) {
                if (key.getEnd() == 1) {
                    style = new FontFamily(new byte[] {});
                } else {
                    style = new FontFamily(new byte[] {});
                }
            } else if (familyClass == 2 || familyClass == 3) {
                if (key.getEnd() == 1) {
                    style = new FontFamily(new byte[] {});
                } else {
                    style = new FontFamily(new byte[] {});
                }
            } else if (familyClass == 4) {
                style = new FontFamily(new byte[] {});
            } else if (familyClass == 5) {
                style = new FontFamily(new byte[] {});
            }
        }

        Uid spec = key.getCodePages();
        // Only a charset in 0..255 narrows the code pages through resolve; any other value keeps
        // the key's own code pages.
        if (key.getCharset() >= 0) {
            if (key.getCharset() <= 0xFF) {
                spec = key.getCodePages().resolve((byte) key.getCharset());
            }
        }

        ParamSet closest = null;
        int closestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < params.length; ++i) {
            ParamSet candidate = params[i];

            UnicodeRangeSet bitset = key.getUnicodeRanges();
            UnicodeRangeSet packed = candidate.getUnicodeRanges();
            int paintDistance = hammingDistance(bitset.getWord0(), packed.getWord0());
            paintDistance += hammingDistance(bitset.getWord1(), packed.getWord1());
            paintDistance += hammingDistance(bitset.getWord2(), packed.getWord2());
            paintDistance += hammingDistance(bitset.getWord3(), packed.getWord3());

            Uid uid2 = candidate.getCodePages();
            int uidDistance = hammingDistance(spec.getHigh(), uid2.getHigh());
            uidDistance += hammingDistance(spec.getLow(), uid2.getLow());

            // The family penalty is at most 30, which is below one weighted bit. Example: 2
            // missing range bits, 1 missing code-page bit and a penalty of 7 give 300 + 7 = 307.
            int distance = (uidDistance + paintDistance) * 100;
            FontFamily existingFamily = candidate.getPanose();
            int styleDistance = 0;

            byte self = style.getBytes()[0];
            byte other = existingFamily.getBytes()[0];
            // A 1 on either side costs 30; failing that, a 0 on either side costs 20; failing
            // that, unequal first bytes cost 30. Equal first bytes instead add 2, 1 or 2 for each
            // of bytes 1..9 by the same rules, so at most 18.
            if (self == 1 || other == 1) {
                styleDistance += 30;
            } else if (self == 0 || other == 0) {
                styleDistance += 20;
            } else if (self != other) {
                styleDistance += 30;
            } else {
                for (int k = 1; k < 10; k++) {
                    self = style.getBytes()[k];
                    other = existingFamily.getBytes()[k];
                    if (self == 1 || other == 1) {
                        styleDistance += 2;
                    } else if (self == 0 || other == 0) {
                        styleDistance += 1;
                    } else if (self != other) {
                        styleDistance += 2;
                    }
                }
            }

            // Ties keep the earlier candidate, and a score of 0 ends the search. Scores stay far
            // below Integer.MAX_VALUE, so the first candidate always sets closest and null comes
            // back only for an empty array.
            if ((distance += styleDistance) < closestDistance) {
                closest = candidate;
                if (distance == 0) {
                    break;
                }
                closestDistance = distance;
            }
        }

        if (closest != null) {
            return closest.getFullName();
        }
        return null;
    }

    // Counts the bits that are set in left but not in right.
    private static int hammingDistance(int left, int right) {
        // Computes left & ~right, then runs a SWAR population count that sums bits in 2-, 4-, 8-,
        // 16- and 32-bit groups. Example: 0b1011 and 0b0010 give 0b1001, so the result is 2.
        int bSeq = (int) ((left & 0xFFFFFFFFL)
                & ~(right & 0xFFFFFFFFL));
        bSeq -= (bSeq >> 1) & 0x55555555;
        bSeq = (bSeq & 0x33333333) + ((bSeq >> 2) & 0x33333333);
        bSeq = (bSeq + (bSeq >> 4)) & 0xF0F0F0F;
        bSeq += bSeq >> 8;
        bSeq += bSeq >> 16;
        return bSeq & 0x0000003F;
    }
}
