package app.codec;

/**
 * Marker interface without members.
 */
public interface Marker5 { }
