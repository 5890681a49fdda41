package app.codec;

/**
 * Marker interface.
 */
public interface Marker {

}
