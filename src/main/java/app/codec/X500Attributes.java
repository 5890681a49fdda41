/*
 * Defines Version constants for attributes of X.500 names, and its static block fills lookup
 * tables between those identifiers and their text names. getLabel renders a DistinguishedName
 * using the full table. Some constants share one object: SERIAL_NUMBER_ALIAS with SERIAL_NUMBER,
 * and EMAIL with EMAIL_ADDRESS_OID. Two pairs of table fields refer to the same Hashtable, so a
 * put through either name changes both. The tables are public and mutable, so a change made
 * anywhere is seen by every user.
 */
package app.codec;

import java.util.Hashtable;

public final class X500Attributes extends SetEquality {

    public static final Version COUNTRY_NAME;
    public static final Version ORGANIZATION_NAME;
    public static final Version ORGANIZATIONAL_UNIT_NAME;
    public static final Version TITLE;
    public static final Version COMMON_NAME;
    public static final Version SERIAL_NUMBER;
    public static final Version STREET_ADDRESS;
    public static final Version SERIAL_NUMBER_ALIAS;
    public static final Version LOCALITY_NAME;
    public static final Version STATE_NAME;
    public static final Version SURNAME;
    public static final Version GIVEN_NAME;
    public static final Version INITIALS;
    public static final Version GENERATION_QUALIFIER;
    public static final Version UNIQUE_IDENTIFIER;
    public static final Version BUSINESS_CATEGORY;
    public static final Version POSTAL_CODE;
    public static final Version DN_QUALIFIER;
    public static final Version PSEUDONYM;
    public static final Version DATE_OF_BIRTH;
    public static final Version PLACE_OF_BIRTH;
    public static final Version GENDER;
    public static final Version COUNTRY_OF_CITIZENSHIP;
    public static final Version COUNTRY_OF_RESIDENCE;
    public static final Version NAME_AT_BIRTH;
    public static final Version POSTAL_ADDRESS;
    public static final Version DMD_NAME;
    public static final Version TELEPHONE_NUMBER;
    public static final Version NAME;
    public static final Version EMAIL_ADDRESS_OID;
    public static final Version UNSTRUCTURED_NAME;
    public static final Version UNSTRUCTURED_ADDRESS;
    public static final Version EMAIL;
    public static final Version DOMAIN_COMPONENT;
    public static final Version USER_ID;
    public static boolean useAlternateNames;
    /**
     * The full identifier-to-name table; the static block fills it through its alias OID_TO_NAME.
     */
    public static final Hashtable OID_TO_SHORT_NAME;
    /**
     * Nine of the common short names, each mapped to the same string as in the full table.
     */
    public static final Hashtable OID_TO_SHORT_NAME_SUBSET;
    /**
     * Seven entries: the subset without DC and UID.
     */
    public static final Hashtable OID_TO_RFC2253_NAME;
    /**
     * Text name to identifier; every key is lower case, so a caller must lower-case a name before
     * lookup. Example: "CN" becomes "cn" and yields COMMON_NAME.
     */
    public static final Hashtable NAME_TO_OID;
    public static final Hashtable OID_TO_NAME;
    /**
     * Same object as NAME_TO_OID, not a lower-cased copy.
     */
    public static final Hashtable NAME_TO_OID_LOWER;
    private static final Boolean TRUE_FLAG;
    private static final Boolean FALSE_FLAG;

    /**
     * Instances carry no state of their own; getLabel uses only the static tables.
     */
    public X500Attributes() {
    }


