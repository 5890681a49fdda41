/*
 * Holds at most one of each of four reusable buffers. Each take method hands its buffer over only
 * if it is large enough, then empties the slot, so the same array is not handed out twice until it
 * is set again. Otherwise it returns null and keeps the buffer.
 */
package app.codec;

public final class ScratchBuffers {
    private char[] primaryChars = null;
    private char[] secondaryChars = null;
    private char[] tertiaryChars = null;
    private byte[] byteBuffer = null;

    /**
     * Setting a slot replaces whatever it held.
     */
    public final void setPrimaryChars(char[] buffer) {
        this.primaryChars = buffer;
    }

    public final void setTertiaryChars(char[] buffer) {
        this.tertiaryChars = buffer;
    }

    public final void setSecondaryChars(char[] buffer) {
        this.secondaryChars = buffer;
    }

    public final char[] takePrimaryChars() {
        char[] taken = null;

        // The primary slot uses a fixed minimum length of 128 instead of a caller's length.
        if (this.primaryChars != null && this.primaryChars.length >= 128) {
            taken = this.primaryChars;
            this.primaryChars = null;
        }

        return taken;
    }

    public final void setByteBuffer(byte[] buffer) {
        this.byteBuffer = buffer;
    }

    public final char[] takeSecondaryChars(int minLength) {
        char[] taken = null;

        if (this.secondaryChars != null && this.secondaryChars.length >= minLength) {
            taken = this.secondaryChars;
            this.secondaryChars = null;
        }

        return taken;
    }

    public final char[] takeTertiaryChars(int minLength) {
        char[] taken = null;

        if (this.tertiaryChars != null && this.tertiaryChars.length >= minLength) {
            taken = this.tertiaryChars;
            this.tertiaryChars = null;
        }

        return taken;
    }

    public final byte[] takeByteBuffer(int minLength) {
        byte[] taken = null;

        if (this.byteBuffer != null && this.byteBuffer.length >= minLength) {
            taken = this.byteBuffer;
            this.byteBuffer = null;
        }

        return taken;
    }
}
