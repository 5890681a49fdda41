/*
 * Assembles a signed-data structure in one pass: digest algorithms and signer infos are gathered
 * from the aliases entries, the content is written through a stream chain built from the
 * listeners, and each listener then produces a signer info and may record a digest in extraMap.
 * The entries and pending lists supply the certs and crls sets, and the result is wrapped with the
 * source in a FontBundle.
 */
package app.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SignedDataGenerator extends ProviderConfig {
    /**
     * Only checked for emptiness by generate.
     */
    private List signers = new ArrayList();
    
    /**
     * Builds a SignedData from the registered entries and listeners and wraps it with
     * ACCESS_LOCATION_OID. It cannot be mixed with the signers list. Without encapsulate the
     * content is signed but left out (a detached signature).
     */
    public final FontBundle generate(XmpSource xmpSource, boolean encapsulate) throws WrappedException {
        if (!this.signers.isEmpty()) {
            throw new IllegalStateException("this method can only be used with SignerInfoGenerator");
        }

        ItemList digestAlgs = new ItemList();
        ItemList signerInfos = new ItemList();
        
        // Cleared so digests from an earlier call do not remain; it is refilled below, keyed by
        // each signer's digest algorithm identifier.
        this.extraMap.clear();

        Iterator it = aliases.iterator();

        while (it.hasNext()) {
            // Entries from aliases are added before the listener-generated ones, each giving a
            // digest algorithm from its resource and a ready signer info from its source.
            StreamResources edAlgId = (StreamResources)it.next();

            AlgorithmIdentifiers identifiers = AlgorithmIdentifiers.INSTANCE;
            digestAlgs.add(AlgorithmIdentifiers.toAlgorithmIdentifier(edAlgId.getResource()));
            signerInfos.add(edAlgId.getSource());
        }

        Version oid = xmpSource.getVersion();

        // Stays null when the source has no content or is not encapsulated, so the encapsulated
        // info then carries only the identifier.
        ConstructedOctetString octs = null;
        Object content = xmpSource.getContent();

        if (content != null) {
            // bOut exists only when encapsulating; the same write still goes through the chain
            // built from listeners either way.
            ByteArrayOutputStream bOut = encapsulate ? new ByteArrayOutputStream() : null;
            OutputStream signersStream = bOut;

            signersStream = CryptoAlgorithmSets.chainOutputStreams(this.listeners, signersStream);
            signersStream = CryptoAlgorithmSets.nonNullStream(signersStream);

            try {
                xmpSource.write(signersStream);
                // Writing and closing must finish before the loop below asks each listener for its
                // signer info.
                signersStream.close();
            } catch (IOException e) {
                throw new WrappedException("data processing exception: " + e.getMessage(), e);
            }

            if (encapsulate) {
                octs = new ConstructedOctetString(bOut.toByteArray());
            }
        }

        Iterator it2 = listeners.iterator();
        while (it2.hasNext()) {
            SignatureBuilder signer = (SignatureBuilder)it2.next();
            SignerInfo sin = signer.generate(oid);
            digestAlgs.add(sin.getResourceDict());
            signerInfos.add(sin);

            byte[] digest = signer.getDigestBytes();
            // A digest is recorded only when the signer supplies one.
            if (digest != null) {
                this.extraMap.put(sin.getResourceDict().getFirst().getIdentifier(), digest);
            }
        }

        Asn1Set certs = null;

        if (this.entries.size() != 0) {
            certs = CryptoAlgorithmSets.buildCertStore(this.entries);
        }

        Asn1Set crls = null;

        if (this.pending.size() != 0) {
            crls = CryptoAlgorithmSets.buildCertStore(this.pending);
        }

        OptionalElement encInfo = new OptionalElement(oid, octs);
        SignedData sd = new SignedData(
                new CachedSequence(digestAlgs),
                encInfo,
                certs,
                crls,
                new CachedSequence(signerInfos));

        OptionalElement content2 = new OptionalElement(AccessOids.ACCESS_LOCATION_OID, sd);

        return new FontBundle(xmpSource, content2);
    }
}
