package app.codec;

/**
 * Marks a CHOICE type (such as a time that is UTCTime or GeneralizedTime): a tag on it is always
 * explicit.
 */
public interface TimeProvider {
}