    static {
        // Reading constants from X500Oids and OidConstants4 here initializes those classes first
        // if they are not yet initialized.
        COUNTRY_NAME = new Version("2.5.4.6");
        ORGANIZATION_NAME = new Version("2.5.4.10");
        ORGANIZATIONAL_UNIT_NAME = new Version("2.5.4.11");
        TITLE = new Version("2.5.4.12");
        COMMON_NAME = new Version("2.5.4.3");
        SERIAL_NUMBER = new Version("2.5.4.5");
        STREET_ADDRESS = new Version("2.5.4.9");
        // Same object as SERIAL_NUMBER, so both names reach the same table entries.
        SERIAL_NUMBER_ALIAS = SERIAL_NUMBER;
        LOCALITY_NAME = new Version("2.5.4.7");
        STATE_NAME = new Version("2.5.4.8");
        SURNAME = new Version("2.5.4.4");
        GIVEN_NAME = new Version("2.5.4.42");
        INITIALS = new Version("2.5.4.43");
        GENERATION_QUALIFIER = new Version("2.5.4.44");
        UNIQUE_IDENTIFIER = new Version("2.5.4.45");
        BUSINESS_CATEGORY = new Version("2.5.4.15");
        POSTAL_CODE = new Version("2.5.4.17");
        DN_QUALIFIER = new Version("2.5.4.46");
        PSEUDONYM = new Version("2.5.4.65");
        DATE_OF_BIRTH = new Version("1.3.6.1.5.5.7.9.1");
        PLACE_OF_BIRTH = new Version("1.3.6.1.5.5.7.9.2");
        GENDER = new Version("1.3.6.1.5.5.7.9.3");
        COUNTRY_OF_CITIZENSHIP = new Version("1.3.6.1.5.5.7.9.4");
        COUNTRY_OF_RESIDENCE = new Version("1.3.6.1.5.5.7.9.5");
        NAME_AT_BIRTH = new Version("1.3.36.8.3.14");
        POSTAL_ADDRESS = new Version("2.5.4.16");
        DMD_NAME = new Version("2.5.4.54");
        TELEPHONE_NUMBER = X500Oids.TELEPHONE;
        NAME = X500Oids.NAME;
        EMAIL_ADDRESS_OID = OidConstants4.pkcs9Entry1;
        UNSTRUCTURED_NAME = OidConstants4.pkcs9Entry2;
        UNSTRUCTURED_ADDRESS = OidConstants4.pkcs9Entry8;
        // Alias of EMAIL_ADDRESS_OID; the tables use EMAIL, so entries made under either name are
        // the same entries.
        EMAIL = EMAIL_ADDRESS_OID;
        DOMAIN_COMPONENT = new Version("0.9.2342.19200300.100.1.25");
        USER_ID = new Version("0.9.2342.19200300.100.1.1");
        useAlternateNames = false;
        OID_TO_SHORT_NAME = new Hashtable();
        OID_TO_SHORT_NAME_SUBSET = new Hashtable();
        OID_TO_RFC2253_NAME = new Hashtable();
        NAME_TO_OID = new Hashtable();
        // These are aliases, not copies: OID_TO_NAME and OID_TO_SHORT_NAME are one table, as are
        // NAME_TO_OID_LOWER and NAME_TO_OID.
        OID_TO_NAME = OID_TO_SHORT_NAME;
        NAME_TO_OID_LOWER = NAME_TO_OID;

        // Two distinct objects built with the Boolean constructor, so comparing them with ==
        // against Boolean.TRUE or Boolean.FALSE gives false.
        TRUE_FLAG = new Boolean(true);
        FALSE_FLAG = new Boolean(false);
        // This is the full table from identifier to display name. Keys compare by Version
        // equals and hashCode. Hashtable rejects null keys and values, so every constant above
        // must be set before these puts.
        OID_TO_NAME.put(COUNTRY_NAME, "C");
        OID_TO_NAME.put(ORGANIZATION_NAME, "O");
        // TITLE displays as "T", and "t" maps back to it in NAME_TO_OID.
        OID_TO_NAME.put(TITLE, "T");
        OID_TO_NAME.put(ORGANIZATIONAL_UNIT_NAME, "OU");
        OID_TO_NAME.put(COMMON_NAME, "CN");
        OID_TO_NAME.put(LOCALITY_NAME, "L");
        OID_TO_NAME.put(STATE_NAME, "ST");
        OID_TO_NAME.put(SERIAL_NUMBER_ALIAS, "SERIALNUMBER");
        OID_TO_NAME.put(EMAIL, "E");
        OID_TO_NAME.put(DOMAIN_COMPONENT, "DC");
        OID_TO_NAME.put(USER_ID, "UID");
        OID_TO_NAME.put(STREET_ADDRESS, "STREET");
        OID_TO_NAME.put(SURNAME, "SURNAME");
        OID_TO_NAME.put(GIVEN_NAME, "GIVENNAME");
        OID_TO_NAME.put(INITIALS, "INITIALS");
        OID_TO_NAME.put(GENERATION_QUALIFIER, "GENERATION");
        // These names keep mixed case. Reverse lookup still works because NAME_TO_OID holds their
        // lower-cased forms, for example "unstructuredaddress".
        OID_TO_NAME.put(UNSTRUCTURED_ADDRESS, "unstructuredAddress");
        OID_TO_NAME.put(UNSTRUCTURED_NAME, "unstructuredName");
        OID_TO_NAME.put(UNIQUE_IDENTIFIER, "UniqueIdentifier");
        OID_TO_NAME.put(DN_QUALIFIER, "DN");
        OID_TO_NAME.put(PSEUDONYM, "Pseudonym");
        OID_TO_NAME.put(POSTAL_ADDRESS, "PostalAddress");
        OID_TO_NAME.put(NAME_AT_BIRTH, "NameAtBirth");
        OID_TO_NAME.put(COUNTRY_OF_CITIZENSHIP, "CountryOfCitizenship");
        OID_TO_NAME.put(COUNTRY_OF_RESIDENCE, "CountryOfResidence");
        OID_TO_NAME.put(GENDER, "Gender");
        OID_TO_NAME.put(PLACE_OF_BIRTH, "PlaceOfBirth");
        OID_TO_NAME.put(DATE_OF_BIRTH, "DateOfBirth");
        OID_TO_NAME.put(POSTAL_CODE, "PostalCode");
        OID_TO_NAME.put(BUSINESS_CATEGORY, "BusinessCategory");
        OID_TO_NAME.put(TELEPHONE_NUMBER, "TelephoneNumber");
        OID_TO_NAME.put(NAME, "Name");
        OID_TO_SHORT_NAME_SUBSET.put(COUNTRY_NAME, "C");
        OID_TO_SHORT_NAME_SUBSET.put(ORGANIZATION_NAME, "O");
        OID_TO_SHORT_NAME_SUBSET.put(ORGANIZATIONAL_UNIT_NAME, "OU");
        OID_TO_SHORT_NAME_SUBSET.put(COMMON_NAME, "CN");
        OID_TO_SHORT_NAME_SUBSET.put(LOCALITY_NAME, "L");
        OID_TO_SHORT_NAME_SUBSET.put(STATE_NAME, "ST");
        OID_TO_SHORT_NAME_SUBSET.put(STREET_ADDRESS, "STREET");
        OID_TO_SHORT_NAME_SUBSET.put(DOMAIN_COMPONENT, "DC");
        OID_TO_SHORT_NAME_SUBSET.put(USER_ID, "UID");
        OID_TO_RFC2253_NAME.put(COUNTRY_NAME, "C");
        OID_TO_RFC2253_NAME.put(ORGANIZATION_NAME, "O");
        OID_TO_RFC2253_NAME.put(ORGANIZATIONAL_UNIT_NAME, "OU");
        OID_TO_RFC2253_NAME.put(COMMON_NAME, "CN");
        OID_TO_RFC2253_NAME.put(LOCALITY_NAME, "L");
        OID_TO_RFC2253_NAME.put(STATE_NAME, "ST");
        OID_TO_RFC2253_NAME.put(STREET_ADDRESS, "STREET");
        // In places two names resolve to one identifier. "sn" and "serialnumber" both give
        // SERIAL_NUMBER, not SURNAME, which only "surname" reaches. "e" and "emailaddress" both
        // give EMAIL.
        NAME_TO_OID.put("c", COUNTRY_NAME);
        NAME_TO_OID.put("o", ORGANIZATION_NAME);
        NAME_TO_OID.put("t", TITLE);
        NAME_TO_OID.put("ou", ORGANIZATIONAL_UNIT_NAME);
        NAME_TO_OID.put("cn", COMMON_NAME);
        NAME_TO_OID.put("l", LOCALITY_NAME);
        NAME_TO_OID.put("st", STATE_NAME);
        NAME_TO_OID.put("sn", SERIAL_NUMBER_ALIAS);
        NAME_TO_OID.put("serialnumber", SERIAL_NUMBER_ALIAS);
        NAME_TO_OID.put("street", STREET_ADDRESS);
        NAME_TO_OID.put("emailaddress", EMAIL);
        NAME_TO_OID.put("dc", DOMAIN_COMPONENT);
        NAME_TO_OID.put("e", EMAIL);
        NAME_TO_OID.put("uid", USER_ID);
        NAME_TO_OID.put("surname", SURNAME);
        NAME_TO_OID.put("givenname", GIVEN_NAME);
        NAME_TO_OID.put("initials", INITIALS);
        NAME_TO_OID.put("generation", GENERATION_QUALIFIER);
        NAME_TO_OID.put("unstructuredaddress", UNSTRUCTURED_ADDRESS);
        NAME_TO_OID.put("unstructuredname", UNSTRUCTURED_NAME);
        NAME_TO_OID.put("uniqueidentifier", UNIQUE_IDENTIFIER);
        NAME_TO_OID.put("dn", DN_QUALIFIER);
        NAME_TO_OID.put("pseudonym", PSEUDONYM);
        NAME_TO_OID.put("postaladdress", POSTAL_ADDRESS);
        NAME_TO_OID.put("nameofbirth", NAME_AT_BIRTH);
        NAME_TO_OID.put("countryofcitizenship", COUNTRY_OF_CITIZENSHIP);
        NAME_TO_OID.put("countryofresidence", COUNTRY_OF_RESIDENCE);
        NAME_TO_OID.put("gender", GENDER);
        NAME_TO_OID.put("placeofbirth", PLACE_OF_BIRTH);
        NAME_TO_OID.put("dateofbirth", DATE_OF_BIRTH);
        NAME_TO_OID.put("postalcode", POSTAL_CODE);
        NAME_TO_OID.put("businesscategory", BUSINESS_CATEGORY);
        NAME_TO_OID.put("telephonenumber", TELEPHONE_NUMBER);
        NAME_TO_OID.put("name", NAME);


    }

