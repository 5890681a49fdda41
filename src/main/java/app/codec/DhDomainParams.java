/*
 * Parses and rebuilds an ASN.1 sequence of three to five items: p, g and q first, then optional
 * extras. getInstance passes null and existing instances through unchanged and otherwise parses.
 * getObject re-encodes in the order p, g, q, j, validation, leaving out the parts that are absent.
 */
package app.codec;

import java.math.BigInteger;
import java.util.Enumeration;

/**
 * X9.42 Diffie-Hellman domain parameters: SEQUENCE { p, g, q, j OPTIONAL, validationParams OPTIONAL }.
 */
public final class DhDomainParams extends AbstractAsn1Object {
    private final Asn1Integer p;
    private final Asn1Integer g;
    private final Asn1Integer q;
    private Asn1Integer j;
    private KeyParams validation;

    public static DhDomainParams getInstance(Object obj) {
        if (obj == null || obj instanceof DhDomainParams) {
            return (DhDomainParams) obj;
        }
        return new DhDomainParams(Asn1Sequence.getInstance(obj));
    }

    private DhDomainParams(Asn1Sequence seq) {
        // A sequence with fewer than three or more than five items is rejected before anything is
        // read.
        if (seq.size() < 3 || seq.size() > 5) {
            throw new IllegalArgumentException("Bad sequence size: " + seq.size());
        }
        Enumeration e = seq.getObjects();
        p = Asn1Integer.getInstance(e.nextElement());
        g = Asn1Integer.getInstance(e.nextElement());
        q = Asn1Integer.getInstance(e.nextElement());
        while (e.hasMoreElements()) {
            Object next = e.nextElement();
            // Trailing items are sorted by type, not by position. Any integer becomes j and
            // anything else goes to KeyParams.getInstance; a second integer would replace the
            // first.
            if (next instanceof Asn1Integer) {
                j = (Asn1Integer) next;
            } else {
                validation = KeyParams.getInstance(next);
            }
        }
    }

    public final BigInteger getP() {
        return p.getValue();
    }

    public final BigInteger getG() {
        return g.getValue();
    }

    public final BigInteger getQ() {
        return q.getValue();
    }

    public final BigInteger getJ() {
        // Returns null when the sequence had no j.
        return j == null ? null : j.getValue();
    }

    public final KeyParams getValidation() {
        return validation;
    }

    @Override
    public final Asn1Object getObject() {
        ItemList v = new ItemList();
        v.addItem(p);
        v.addItem(g);
        v.addItem(q);
        if (j != null) {
            v.addItem(j);
        }
        if (validation != null) {
            v.addItem(validation);
        }
        return new LengthCachingSequence(v);
    }
}
