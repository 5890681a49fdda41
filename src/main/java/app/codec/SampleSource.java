/*
 * Marks Evaluator implementations as sample sources and declares no members of its own.
 */
package app.codec;

public interface SampleSource extends Evaluator {
}
