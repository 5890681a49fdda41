package app.codec;

/**
 * SignatureScorer is used to identify piece of stream that is matched to specified signatures, and returns a score that
 * represents the chance that the stream matches the signatures.
 */
public abstract class SignatureScorer extends Labeled
{
    // 格式评分器：按转义序列签名给数据打分。

    /**
     * count matches in a stream for a set of signatures
     *
     * @param in stream
     * @param length ignore bytes after length
     * @param signatures signatures
     * @return score of the stream
     */
    static int score(byte[] in, int length, byte[][] signatures)
    {
        int missed = 0;
        int matched = 0;
        int missedRuns = 0;

        for (int i = 0; i < length; i++)
        {
            if (in[i] == 0x1b)
            {
                int matches = 0;
                for (int j = 0; j < signatures.length; j++)
                {
                    byte[] signature = signatures[j];
                    // Signatures longer than the bytes left before length are skipped, so in[i +
                    // k] stays in range.
                    if (signature.length > length - i)
                        continue;

                    // byte 0 (the escape) already matched
                    int count = 1;
                    // signature[0] is never compared. A single mismatch rules out a match because
                    // too few bytes remain, and a one-byte signature can never match.
                    for (int k = 1; k < signature.length; k++)
                    {
                        if (signature[k] == in[i + k])
                            count++;
                        else
                            count = 0;
                        if (count == signature.length)
                        {
                            matches = count;
                            break;
                        }
                    }
                    if (matches > 0)
                        break;
                }
                if (matches > 0)
                {
                    matched++;
                    // skip the rest of the matched signature
                    i += matches - 1;
                }
                else
                {
                    missed++;
                }
            }
            // count shift-out / shift-in control characters
            if (in[i] == 0x0E || in[i] == 0x0F)
            {
                missedRuns++;
            }
        }
        // With no matches the score is 0, which also avoids dividing by zero.
        if (matched == 0)
            return 0;
        // Example: 3 matched and 1 missed give (300 - 100) / 4 = 50. With no shift bytes this
        // drops by (5 - 3) * 10 to 30.
        int score = (matched * 100 - missed * 100) / (missed + matched);
        int signatureLength = matched + missedRuns;
        if (signatureLength < 5)
            score -= (5 - signatureLength) * 10;
        // Negative scores clamp to 0, so the result lies between 0 and 100.
        return (score >= 0) ? score : 0;
    }
}
