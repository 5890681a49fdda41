/*
 * Declares a state object that carries a type code, an x position, an extent, a natural width and
 * a bounds target, and that can be copied.
 */
package app.codec;

/**
 * State holding two double values, a type and a target.
 */
interface DoubleState {

    /**
     * Returns the kind of state represented by this object.
     */
    int getType();

    void setX(final double x);

    void setExtent(final double extent);

    StyledNode copy() throws Exception;
    
    BoundsProvider getTarget();

    double getNaturalWidth();
    double getExtent();
}
