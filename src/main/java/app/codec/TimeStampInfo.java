/*
 * Wraps a parsed time-stamp token. The constructor reads the generation time once; the getters
 * read the imprint's algorithm and digest, the nonce and the policy from the wrapped sequence on
 * each call.
 */
package app.codec;

import java.io.IOException;
import java.math.BigInteger;
import java.text.ParseException;
import java.util.Date;

public final class TimeStampInfo
{
    TaggedSequence tokenInfo;
    Date genTime;

    TimeStampInfo(TaggedSequence tst)	throws CodecException,IOException
    {
    	tokenInfo = tst;

        try
        {
            // The generation time is parsed eagerly, so a malformed value makes construction fail
            // with CodecException rather than failing later.
            genTime = tst.getGenTime().getGeneralizedTime();
        }
        catch (ParseException e)
        {
            throw new CodecException("unable to parse genTime field");
        }
    }

    public final Version getImprintAlgorithm()
    {
        // The algorithm reported is the first element of the imprint's algorithm field.
        return tokenInfo.getMessageImprint().getAlgorithm().getFirst();
    }

    /**
     * Returns null when the nonce is absent.
     */
    public final BigInteger getNonce()
    {
    	if (tokenInfo.getNonce() != null)
            return tokenInfo.getNonce().toBigInteger();
    	else
    		return null;
    }

    public final byte[] getImprintDigest()
    {
        return tokenInfo.getMessageImprint().getPayload();
    }

    public final Version getPolicy()
    {
        return tokenInfo.getPolicy();
    }
}
