package app.codec;

/**
 * State holding two double values, a type and a target.
 */
interface DoubleState {

    /**
     * Returns the kind of state represented by this object.
     */
    int getType();

    void setFirst(final double inWidth);

    void setSecond(final double inHeight);

    StyledNode copy() throws Exception;
    
    BoundsProvider getTarget();

    double getSecond();
    double getExtent();
}
