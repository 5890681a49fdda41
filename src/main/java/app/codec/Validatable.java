/*
 * Declares a single boolean check, isValid, that each implementing type answers.
 */
package app.codec;

public interface Validatable {
    boolean isValid();
}
