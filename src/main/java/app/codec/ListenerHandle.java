/*
 * A task that disposes of a clip region when run. It also keeps the listener node that goes with
 * that region.
 */
package app.codec;

final class ListenerHandle implements ThrowingTask
{

	private ClipRegion handle;
	private ClipNode listener;

	public ListenerHandle(ClipRegion handle, ClipNode listener)
	{
		// A null handle stays null, so execute does nothing for it.
		this.handle = handle != null ? handle.copy() : null;
		this.listener = listener;
	}

	public final ClipNode getListener()
	{
		return this.listener;
	}

	public final ClipRegion getHandle()
	{
		return this.handle != null ? this.handle.copy() : null;
	}

	@Override
	public final void execute()
	{
		if (this.handle != null)
		{
			this.handle.dispose();
		}
	}
}
