package app.codec;

/**
 * A data-source type whose rows are read through an accessor: the row type and the marker type
 * of its row sequences.
 */
interface TypeAccessor {
    /** True for the sequence types whose rows this accessor reads. */
    boolean acceptsType(Class type);

    /** True for the row type and its subtypes. */
    boolean supportsType(Class type);

    /** The marker type of a row sequence. */
    Class getIterableType();

    /** The row type. */
    Class getValueType();
}