    /**
     * Text of a name as RFC 4514 writes it: "CN=...,O=...", RDNs in order, the values of a
     * multi-valued RDN joined by '+', attribute types by short name or dotted OID.
     */
    @Override
    public String getLabel(DistinguishedName name) {
        StringBuffer buf = new StringBuffer();
        // A name with no RDNs skips both loops and yields the empty string.
        ArrayValue[] rdns = name.getItems();
        for (int i = 0; i < rdns.length; i++) {
            // Separators go only between items, never before the first RDN or the first pair of an
            // RDN.
            if (i > 0) {
                buf.append(',');
            }
            // Each RDN contributes its attribute-value pairs in the order toArray returns them.
            AlgorithmPair2[] pairs = rdns[i].toArray();
            for (int j = 0; j < pairs.length; j++) {
                if (j > 0) {
                    buf.append('+');
                }
                // Looks up the full table; an identifier missing from it falls back to its dotted
                // form from getIdentifier. Example: an RDN of CN followed by an RDN of O plus OU
                // gives "CN=a,O=b+OU=c".
                String label = (String) OID_TO_NAME.get(pairs[j].getAlgorithm());
                buf.append(label != null ? label : pairs[j].getAlgorithm().getIdentifier());
                // The value text is whatever CodeUtils.getObject returns for the pair's
                // parameters.
                buf.append('=').append(CodeUtils.getObject(pairs[j].getParameters()));
            }
        }
        return buf.toString();
    }
}
