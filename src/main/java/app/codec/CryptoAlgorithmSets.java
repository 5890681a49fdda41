/*
 * Static helpers for assembling signature data. extractCertificates collects the core object of
 * each TimeStampToken a Loader returns, and buildCertStore wraps a list in a ConstructedValue.
 * chainOutputStreams joins the output streams of several SignatureBuilders into one, so written
 * bytes reach each of them. Four private sets of algorithm identifiers are filled once when the
 * class loads.
 */
package app.codec;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class CryptoAlgorithmSets
{
    static List extractCertificates(final Loader loader) throws WrappedException
    {
        final ArrayList list = new ArrayList();
        try
        {
            // The cast is unchecked, so an element that is not a TimeStampToken only fails here
            // during iteration, with the ClassCastException wrapped below.
            for (final TimeStampToken timeStampToken : (Collection<TimeStampToken>) loader.loadAll())
            {
                list.add(timeStampToken.getCore());
            }
        }
        catch (ClassCastException ex)
        {
            throw new WrappedException("error processing certs", ex);
        }
        return list;
    }
    
    /**
     * Adds the elements in list order. A non-HasPdfObject entry throws ClassCastException, which is
     * not caught here.
     */
    static Asn1Set buildCertStore(final List list)
    {
        final ItemList asn1Input = new ItemList();
        for (final HasPdfObject element : (List<HasPdfObject>) list)
        {
            asn1Input.add(element);
        }
        return new ConstructedValue(asn1Input);
    }
    
    /**
     * Replaces null with a NullOutputStream so callers always get a stream to write to.
     */
    static OutputStream nonNullStream(final OutputStream s)
    {
        if (s == null)
        {
            return new NullOutputStream();
        }
        return s;
    }
    
    /**
     * Folds each builder's stream into s in collection order. Example: with s null and builders
     * giving A, null and C, s becomes A, stays A, then becomes a TeeOutputStream of A and C. An
     * empty collection returns s unchanged, which may be null.
     */
    static OutputStream chainOutputStreams(final Collection collection, OutputStream s)
    {
        for (final SignatureBuilder signatureBuilder : (Collection<SignatureBuilder>) collection)
        {
            final OutputStream outputStream = signatureBuilder.getOutputStream();
            if (s == null)
            {
                s = nonNullStream(outputStream);
            }
            else if (outputStream == null)
            {
                // s is non-null on this branch, so a builder without a stream adds nothing and s
                // is kept as it is.
                s = nonNullStream(s);
            }
            else
            {
                s = new TeeOutputStream(s, outputStream);
            }
        }
        return s;
    }
    
    /**
     * Holds strings: two literal names plus identifier strings from getIdentifier. The other three
     * sets hold the identifier objects themselves, so a lookup must use the matching type.
     */
    private static final Set<String> symmetricNames;
    private static final Set signatureNames;
    private static final Set keyAgreementNames;
    private static final Set certificateNames;
    
    static {
        (symmetricNames = new HashSet<String>()).add("DES");
        CryptoAlgorithmSets.symmetricNames.add("DESEDE");
        CryptoAlgorithmSets.symmetricNames.add(OidConstants.oidAlgorithm2_7.getIdentifier());
        CryptoAlgorithmSets.symmetricNames.add(OidConstants4.encryptionEntry7.getIdentifier());
        CryptoAlgorithmSets.symmetricNames.add(OidConstants4.encryptionEntry7.getIdentifier());
        CryptoAlgorithmSets.symmetricNames.add(OidConstants4.desEdeKeyWrap.getIdentifier());
        signatureNames = new HashSet();
        // Filled from ObjectIdentifiers and SecOids constants. x963Param16 here and x963Param2 and
        // x963Param3 below are declared in ObjectIdentifiers.
        CryptoAlgorithmSets.signatureNames.add(ObjectIdentifiers.x963Param16);
        CryptoAlgorithmSets.signatureNames.add(SecOids.oid15_0);
        CryptoAlgorithmSets.signatureNames.add(SecOids.oid15_1);
        CryptoAlgorithmSets.signatureNames.add(SecOids.oid15_2);
        CryptoAlgorithmSets.signatureNames.add(SecOids.oid15_3);
        keyAgreementNames = new HashSet();
        CryptoAlgorithmSets.keyAgreementNames.add(ObjectIdentifiers.x963Param3);
        CryptoAlgorithmSets.keyAgreementNames.add(ObjectIdentifiers.x963Param2);
        CryptoAlgorithmSets.keyAgreementNames.add(SecOids.oid14_0);
        CryptoAlgorithmSets.keyAgreementNames.add(SecOids.oid11_0);
        CryptoAlgorithmSets.keyAgreementNames.add(SecOids.oid14_1);
        CryptoAlgorithmSets.keyAgreementNames.add(SecOids.oid11_1);
        CryptoAlgorithmSets.keyAgreementNames.add(SecOids.oid14_2);
        CryptoAlgorithmSets.keyAgreementNames.add(SecOids.oid11_2);
        CryptoAlgorithmSets.keyAgreementNames.add(SecOids.oid14_3);
        CryptoAlgorithmSets.keyAgreementNames.add(SecOids.oid11_3);
        certificateNames = new HashSet();
        CryptoAlgorithmSets.certificateNames.add(ObjectIds.OID_96);
        CryptoAlgorithmSets.certificateNames.add(Oids.ISO_ATTR_VERSION);
        CryptoAlgorithmSets.certificateNames.add(Oids.ISO_ATTR_LEVEL);
    }
}
