/*
 * Models an X.509 certificate or CRL extension: an object identifier, a critical flag and the
 * extension value as an octet string. getInstance parses a two- or three-element ASN.1 sequence
 * into these fields, and getObject turns them back into a DER sequence. The static constants name
 * standard extension identifiers under 2.5.29 and under the PKIX arc 1.3.6.1.5.5.7.1.
 */
package app.codec;

public final class Extension extends AbstractAsn1Object {
    public static final Version subjectDirectoryAttributes = new Version("2.5.29.9").intern();
    public static final Version subjectKeyIdentifier = new Version("2.5.29.14").intern();
    public static final Version keyUsage = new Version("2.5.29.15").intern();
    public static final Version privateKeyUsagePeriod = new Version("2.5.29.16").intern();
    public static final Version subjectAlternativeName = new Version("2.5.29.17").intern();
    public static final Version issuerAlternativeName = new Version("2.5.29.18").intern();
    public static final Version basicConstraints = new Version("2.5.29.19").intern();
    public static final Version cRLNumber = new Version("2.5.29.20").intern();
    public static final Version reasonCode = new Version("2.5.29.21").intern();
    public static final Version instructionCode = new Version("2.5.29.23").intern();
    public static final Version invalidityDate = new Version("2.5.29.24").intern();
    public static final Version deltaCRLIndicator = new Version("2.5.29.27").intern();
    public static final Version issuingDistributionPoint = new Version("2.5.29.28").intern();
    public static final Version certificateIssuer = new Version("2.5.29.29").intern();
    public static final Version nameConstraints = new Version("2.5.29.30").intern();
    public static final Version cRLDistributionPoints = new Version("2.5.29.31").intern();
    public static final Version certificatePolicies = new Version("2.5.29.32").intern();
    public static final Version policyMappings = new Version("2.5.29.33").intern();
    public static final Version authorityKeyIdentifier = new Version("2.5.29.35").intern();
    public static final Version policyConstraints = new Version("2.5.29.36").intern();
    public static final Version extendedKeyUsage = new Version("2.5.29.37").intern();
    public static final Version freshestCRL = new Version("2.5.29.46").intern();
    public static final Version inhibitAnyPolicy = new Version("2.5.29.54").intern();
    public static final Version authorityInfoAccess = new Version("1.3.6.1.5.5.7.1.1").intern();
    public static final Version subjectInfoAccess = new Version("1.3.6.1.5.5.7.1.11").intern();
    public static final Version logoType = new Version("1.3.6.1.5.5.7.1.12").intern();
    public static final Version biometricInfo = new Version("1.3.6.1.5.5.7.1.2").intern();
    public static final Version qCStatements = new Version("1.3.6.1.5.5.7.1.3").intern();
    public static final Version auditIdentity = new Version("1.3.6.1.5.5.7.1.4").intern();
    public static final Version noRevAvail = new Version("2.5.29.56").intern();
    public static final Version targetInformation = new Version("2.5.29.55").intern();
    public static final Version expiredCertsOnCRL = new Version("2.5.29.60").intern();
    private boolean critical;
    private Version extnId;
    private Asn1OctetString value;

    /**
     * Element 0 is the identifier and the last element is the value. The critical flag appears
     * only in the three-element form and otherwise defaults to false, and any other size throws
     * IllegalArgumentException.
     */
    private Extension(Asn1Sequence seq) {
        if (seq.size() == 2) {
            this.extnId = Version.fromObject(seq.getObjectAt(0));
            this.critical = false;
            this.value = Asn1OctetString.getInstance(seq.getObjectAt(1));
        } else if (seq.size() == 3) {
            this.extnId = Version.fromObject(seq.getObjectAt(0));
            this.critical = ProviderFactory.getInstance(seq.getObjectAt(1)).isTrue();
            this.value = Asn1OctetString.getInstance(seq.getObjectAt(2));
        } else {
            throw new IllegalArgumentException("Bad sequence size: " + seq.size());
        }
    }

    /**
     * Returns an existing Extension unchanged and null for null; any other object is parsed as a
     * sequence.
     */
    public static Extension getInstance(Object obj) {
        if (obj instanceof Extension) {
            return (Extension) obj;
        }
        if (obj != null) {
            return new Extension(Asn1Sequence.getInstance(obj));
        }
        return null;
    }

    @Override
    public final Asn1Object getObject() {
        ItemList v = new ItemList();
        v.addItem(this.extnId);
        // The flag is written only when true, because DER leaves out a field equal to its DEFAULT
        // FALSE value. A parsed sequence that carried an explicit false therefore re-encodes with
        // two elements.
        if (this.critical) {
            v.addItem(ProviderFactory.of(true));
        }
        v.addItem(this.value);
        return new DerSequence(v);
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof Extension)) {
            return false;
        }
        Extension other = (Extension) o;
        // All three fields must match, so two extensions that differ only in the critical flag are
        // not equal.
        return other.extnId.equals(this.extnId) && other.value.equals(this.value) && other.critical == this.critical;
    }

    @Override
    public final int hashCode() {
        // In the non-critical case all bits are inverted, so the two flag values hash differently
        // for the same identifier and value. Equal objects share all three fields, which keeps
        // this consistent with equals.
        if (this.critical) {
            return this.value.hashCode() ^ this.extnId.hashCode();
        }
        return this.value.hashCode() ^ this.extnId.hashCode() ^ (-1);
    }

    public final Version getExtnId() {
        return this.extnId;
    }
}
