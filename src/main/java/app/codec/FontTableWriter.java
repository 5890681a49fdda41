/*
 * Builds a table-directory container from named byte arrays: a FontTableHeader, then one 16-byte
 * record per entry, then each entry's data. visit alternates between the two regions by seeking,
 * writing a record at off and its data at pos. toBytes runs visit on a MemoryStream and returns
 * its bytes.
 */
package app.codec;

import java.util.Iterator;
import java.util.Map;

final class FontTableWriter implements EntryWriter {
    
    private DeviceColorSpace entries;
    private int bufferSize = 65536;
    
    {
        this.entries = new DeviceColorSpace(true);
    }
    
    public FontTableWriter(int bufferSize) {
        this();
        this.bufferSize = bufferSize;
    }
    
    public FontTableWriter() {
    }
    
    /**
     * Writes the same field as the constructor argument, which visit stores in the header count.
     */
    public final void setVersion(int version) {
        bufferSize = version;
    }
    
    public final void putEntry(String id, byte[] data) {
        entries.add(id, data);
    }
    
    public final void visit(DataStream ctx) throws Exception {
        ByteWriter mw = new ByteWriter(ctx);
        
        FontTableHeader header = new FontTableHeader();
        header.count = bufferSize;
        header.bits = (short)entries.getCount();
        header.encode(mw);
        
        // Table data starts right after the 16-byte directory records.
        int pos = (int)(ctx.getPosition() + entries.getCount() * 16);
        long off = ctx.getPosition();
        for (Iterator iter = entries.iterator(); iter.hasNext(); pos = (int)ctx.getPosition()) {
            ctx.seekTo(off);
            Map.Entry e = (Map.Entry)iter.next();
            byte[] data = (byte[])e.getValue();
            SectionHeader fe = new SectionHeader();
            fe.tag = (String)e.getKey();
            fe.length = data.length;
            // Each record points at where its data is about to go, so its offset is the stream
            // position reached after the previous entry's data and padding call.
            fe.offset = pos;
            fe.checksum = SectionHeader.hashBytes(data);
            fe.writeTo(mw);
            off = ctx.getPosition();
            ctx.seekTo((long)pos & 4294967295L);
            mw.writeBytes(data, data.length);
            PaddingUtil.pad(mw.getBytes(), 4);
        }
        
    }
    
    public final byte[] toBytes() throws Exception {
        MemoryStream ctx = new MemoryStream();
        
        byte[] result;
        try {
            this.visit(ctx);
            result = ctx.toByteArray();
        } finally {
            ctx.flush();
        }

        return result;
    }
}
