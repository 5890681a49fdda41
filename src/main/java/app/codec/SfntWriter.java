/*
 * Packs named font tables into a WOFF container. visit skips past the 44-byte header and the
 * 20-byte directory entries, then writes each table's data and its entry. The header is written
 * last because it needs the finished stream length. The 'head' checksum adjustment is derived from
 * the bytes FontTableWriter builds for the same tables.
 */
package app.codec;

import java.util.Iterator;
import java.util.Map;

final class SfntWriter implements EntryWriter {
    /**
     * Written as the second header word and passed to FontTableWriter. The constructor or
     * setVersion replaces the default.
     */
    private int fontVersion = 65536;
    private DeviceColorSpace tables = new DeviceColorSpace(true);

    public SfntWriter(int version) {
        this();
        this.fontVersion = version;
    }

    @Override
    public final void setVersion(int version) {
        this.fontVersion = version;
    }

    @Override
    public final void putEntry(String tag, byte[] data) {
        this.tables.put(tag, data);
    }

    @Override
    public final void visit(DataStream writer) throws Exception {
        ByteWriter writer2 = new ByteWriter(writer);
        long position = writer.getPosition();
        // room for the 44-byte header, then 20 bytes per table directory entry
        writer.seekTo(position + 44);
        long position2 = writer.getPosition();
        writer.seekTo(((long) (this.tables.getCount() * 20)) + position2);
        long position3 = writer.getPosition();
        Iterator it = this.tables.iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String str = (String) entry.getKey();
            byte[] bArr = (byte[]) entry.getValue();
            // Clearing bytes 8 to 11 first means this table's checksum and the whole-font sum are
            // taken with the adjustment field zeroed. The map's own array is changed in place.
            if ("head".equals(str)) {
                bArr[8] = 0;
                bArr[9] = 0;
                bArr[10] = 0;
                bArr[11] = 0;
            }
            // Rounds the length up to a multiple of 4 for hashing, so 5 becomes 8 and 8 stays 8.
            // The added bytes are zero.
            byte[] bArr2 = new byte[((int) (((long) (bArr.length + 3)) & -4))];
            System.arraycopy(bArr, 0, bArr2, 0, bArr.length);
            int hashBytes = SectionHeader.hashBytes(bArr2);
            if ("head".equals(str)) {
                FontTableWriter fontTableWriter = new FontTableWriter(this.fontVersion);
                Iterator it2 = this.tables.iterator();
                while (it2.hasNext()) {
                    Map.Entry entry2 = (Map.Entry) it2.next();
                    String str2 = (String) entry2.getKey();
                    byte[] bArr3 = (byte[]) entry2.getValue();
                    if ("head".equals(str2)) {
                        bArr3 = bArr;
                    }
                    fontTableWriter.putEntry(str2, bArr3);
                }
                // checksum adjustment of the 'head' table
                byte[] intToBytes = ByteCodec2.intToBytes((int) (4294967295L & (2981146554L - SectionHeader.hashBytes(fontTableWriter.toBytes()))));
                bArr[11] = intToBytes[0];
                bArr[10] = intToBytes[1];
                bArr[9] = intToBytes[2];
                bArr[8] = intToBytes[3];
            }
            byte[] deflate = DeflateCodec.deflate(bArr, 1);
            // A deflated table that is not smaller is stored raw, so equal stored and original
            // lengths mark uncompressed data.
            if (deflate.length >= bArr.length) {
                deflate = bArr;
            }
            // Entry layout is the tag characters, data offset, stored length, original length,
            // then checksum. position2 then moves to the next 20-byte slot.
            writer.seekTo(position2);
            int i = (int) position3;
            int length = deflate.length;
            int length2 = bArr.length;
            for (int i2 = 0; i2 < str.length(); i2++) {
                writer2.writeByte((byte) str.charAt(i2));
            }
            writer2.writeInt(i);
            writer2.writeInt(length);
            writer2.writeInt(length2);
            writer2.writeInt(hashBytes);
            position2 += 20;
            writer.seekTo(position3);
            writer2.writeBytes(deflate, deflate.length);
            PaddingUtil.pad(writer2.getStream(), 4);
            position3 = writer.getPosition();
        }
        writer.seekTo(position);
        // signature 'wOFF'
        writer2.writeInt(2001684038);
        writer2.writeInt(this.fontVersion);
        writer2.writeInt((int) writer.length());
        writer2.writeShort(this.tables.getCount());
        writer2.writeShort(0);
        // Uncompressed size is a 12-byte header plus 16 bytes per table plus each table rounded up
        // to 4. Tables of 5 and 8 bytes give 12 + 32 + 8 + 8 = 60.
        int count = (this.tables.getCount() * 16) + 12;
        Iterator it3 = this.tables.iterator();
        while (it3.hasNext()) {
            count += (int) (((long) (((byte[]) ((Map.Entry) it3.next()).getValue()).length + 3)) & -4);
        }
        writer2.writeInt(count);
        writer2.writeShort(1);
        writer2.writeShort(0);
        writer2.writeInt(0);
        writer2.writeInt(0);
        writer2.writeInt(0);
        writer2.writeInt(0);
        writer2.writeInt(0);
    }

    public SfntWriter() {}
}
