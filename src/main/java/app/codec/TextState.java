/*
 * Mutable holder for left, top and right margins, a wrap flag, and a DeviceColorSpace built with
 * false for each instance. The setters accept any int without checks.
 */
package app.codec;

public final class TextState {

    private int leftMargin;

    private int topMargin;

    private int rightMargin;

    private boolean wrapEnabled;

    private DeviceColorSpace fontState;

    public TextState() {
        // getFontState returns this instance rather than a copy, so changes made through it
        // persist in this state.
        this.fontState = new DeviceColorSpace( false );
    }

    public final int getRightMargin() {
        return this.rightMargin;
    }

    public final boolean isWrapEnabled() {
        return this.wrapEnabled;
    }

    public final int getLeftMargin() {
        return this.leftMargin;
    }

    public final void setWrapEnabled( boolean value ) {
        this.wrapEnabled = value;
    }

    public final int getTopMargin() {
        return this.topMargin;
    }

    public final void setTopMargin( int value ) {
        this.topMargin = value;
    }

    public final DeviceColorSpace getFontState() {
        return this.fontState;
    }

    public final void setRightMargin( int value ) {
        this.rightMargin = value;
    }

    public final void setLeftMargin( int value ) {
        this.leftMargin = value;
    }
}
