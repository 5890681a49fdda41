/*
 * Wraps a byte array as a ListBase whose getItems returns a new one-element list holding a
 * ByteArrayDataSource over that array.
 */
package app.codec;

import java.util.ArrayList;

public final class ByteListSelector extends ListBase
{
    public final byte[] getData()
    {
        return data;
    }

    @Override
    final ArrayList getItems()
    {
        ArrayList sources = new ArrayList(1);
        Lists.addAndGetIndex(sources, new ByteArrayDataSource(data));
        return sources;
    }

    public ByteListSelector(byte[] data, int num)
    {
        super(num);
        this.data = data;
    }

    private byte[] data;

}
