/*
 * Exception tied to the typed entry it concerns. Both constructors reject a null parent with
 * IllegalArgumentException, but only after the superclass has been built.
 */
package app.codec;

public class EntityException extends ParseException2 {
	/**
	 * Never null once a constructor returns.
	 */
	protected PdfTypedEntry parent;

	private static void rejectNull() throws RuntimeException {
		throw new IllegalArgumentException("Validation problem argument can not be null");
	}

	protected EntityException(PdfTypedEntry parent, String message, ParseLocator range) {
	  	super(message, range);
	    
	    if (parent == null) {
			EntityException.rejectNull();
	    }
		
	    this.parent = parent;
	}

	protected EntityException(PdfTypedEntry parent, String message) {
		super(message);
	    
	    if (parent == null) {
			EntityException.rejectNull();
	    }
		
	    this.parent = parent;
	}

	public final PdfTypedEntry getParent() {
		return parent;
	}

}
