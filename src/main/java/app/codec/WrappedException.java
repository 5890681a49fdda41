package app.codec;

/**
 Exception carrying a message and the wrapped original exception.
 */
public final class WrappedException
		extends Exception
{
	@Override
	public final Throwable getCause()
	{
		// Returns the exception passed to the constructor, independent of initCause.
		return this.cause;
	}

	public WrappedException(String message, Exception ex)
	{
		super(message);

		cause = ex;
	}

	public final Exception getWrappedException()
	{
		return cause;
	}


	Exception cause;
}
