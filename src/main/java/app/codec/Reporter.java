/*
 * Callback that takes two integer codes, a message and optionally one extra object.
 */
package app.codec;

public interface Reporter {
	void report(int p1, int p2, String p3);

	void report(int p1, int p2, String p3, Object p4);
}
