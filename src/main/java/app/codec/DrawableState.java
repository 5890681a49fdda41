/*
 * Lets metafile code read an object's kind and read or change its stored handle.
 */
package app.codec;

/**
 * A graphics object of a metafile's object table (pen, brush, font, palette, ...): its kind
 * ({@link #getType()}: 1 brush, 2 pen, 6 font, ...) and the handle it is stored under.
 */
interface DrawableState {
    int getType();

    int getHandle();

    void setHandle(int handle);
}
