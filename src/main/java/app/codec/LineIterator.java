/*
 * Splits text into pieces, each made of one code point followed by every next code point whose
 * BidiClass class is 13. hasNext builds the next piece in the buffer and next only returns it, so
 * each hasNext call consumes a piece and must be paired with one next.
 */
package app.codec;

import java.util.Iterator;

public final class LineIterator implements Iterable<String>, Iterator
{
    /**
     * Holds a code point read past the current piece, which starts the next one; Integer.MIN_VALUE
     * means none.
     */
    private int pendingChar = Integer.MIN_VALUE;

    private CodePointIterator reader;
    private StringBuilder buffer;

    public LineIterator(String text){
        this.reader = new CodePointIterator(text);
        this.buffer = new StringBuilder();
    }
	
    @Override
    public final boolean hasNext()
    {
        boolean active;
        // The buffer is empty only before the first piece; after that a piece can start only from
        // pendingChar.
        if (this.buffer.length() == 0)
        {
            active = this.reader.hasNext();
            if (active)
            {
                pendingChar = this.reader.currentCodePoint();
            }
        }
        else
        {
            active = false;
        }
        if (this.pendingChar != Integer.MIN_VALUE)
        {
            this.buffer.setLength(0);
            CodePoints.appendCodePoint(
                this.buffer, this.pendingChar);
            this.pendingChar = Integer.MIN_VALUE;
            active = true;
        }
        int c;
        for (; this.reader.hasNext(); ) 
		{
            c = this.reader.currentCodePoint();
            if (BidiClass.classOf((char)c) == 13) 
			{
                CodePoints.appendCodePoint(
                    this.buffer, c);
            } 
			else 
			{
                this.pendingChar = c;
                break;
            }
        }
        return active;
    }

    @Override
    public final Object next()
    {
        return this.buffer.toString();
    }
    
    @Override
    public final void remove()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Iterator<String> iterator()
    {
        return this;
    }
}
