/*
 * Holds the settings used to stroke a line: brush, width, join, cap, miter limit and dash data.
 * Dash styles 0 to 4 point activeDashes at shared fixed patterns. setCustomDashes stores a
 * caller's array and switches to style 5, which setDashStyle leaves as it is. dashArray and
 * dashOffset, set through setDashPattern and setDashOffset, are kept apart from activeDashes and
 * dashPhase. copy duplicates the brush, while shallowCopy shares it, pathState and every array
 * with the original.
 */
package app.codec;

import java.util.Objects;

public final class StrokeStyle implements Cloneable {

    /**
     * getActiveDashes returns these static arrays themselves, so writing into a returned array
     * changes the pattern for every instance using that style.
     */
    private static float[] DASHED = { 3.0f, 1.0f };

    private static float[] DASH_DOT = { 3.0f, 1.0f, 1.0f, 1.0f };

    private static float[] DASH_DOT_DOT = { 3.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f };

    private static float[] DOTTED = { 1.0f, 1.0f };

    private static float[] NO_DASHES = new float[0];

    private float dashOffset;

    private int lineCap;

    private int lineJoin;

    private float miterLimit;

    /**
     * Starts as the same empty array as activeDashes; the two differ only after one of their
     * setters replaces it.
     */
    private float[] dashArray;

    private int dashPhase;

    private float[] activeDashes;

    private int dashStyle;

    private HashTuning pathState;

    private Brush brush;

    private float width;

    private int lineCapHint;

    private int linePosition;

    private int modifiedFlag;

    /**
     * Leaves brush null, which copy handles by skipping the brush copy.
     */
    public StrokeStyle() {
        this.dashArray = NO_DASHES;
        this.dashPhase = 0;
        this.activeDashes = this.dashArray;
        this.dashStyle = 0;
        this.lineJoin = 0;
        this.lineCapHint = 0;
        this.miterLimit = 10.0f;
        this.linePosition = 0;
        this.width = 1.0f;
        this.pathState = new HashTuning();
        this.modifiedFlag = 0;
    }

    public StrokeStyle( RgbColor c ) {
        this( c, 1.0f );
    }

    public StrokeStyle( RgbColor c, float width ) {
        this( new ColorSource( c ), width );
    }

    public StrokeStyle( Brush brush ) {
        this( brush, 1.0f );
    }

    public StrokeStyle( Brush brush, float width ) {
        this.dashArray = NO_DASHES;
        this.dashPhase = 0;
        this.activeDashes = this.dashArray;
        this.dashStyle = 0;
        this.lineJoin = 0;
        this.lineCapHint = 0;
        this.miterLimit = 10.0f;
        this.linePosition = 0;
        // Replaced by the width argument below.
        this.width = 1.0f;
        this.pathState = new HashTuning();
        this.modifiedFlag = 0;
        // Unlike setBrush, this constructor rejects a null brush with NullPointerException.
        this.brush = Objects.requireNonNull( brush, "brush" );
        this.width = width;
    }

    private Object cloneObject() {
        try {
            // The class is final and Cloneable, so Object.clone copies each field by reference and
            // this catch is not reached.
            return clone();
        } catch ( CloneNotSupportedException e ) {
            throw new IllegalStateException( e );
        }
    }

    public final void setDashPattern( float[] value ) {
        // The array is stored without copying, so later edits by the caller show through
        // getDashArray.
        this.dashArray = Objects.requireNonNull( value, "value" );
    }

    public final StrokeStyle shallowCopy() {
        return (StrokeStyle) cloneObject();
    }

    public final int getLineJoin() {
        return this.lineJoin;
    }

    public final int getLineCap() {
        return this.lineCap;
    }

    public final void setWidth( float value ) {
        this.width = value;
    }

    public final int getDashStyle() {
        return this.dashStyle;
    }

    final void markModified() {
        this.modifiedFlag = 7;
    }

    public final float getWidth() {
        return this.width;
    }

    public final void setLineJoin( int value ) {
        this.lineJoin = value;
    }

    public final Brush getBrush() {
        return this.brush;
    }

    public final int getDashPhase() {
        return this.dashPhase;
    }

    public final float getDashOffset() {
        return this.dashOffset;
    }

    public final float[] getDashArray() {
        return this.dashArray;
    }

    public final void setDashOffset( float value ) {
        this.dashOffset = value;
    }

    public final void setLineCapHint( int value ) {
        this.lineCapHint = value;
    }

    public final int getLinePosition() {
        return this.linePosition;
    }

    public final HashTuning getPathState() {
        return this.pathState;
    }

    public final void setDashStyle( int value ) {
        this.dashStyle = value;
        // Example: after setCustomDashes with {2, 2}, setDashStyle(1) switches to DASHED, and a
        // later setDashStyle(5) keeps DASHED because style 5 never restores the custom array.
        switch ( value ) {
        case 0:
            this.activeDashes = NO_DASHES;
            return;
        case 1:
            this.activeDashes = DASHED;
            return;
        case 2:
            this.activeDashes = DOTTED;
            return;
        case 3:
            this.activeDashes = DASH_DOT;
            return;
        case 4:
            this.activeDashes = DASH_DOT_DOT;
            return;
        case 5:
            return;
        default:
            throw new IllegalArgumentException( "Unknown dash style." );
        }
    }

    public final float[] getActiveDashes() {
        return this.activeDashes;
    }

    public final void setLinePosition( int value ) {
        this.linePosition = value;
    }

    public final int getLineCapHint() {
        return this.lineCapHint;
    }

    public final void setCustomDashes( float[] value ) {
        // Stored by reference, as in setDashPattern.
        this.activeDashes = Objects.requireNonNull( value, "value" );
        this.dashStyle = 5;
    }

    public final float getMiterLimit() {
        return this.miterLimit;
    }

    public final void setLineCap( int value ) {
        this.lineCap = value;
    }

    public final void setMiterLimit( float value ) {
        this.miterLimit = value;
    }

    public final StrokeStyle copy() {
        // The clone still shares pathState and the dash arrays; only the brush gets its own copy.
        StrokeStyle style = (StrokeStyle) cloneObject();
        if ( this.brush != null ) {
            style.brush = this.brush.copy();
        }
        return style;
    }

    public final void setBrush( Brush value ) {
        this.brush = value;
    }

    public final void setDashPhaseValue( int value ) {
        this.dashPhase = value;
    }
}
