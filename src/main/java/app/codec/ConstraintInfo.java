package app.codec;

/**
 * Immutable constraint definition with its allowed values and flags.
 */
final class ConstraintInfo {

    /**
     * Construct a ConstraintInfo instance. The default value is stored encoded.
     */
    public ConstraintInfo(String name, String[] enumValues, boolean[] enumMask,
            String defaultValue, boolean required, String valueType,
            boolean nillable, boolean isAbstract) {
        this.name = name;
        // The enumValues and enumMask arrays are kept as passed, not copied, so later changes to
        // them by the caller show through this object.
        this.enumValues = enumValues;
        this.enumMask = enumMask;
        // defaultValue holds the NameEncoder.encode form, not the string passed in.
        this.defaultValue = NameEncoder.encode(defaultValue);
        this.required = required;
        this.valueType = valueType;
        this.nillable = nillable;
        this.isAbstract = isAbstract;
    }
    public final String name;
    public final String[] enumValues;
    public final boolean[] enumMask;
    public final String defaultValue;
    public final boolean required;
    public final String valueType;
    public final boolean nillable;
    public final boolean isAbstract;
}
