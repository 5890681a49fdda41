/*
 * Holds an email address as a local part with an optional personal name and domain; a null
 * personal name or domain becomes an empty string, and a null local part is rejected. Equality and
 * hashing use only the personal name and local part. toString returns the bare local part, or the
 * personal name in braces followed by it.
 */
package app.codec;

import java.io.Serializable;

public final class EmailAddress implements Serializable {
    private String domain;
    private String localPart;
    private String personal;

    public EmailAddress(String localPart) {
        this("", localPart);
    }

    public EmailAddress(String personal, String localPart) {
        this(personal, localPart, "");
    }

    public EmailAddress(String personal, String localPart, String domain) {
        if (localPart == null) {
            throw new IllegalArgumentException("Local part not allowed to be null");
        }
        String def;
        // Storing "" rather than null lets later code call methods on the field without a null
        // check.
        if (domain == null) {
            def = "";
        } else {
            def = domain;
        }
        if (personal == null) {
            this.personal = "";
        } else {
            this.personal = personal;
        }
        this.localPart = localPart;
        this.domain = def;
    }

    public final String getLocalPart() {
        return localPart;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof EmailAddress)) {
            return false;
        }
        EmailAddress emailAddress = (EmailAddress) obj;
        // The domain is not compared, so ("", "bob", "a.org") equals ("", "bob", "b.org").
        return localPart.equals(emailAddress.localPart) && personal.equals(emailAddress.personal);
    }

    @Override
    public final int hashCode() {
        // Combines the same two fields equals compares, so equal addresses hash alike.
        return personal.hashCode() ^ localPart.hashCode();
    }

    @Override
    public final String toString() {
        if (personal.equals("")) {
            return localPart;
        } else {
            // For example, personal "Ann" with local part "ann" gives "{Ann}ann".
            StringBuffer stringBuffer = new StringBuffer("{");
            stringBuffer.append(personal);
            stringBuffer.append("}");
            stringBuffer.append(localPart);
            return stringBuffer.toString();
        }
    }
}
