/*
 * Encodes a collection of elements as a SET: the tag byte 49, the content length, then each
 * element written through a collection writer. The content length is the sum of the elements'
 * encoded lengths. It is computed on first use, cached in size, and reused by both encode and
 * encodedLength.
 */
package app.codec;

import java.io.IOException;
import java.util.Enumeration;

public final class CmapTable
    extends Asn1Set
{
    /**
     * -1 marks the size as not yet computed. Any value of zero or more is returned as cached.
     */
    private int size = -1;

    public CmapTable(
        HasPdfObject  element)
    {
       super(element);
    }

    public CmapTable(
        ItemList s)
    {
        super(s, false);
    }

    public CmapTable()
    {
    }

    public CmapTable(
        HasPdfObject[]  elementArray)
    {
       super(elementArray);
    }

    private int computeSize()
            throws IOException {
        if( size < 0 ) {
            int sz = 0;
            for( Enumeration it = getElements(); it.hasMoreElements(); )
                sz += ((HasPdfObject)it.nextElement())
                        .getObject()
                        .toDlObject()
                        .encodedLength();

            size = sz;
        }

        return size;
    }

    @Override
    final void encode( TagLengthWriter writer)
            throws IOException {
        // Elements go through this collection writer, while the tag and length bytes go straight
        // to writer.
        TagLengthWriter ww = writer.newCollectionWriter();
        int length = computeSize();
        //写type (SET | CONSTRUCTED)
        writer.writeByte( 49 );
        //length
        writer.writeLength( length );


        for(Enumeration e = getElements(); e.hasMoreElements();)
        {
            HasPdfObject o = (HasPdfObject)e.nextElement();

            ww.writeItem( o );
        }
    }

    @Override
    final int encodedLength()
            throws IOException {
        int length = computeSize();
        //标签字节数1，长度转化为字节数+数据字节数
        return 1 + SizeUtils.tagLength( length ) + length;


    }

}
