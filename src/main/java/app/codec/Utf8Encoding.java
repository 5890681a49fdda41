/*
 * Scores how likely a byte sample is UTF-8 by counting complete and broken multibyte sequences
 * while passing over ASCII bytes. It maps those counts and a byte order mark check to a
 * confidence. It returns null when the confidence is 0.
 */
package app.codec;

final class Utf8Encoding
    extends Labeled
{
    @Override
    public final String getName()
    {
        return "UTF-8";
    }

    @Override
    public final DetectionMatch detect(ByteSource probeSource)
    {
        int valid = 0;
        int invalid = 0;
        int window;
        int trailing;
        boolean hasBom;
        int distance;
        byte[] probeBytes = probeSource.getBytes();
        int length = probeSource.getLength();
        // The mark bytes themselves also parse as one valid three-byte sequence in the loop below.
        hasBom =
            length >= 3 &&
                probeBytes[0] == (byte)0xEF &&
                probeBytes[1] == (byte)0xBB &&
                probeBytes[2] == (byte)0xBF;

        next:
        for (distance = 0; distance < probeSource.getLength(); distance++)
        {
            if ((probeBytes[distance] & 0x080) != 0)
            {
                window = probeBytes[distance];

                // Lead bytes 110xxxxx, 1110xxxx and 11110xxx expect 1, 2 or 3 continuation bytes;
                // a stray 10xxxxxx or 11111xxx byte counts as invalid.
                if ((window & 0x0E0) == 0x0C0)
                    trailing = 1;
                else if ((window & 0x0F0) == 0x0E0)
                    trailing = 2;
                else if ((window & 0x0F8) == 0x0F0)
                    trailing = 3;
                else
                {
                    invalid++;
                    continue;
                }

                for (int i = distance + 1; i < probeSource.getLength(); i++)
                {
                    int ch = probeBytes[i] & 0x0FF;

                    // A byte not of the form 10xxxxxx breaks the sequence, and setting distance to
                    // i makes the outer increment resume after it; 0xC3 0xA9 counts as one valid
                    // sequence.
                    if ((ch & 0x0C0) != 0x080)
                    {
                        invalid++;
                        distance = i;
                        continue next;
                    }
                    else if (--trailing == 0)
                    {
                        valid++;
                        distance = i;
                        continue next;
                    }
                }

                // input ended inside a sequence
                distance = length;
            }
        }

        int confidence;

        if (hasBom && invalid == 0)
        {
            confidence = 100;
        }
        else if (!hasBom || valid <= invalid * 10)
        {
            // With no invalid sequences, more than 3 valid ones score 100, 1 to 3 score 80, and
            // pure ASCII scores 15. Otherwise valid must exceed ten times invalid to score 25: 30
            // and 2 give 25, 10 and 1 give 0.
            if (valid <= 3 || invalid != 0)
                if (valid > 0 && invalid == 0)
                    confidence = 80;
                else if (valid == 0 && invalid == 0)
                    confidence = 15;
                else if (valid > invalid * 10)
                    confidence = 25;
                else
                    confidence = 0;
            else
                confidence = 100;
        }
        else
        {
            // Reached only with a mark, some invalid sequences and valid above ten times invalid,
            // as with 11 valid and 1 invalid.
            confidence = 80;
        }

        return
            confidence == 0 ?
                null :
                new DetectionMatch(probeSource, this, confidence);
    }
}
