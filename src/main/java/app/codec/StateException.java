/*
 * IllegalStateException subtype that adds nothing beyond the problem message it is given.
 */
package app.codec;

public final class StateException extends IllegalStateException {

	public StateException(String problem) {
	    super(problem);
	}

}
