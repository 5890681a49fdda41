/*
 * Checks CrcCalculator against the standard CRC-32 check value, and checks that MatchGroups' group
 * lookup returns TextToken.EMPTY instead of failing.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;
import org.junit.Test;

/** Orphan utilities of the library (the UTIL part). */
public class UtilPartTest {

    @Test
    public void crcIsStandardCrc32() {
        // Known answer of CRC-32 for "123456789".
        int crc = new CrcCalculator().checksum("123456789".getBytes(StandardCharsets.US_ASCII));
        assertEquals(0xCBF43926, crc);
    }

    @Test
    public void matchGroupsGiveGroupTextAndEmptyForMissingGroups() {
        // In "baad" the first match is "aa" at offset 1. Group 2 took no part, group 3 does not
        // exist, and a pattern with no match leaves even group 0 empty; each of these gives the
        // shared EMPTY token.
        MatchGroups groups = new MatchGroups(new MatchSource(Pattern.compile("(a+)(x)?").matcher("baad")));
        TextToken first = groups.group(1);
        assertEquals("aa", first.getText());
        assertEquals(1, first.getOffset());
        assertSame(TextToken.EMPTY, groups.group(2));
        assertSame(TextToken.EMPTY, groups.group(3));
        assertSame(TextToken.EMPTY, new MatchGroups(new MatchSource(Pattern.compile("z").matcher("baad"))).group(0));
    }
}
