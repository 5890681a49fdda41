/*
 * Loads a format rectangle and a list of rectangles from either of two binary layouts. read takes
 * stored rectangles after a fixed header. parse rebuilds them from scan records of top, bottom and
 * left/right pairs. Both clear the list before filling it, so a later call replaces earlier
 * content. The handle is only stored and returned, and getType always reports 4.
 */
package app.codec;

/**
 * 句柄读取
 */
final class HandleReader
        implements DrawableState
{
    private int handle;
    private Bounds format = Bounds.EMPTY;
    private ElementList2 table = new ElementList2();

    final void read(PenReader l)
            throws Exception
    {
        l.readInt();
        l.readInt();
        // The third header int is the rectangle count; the other ints are read only to advance the
        // stream.
        int count = l.readInt();
        l.readInt();
        this.format = l.readRectangle();
        this.table.clear();
        for (int i = 0; i < count; i++)
        {
            this.table.add(l.readRectangle());
        }
    }


    @Override
    public final void setHandle(int handle)
    {
        this.handle = handle;
    }

    final ElementList2 getTable()
    {
        return this.table;
    }

    final Bounds getFormat()
    {
        return this.format;
    }

    final void parse(DataReader reader)
            throws Exception
    {

        try {
            reader.readShort();
            reader.readShort();


            reader.readInt();
            reader.readShort();
            // The scan count is a signed short, so a negative value makes the loop below run zero
            // times.
            short startDevSel = reader.readShort();
            reader.readShort();
            format = reader.readVectorInOrder();
            table.clear();
            int i;

            for(i = 0; i < startDevSel; ++i) {

                // This value counts the left/right numbers that follow, so one scan yields count /
                // 2 rectangles, all sharing that scan's top and bottom.
                int unsignedAgeGroupRecCount = reader.readWord() & '\uffff';

                int unsignedLeft = reader.readWord() & '\uffff';
                int unsignedRight = reader.readWord() & '\uffff';
                int pairIndex = 0;

                // 每对数值给出一个矩形的水平范围
                while(pairIndex < unsignedAgeGroupRecCount / 2) {

                    int unsignedLeft_xRatio = reader.readWord() & '\uffff';
                    int unsignedRight_xRatio = reader.readWord() & '\uffff';
                    // With a pair (10, 30), top 5 and bottom 8, this adds Bounds(10, 5, 20, 3).
                    table.add(new Bounds(unsignedLeft_xRatio, unsignedLeft, unsignedRight_xRatio - unsignedLeft_xRatio, unsignedRight - unsignedLeft));
                    ++pairIndex;
                }

                reader.readWord();
            }

        } catch (Exception e) {

        }

    }

    @Override
    public final int getHandle()
    {
        return this.handle;
    }

    @Override
    public final int getType()
    {
        return 4;
    }
}
