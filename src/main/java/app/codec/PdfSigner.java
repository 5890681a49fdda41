package app.codec;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Signs a PDF in place: finds the reserved signature gap, fills in its ByteRange, signs the bytes
 * on either side of the gap, and writes the hex-encoded CMS into the gap.
 */
final class PdfSigner
{
    /**
     * The stream is both read and written. Its position when this returns equals the position on
     * entry.
     */
    public static void signDocument(DataStream sourceAndOutput,
            int pageNumber, PkcsKeyStore keyStore,
            int hashAlgorithm,
            CurveEntry tsaParams) throws Exception
    {
        // You need to save the position before reading, this position might be changed while reading the file.
        long savePosition = sourceAndOutput.position();

        // Go to the start of the document.
        sourceAndOutput.seekTo(0);

        // Find the Contents placeholder in inputDocument buffer.
        String headerBuffer = StringUtils4.format("\r\n{0} 0 obj\r\n", pageNumber);
        byte[] entry = new byte[8];
        byte[] lowerName = HashProvider.getAscii().getBytesFromString("Contents");
        byte[] utf8Payload = HashProvider.getAscii().getBytesFromString(headerBuffer);
        
        int contentsStartPosition = 0;
        int objHeaderByteCount = utf8Payload.length;
        byte[] headerBytes  = new byte[objHeaderByteCount];
        
        int i = 0;
        int objStartPos = 0;

        while (true)
        {
            objStartPos = i;
            // Nothing found: signing cannot continue.
            if (objStartPos >= sourceAndOutput.streamLength() - objHeaderByteCount)
            {
                sourceAndOutput.seekTo(savePosition);
                throw new IllegalStateException("Can't insert digital signature to the PDF document. "
                        + "The signature placeholder was not found.");
            }
            sourceAndOutput.seekTo(objStartPos);

            sourceAndOutput.readBytes(headerBytes, 0, objHeaderByteCount);
            if ((utf8Payload.length == objHeaderByteCount)
                    && (ArrayUtils4.areEqualPrefix(utf8Payload, headerBytes, utf8Payload.length)))
            {
                contentsStartPosition = i + objHeaderByteCount;
                // Here 13 + 30 + 1 = 44 bytes. With the header "\r\n5 0 obj\r\n" (11 bytes) found
                // at i = 100, the position becomes 155.
                contentsStartPosition += 13 + 30 + 1; // skip the fixed entries that precede "Contents"
                sourceAndOutput.seekTo(contentsStartPosition);

                sourceAndOutput.readBytes(entry, 0, 8);
                if ((lowerName.length == 8)
                        && (ArrayUtils4.areEqualPrefix(lowerName, entry, lowerName.length)))
                {
                    contentsStartPosition += 8 + 1; // 8 is the length of "Contents", plus the following byte.
                    break;
                }
                else
                {
                    // When the header matches but "Contents" does not follow, scanning continues
                    // from the next offset.
                    sourceAndOutput.seekTo(objStartPos);
                }
            }

            i++;
        }

        // Create the signature boundary start position and size.
        int signaturePlaceholderLength = 32000; // Hex-encoded size of the reserved signature bytes.
        // The 2 covers one byte on each side of the hex digits; writeSignature starts one byte
        // past Y. With contentsStartPosition 164, this gives 164 + 32000 + 2 = 32166.
        int cmsContentStartPosition = contentsStartPosition + signaturePlaceholderLength + 2;
        int cmsContentEndPosition = (int) sourceAndOutput.streamLength() - cmsContentStartPosition;
        // X = 0, Y = contents start, width = offset where the second range begins, height = bytes
        // from there up to streamLength().
        IntRect boundaryRectangle = new IntRect(0, contentsStartPosition, cmsContentStartPosition, cmsContentEndPosition);

        // Back to the saved original position.
        sourceAndOutput.seekTo(savePosition);

        // Overwrite the ByteRange placeholder with the computed range boundaries.
        {
            // The ByteRange text is written 40 bytes before the contents position, so the padded
            // string must fit in that slot.
            int signatureByteRangePos = boundaryRectangle.getTop() - 40;
            long pos = sourceAndOutput.position();
            // With the numbers above, this formats as "[0 164 32166 N]", where N is streamLength()
            // minus 32166.
            String byteRangeString = StringUtils4.padRight30(StringUtils4.format("[{0} {1} {2} {3}]",
                            boundaryRectangle.getLeft(),
                            boundaryRectangle.getTop(),
                            boundaryRectangle.getWidth(),
                            boundaryRectangle.getHeight()));
            byte[] byteRangeBytes = new byte[byteRangeString.length()];
            for (int k = 0; k < byteRangeString.length(); k++)
            {
                byteRangeBytes[k] = (byte) byteRangeString.charAt(k);
            }
            sourceAndOutput.seekTo(signatureByteRangePos);
            sourceAndOutput.writeBytes(byteRangeBytes, 0, byteRangeBytes.length);
            sourceAndOutput.seekTo(pos);
        }

        // Read the boundary rectangle from inputDocument and get byte-array.
        long signatureContentPosition = sourceAndOutput.position();
        // The signed bytes are [0, Y) plus everything from offset width onward; the placeholder in
        // between is excluded.
        byte[] beforeBounds = new byte[boundaryRectangle.getTop()];
        byte[] afterBounds = new byte[boundaryRectangle.getHeight()];
        {
            sourceAndOutput.seekTo(boundaryRectangle.getLeft());
            sourceAndOutput.readBytes(beforeBounds, 0, beforeBounds.length);
            // Offset width is past the placeholder.
            sourceAndOutput.seekTo(boundaryRectangle.getWidth());
            sourceAndOutput.readBytes(afterBounds, 0, afterBounds.length);
        }
        byte[] rangeBytes = new byte[beforeBounds.length + afterBounds.length];
        System.arraycopy(beforeBounds, 0, rangeBytes, 0, beforeBounds.length);
        System.arraycopy(afterBounds, 0, rangeBytes, beforeBounds.length, afterBounds.length);
        MemoryStream rangeByteSource = new MemoryStream(rangeBytes);

        // Back to the saved position.
        sourceAndOutput.seekTo(signatureContentPosition);

        // get content as byte[] from its bytesource object.

        // create byte array from bytesource.
        byte[] signedContentBytes = PaddingUtil.toByteArray(rangeByteSource);

        // Build the signed data and get encoded CMS object.
        SignedDataGenerator signedDataGenerator = new SignedDataGenerator();
        // For example, hashAlgorithm 1 gives "Sha256", which becomes "SHA256withRSA".
        SignerBuilder signerBuilder = new SignerBuilder(
                getDigestAlgName(hashAlgorithm).toUpperCase() + "withRSA");
        SignatureHolder signer = signerBuilder.build(keyStore.getPrivateKey());
        signedDataGenerator.addListener((new DocumentLoader(new DigestCalculatorFactory().createCalculator())).reset().parse(signer,keyStore.getCertificateHolder()));

        ArrayList certList = new ArrayList();

        Lists.addAndGetIndex(certList, keyStore.getCertificateHolder());

        CertificateCollectionStore certs = new CertificateCollectionStore(certList);
        signedDataGenerator.addEntries(certs);
        FontBundle objectToAddSignedDataSigner = signedDataGenerator.generate(new ByteBody(signedContentBytes), false);
        if (tsaParams != null)
            // Add the timestamp to the CMS object.
            objectToAddSignedDataSigner = addTimeStamps(objectToAddSignedDataSigner, tsaParams);

        // Encode the CMS object.
        byte[] cms = objectToAddSignedDataSigner.getEncoded();

        // set reserved memory size.
        int reserved = 16000;
        // The limit is 16000 bytes because hex encoding doubles the size to the 32000 characters
        // reserved in the placeholder.
        if (cms.length > reserved)
        {
            throw new IllegalStateException("Can't insert digital signature to the PDF document. "
                    + "The size of the digital signature exceeds allocated space.");
        }
        // Any unused tail stays zero and is written as "00" pairs, so the whole placeholder is
        // always overwritten.
        byte[] outc1 = new byte[reserved];
        System.arraycopy(cms, 0, outc1, 0, cms.length);
        
         // Write the result into inputDocument stream object.
        writeSignature(sourceAndOutput, outc1,boundaryRectangle);
    }

