/*
 * Maps built-in XML Schema type names to shared data-type objects, and gives every data type
 * default answers for its value class, length and flags. lookup accepts only names whose fallback
 * is the XML Schema namespace, then reads a table built once on first use. forName, fromName,
 * findBuiltInType and getBuiltinType all delegate to lookup. Types that differ only in their
 * tokenized kind, such as ID and NMTOKEN, are separate StringValueType2 objects tagged through
 * tokenized. parseValue and checkValue prepare and check value text.
 */
package app.codec;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of TypeInfo and the data types derived from it: the Java class of the values, the type
 * code in CodeTable, a fixed length in bytes and flags. Subclasses name the value class
 * getValueClass, getJavaClass, getJavaType or getElementClass; each alias reads the one slot.
 */
public abstract class BaseTypeInfo {

    private static final String XSD = "http://www.w3.org/2001/XMLSchema";
    /**
     * Built lazily under the class lock in builtIns() and null until the first lookup of a
     * namespace-matching name.
     */
    private static Map<String, BaseTypeInfo> builtIns;

    /**
     * The tokenized type of the values: 0 CDATA, 1 ID, 2 IDREF, 3 IDREFS, 4 ENTITY, 5 ENTITIES,
     * 6 NMTOKEN, 7 NMTOKENS, 8 NOTATION, 10 QName, 11 NCName.
     */
    private int tokenizedType;


    public Class getValueClass() {
        // Defaults to Object. getJavaClass, getJavaType and getElementClass chain down to this
        // method, so overriding only it changes all four.
        return Object.class;
    }

    public Class getJavaClass() {
        return getValueClass();
    }

    public Class getJavaType() {
        return getJavaClass();
    }

    public Class getElementClass() {
        return getJavaType();
    }

    public abstract int getTypeCode();

    /** Bytes per value, 0 when values vary in length. */
    public int getFixedLength() {
        return 0;
    }

    public int getFlags() {
        return 0;
    }

    /**
     * getCategory and getVariety both read the tokenized type, which stays 0 for every entry not
     * tagged in the table.
     */
    public final int getCategory() {
        return tokenizedType;
    }

    public final int getVariety() {
        return tokenizedType;
    }

    private static BaseTypeInfo tokenized(BaseTypeInfo type, int tokenizedType) {
        // Sets the field on the given object itself, so each call in the table is passed a fresh
        // instance; the tagged objects are then shared by every caller of lookup.
        type.tokenizedType = tokenizedType;
        return type;
    }

    /**
     * Synchronized so that two first lookups cannot build two tables; the field is assigned only
     * once the map is complete.
     */
    private static synchronized Map<String, BaseTypeInfo> builtIns() {
        if (builtIns == null) {
            Map<String, BaseTypeInfo> m = new HashMap<>();
            m.put("anySimpleType", TypeInfo.getInstance());
            for (String n : new String[] {"string", "normalizedString", "token", "language", "anyURI", "Name",
                    "hexBinary", "base64Binary"}) {
                // Each name gets its own object, all with tokenized type 0.
                m.put(n, new StringValueType2());
            }
            m.put("ID", tokenized(new StringValueType2(), 1));
            m.put("IDREF", tokenized(new StringValueType2(), 2));
            m.put("IDREFS", tokenized(new StringValueType2(), 3));
            m.put("ENTITY", tokenized(new StringValueType2(), 4));
            m.put("ENTITIES", tokenized(new StringValueType2(), 5));
            m.put("NMTOKEN", tokenized(new StringValueType2(), 6));
            m.put("NMTOKENS", tokenized(new StringValueType2(), 7));
            m.put("NOTATION", tokenized(new StringValueType2(), 8));
            m.put("QName", tokenized(new StringValueType2(), 10));
            m.put("NCName", tokenized(new StringValueType2(), 11));
            m.put("boolean", new BooleanFieldType());
            for (String n : new String[] {"decimal", "integer", "nonPositiveInteger", "negativeInteger", "long", "int",
                    "short", "byte", "nonNegativeInteger", "positiveInteger", "unsignedLong", "unsignedInt",
                    "unsignedShort", "unsignedByte"}) {
                m.put(n, new DecimalFieldType());
            }
            m.put("float", new FloatType());
            m.put("double", new FloatType());
            m.put("dateTime", new DateType());
            m.put("date", new DateTypeInfo());
            m.put("time", new DateConverter());
            m.put("gYearMonth", new DateTypeHandler());
            m.put("gYear", new DateTypeInfo2());
            m.put("gMonthDay", new DateMapping());
            m.put("gDay", new DateMapping());
            m.put("gMonth", new DateMapping());
            m.put("duration", new ElementTypeInfo());
            builtIns = m;
        }
        return builtIns;
    }

    /** The data type of a built-in XML Schema type name, or null for any other name. */
    public static BaseTypeInfo lookup(PdfName name) {
        // A null name, or one from another namespace, gives null without building the table.
        if (name == null || !XSD.equals(name.getFallback())) {
            return null;
        }
        return builtIns().get(name.getValue());
    }

    public static BaseTypeInfo forName(PdfName name) {
        return lookup(name);
    }

    public static BaseTypeInfo fromName(PdfName name) {
        return lookup(name);
    }

    public static BaseTypeInfo findBuiltInType(PdfName name) {
        return lookup(name);
    }

    public static BaseTypeInfo getBuiltinType(PdfName name) {
        return lookup(name);
    }

    /** A value as the schema reads it: whitespace collapsed to single spaces and trimmed. */
    public static String parseValue(String text) {
        // For example, "  a", a tab, a newline, then " b " is trimmed, and the run of space, tab
        // and newline between the letters collapses, giving "a b".
        return text == null ? null : text.trim().replaceAll("[ \\t\\r\\n]+", " ");
    }

    /** Checks a value read by parseValue; a missing value is refused. */
    public static Object checkValue(String value) {
        if (value == null) {
            // Only null is refused; any string is returned as it is.
            throw new IllegalArgumentException("A value is required.");
        }
        return value;
    }
}
