/*
 * Declares one factory method that turns a ReportSink into a ResolverBase and may throw
 * ParseException2.
 */
package app.codec;

public interface Evaluator {
  ResolverBase createValidator(ReportSink scope) throws ParseException2;
}