    /**
     * Only the values 0 to 4 map to digest names.
     */
    private static String getDigestAlgName(int hashAlgorithm)
    {
        switch (hashAlgorithm)
        {
            case 0:
                return "Sha1";
            case 1:
                return "Sha256";
            case 2:
                return "Sha384";
            case 3:
                return "Sha512";
            case 4:
                return "Md5";
            default:
                return "Unknown PdfDigitalSignatureHashAlgorithmCore value.";
        }
    }

    /**
     * Sends one request to the TSA and checks that the response's nonce, status, imprint, imprint
     * algorithm, signing-certificate attribute and policy match the request. Any mismatch throws.
     */
    private static TimestampCertificate requestTimeStamp(byte[] contents, CurveEntry tsaParams) throws Exception
    {
        contents = FlateEncoder.hash(3, contents, contents.length);

        // Build the time stamp request.
        DigestEngineFactory factory = new DigestEngineFactory();
        factory.requestCertificate();
        EcKeyView tsqGenerator = factory.createRequest(StandardNames.firstChar.getIdentifier(), contents);

        // Post the request to the TSA and verify the response against the request.
        InputStream response = FontUtils2.postForStream(tsqGenerator.getEncoded(), 
            tsaParams.getName(), "application/timestamp-query",
                tsaParams.getOid(), 
                tsaParams.getAlias(),
                tsaParams.getParams());
        try
        {
            TimeStampResponse tsRes = new TimeStampResponse(response);
            TimestampCertificate timeStampToken = tsRes.getCertificate();
            if (timeStampToken != null)
            {
                TimeStampInfo timeStampInfo = timeStampToken.getInfo();
                if (tsqGenerator.getNonce() != null)
                {
                    if (!tsqGenerator.getNonce().equals(timeStampInfo.getNonce()))
                    {
                        throw new StringToken("response contains wrong nonce value.");
                    }
                }
                // Only statuses 0 and 1 are accepted alongside a token.
                if ((tsRes.getStatus() != 0) && (tsRes.getStatus() != 1))
                {
                    throw new StringToken("time stamp token found in failed request.");
                }
                if (!ArrayUtils5.constantTimeEquals(tsqGenerator.getImprintDigest(), timeStampInfo.getImprintDigest()))
                {
                    throw new StringToken("response for different message imprint digest.");
                }
                if (!timeStampInfo.getImprintAlgorithm().equals(tsqGenerator.getImprintAlgorithm()))
                {
                    throw new StringToken("response for different message imprint algorithm.");
                }
                IdentifierPair signingCertAttribute = timeStampToken.getAttributeTable().getEntry(OidConstants4.smimeAttributesChild12);
                IdentifierPair signingCertSacV2Attribute = timeStampToken.getAttributeTable().getEntry(OidConstants4.smimeAttributesChild47);
                if (signingCertAttribute == null && signingCertSacV2Attribute == null)
                {
                    throw new StringToken("no signing certificate attribute present.");
                }

                if (tsqGenerator.getPolicy() != null && !tsqGenerator.getPolicy().equals(timeStampInfo.getPolicy()))
                {
                    throw new StringToken("TSA policy wrong for request.");
                }
            }
            else if ((tsRes.getStatus() == 0) || (tsRes.getStatus() == 1))
            {
                throw new StringToken("no time stamp token found and one expected.");
            }
            // This returns null only when there is no token and the status is neither 0 nor 1.
            return tsRes.getCertificate();
        }
        finally
        {
            // The response stream is closed even when a check throws.
            if (response != null)
                response.close();
        }
    }

