/*
 * Holds a bitmap record as a fixed sixteen-slot Object array. Slot 0 carries a constant identifier
 * string, the constructor fills slots 1 to 13 from its arguments, setName fills slot 14, and
 * takeBitmap reads and clears slot 15. getValues returns the backing array itself, so callers see
 * every slot and can change it.
 */
package app.codec;

import android.graphics.Bitmap;

public final class BitmapRecord
{
	private Object[] values;
	
	final Bitmap takeBitmap()
	{
		// Hands the bitmap over only once: the slot is cleared after reading, so a second call
		// returns null.
		final var bms = (Bitmap) values[15];
		values[15] = null;
		return bms;
	}
	
	final void setName(final String value)
	{
		this.values[14] = value;
	}
	
	final Object[] getValues()
	{
		return this.values;
	}
	
	private static Object[] newValues()
	{
		// Slot 0 is set here, so every record built through this factory carries the same
		// identifier string.
		var result = new Object[16];
		result[0] = "{87787932-4419-45C3-8CF9-26B211CC2EF5}";
		return result;
	}
	
	BitmapRecord(final int x, final float width, final float height, final float depth, final float snapshotIndex, final int format, final int channelCount, final String name, final float optimalWidth, final int op, final int filter, final int spillIndex, final boolean spillCount)
	{
		// The private constructor adopts the fresh array, and the arguments are then boxed into
		// slots 1 to 13 in parameter order.
		this(newValues());
		this.values[1] =  x;
		this.values[2] =  width;
		this.values[3] =  height;
		this.values[4] =  depth;
		this.values[5] =  snapshotIndex;
		this.values[6] =  format;
		this.values[7] =  channelCount;
		this.values[8] =  name;
		this.values[9] =  optimalWidth;
		this.values[10] = op;
		this.values[11] = filter;
		this.values[12] = spillIndex;
		this.values[13] = spillCount;
	}
	
	private BitmapRecord(final Object[] values)
	{
		this.values = values;
	}
}