    /**
     * Makes one TSA request per signer. Each signer is copied with an unsigned-attribute table
     * that holds only its timestamp attribute.
     */
    private static FontBundle addTimeStamps(FontBundle cmsObject, CurveEntry tsaParams) throws Exception
    {
        ArrayList signerInformationStore = new ArrayList();

        for (StreamResources signer : cmsObject.getFonts().getItems())
        {
            TimestampCertificate timeStampToken = requestTimeStamp(signer.getDecodedBytes(), tsaParams);
            IdentifierPair timeStampAttribute = new IdentifierPair(OidConstants4.smimeAttributesChild14, new CachedSequence(
                    Asn1Object.fromBytes(timeStampToken.getContentInfo().getEncoded())));
            ItemList unsignedAttributes = new ItemList();
            unsignedAttributes.addItem(timeStampAttribute);

            Lists.addAndGetIndex(signerInformationStore, StreamResources.copyWith(signer, new PartMap(unsignedAttributes)));
        }
        return FontBundle.replaceFonts(cmsObject, new GroupedList(signerInformationStore));
    }

    private static void writeSignature(DataStream raSource, byte[] outc1,IntRect boundary) throws Exception
    {
        // convert signature data (outc1) to the hex string.
        char[] array = new char[outc1.length * 3];
        // Each byte becomes two hex digits plus a dash, so 16000 bytes become 48000 characters.
        for (int i = 0, v = 0; i < array.length; i += 3, ++v)
        {
            byte b = outc1[v];
            // Java formats a negative Byte as unsigned, so -1 becomes "FF" and every byte yields
            // exactly two characters.
            byte[] str = String.format("%1$02X", b).getBytes();// X for caps
            array[i] = (char) str[0];
            array[i + 1] = (char) str[1];
            array[i + 2] = '-';
        }

        // just make char array to string object.
        String hexSignature = new String(array, 0, array.length - 1);

        // Remove the separators.
        String hexString = hexSignature.replace("-", "");
        byte contentAsBytes[] = new byte[hexString.length()];
        for (int i = 0; i < contentAsBytes.length; i++)
        {
            contentAsBytes[i] = (byte) hexString.charAt(i);
        }
    
        // Save the current position.
        long currentReadPosition = raSource.position();

        // Jump to the reserved signature placeholder.
        raSource.seekTo(boundary.getTop() + 1);

        // Write the hex signature into inputDocument.
        raSource.writeBytes(contentAsBytes, 0, contentAsBytes.length);

        // Jump back to the current position.
        raSource.seekTo(currentReadPosition);
    }
}
