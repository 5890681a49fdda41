/*
 * Writes an OLE property set holding one SummaryInformation section, parses it back with this
 * library and with Apache POI, and checks the values. The second test builds a section byte by
 * byte, so the reader can be checked against a known layout. That layout includes a code-page
 * property, a BSTR and a vector of UTF-16 strings.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import org.apache.poi.hpsf.PropertySetFactory;
import org.apache.poi.hpsf.SummaryInformation;
import org.junit.Test;

/** OLE property sets (the SummaryInformation stream) written and read back; POI reads them too. */
public class PropertySetTest {

    @Test
    public void summaryInformationRoundTrip() throws Exception {
        PropertySetStream section = new PropertySetStream(PropertySetStream.FMTID_SUMMARY_INFO, (byte) 1);
        // Property ids are written as given. The trailing comments name the matching
        // SummaryInformation property.
        section.getProperties().add(new TaggedValue3(2, null, "Quarterly report")); // PIDSI_TITLE
        section.getProperties().add(new TaggedValue3(4, null, "Ann")); // PIDSI_AUTHOR
        section.getProperties().add(new TaggedValue3(14, null, Integer.valueOf(7))); // PIDSI_PAGECOUNT
        PropertySet set = new PropertySet();
        set.getEntries().add(section);
        MemoryStream out = new MemoryStream();
        // writeTo lays out the whole set: its header, the section list and each section's values.
        set.writeTo(out);
        byte[] bytes = out.toByteArray();

        PropertySet read = new PropertySet(new MemoryStream(bytes), 10);
        PropertySetStream readSection = (PropertySetStream) read.getEntries().get(0);
        assertEquals("F29F85E0-4FF9-1068-AB91-08002B27B3D9", readSection.getFormatId().toString());
        // Index 2 holds the page count, so the properties come back in the order they were added.
        assertEquals("Quarterly report", readSection.getProperties().get(0).getValue());
        assertEquals(7, readSection.getProperties().get(2).getValue());

        // POI parses the same bytes independently. Its typed getters show that the stream keeps to
        // the layout other readers expect.
        SummaryInformation poi = (SummaryInformation) PropertySetFactory.create(new ByteArrayInputStream(bytes));
        assertEquals("Quarterly report", poi.getTitle());
        assertEquals("Ann", poi.getAuthor());
        assertEquals(7, poi.getPageCount());
    }

    @Test
    public void codePageSectionReadsBstrAndUnicodeStringVector() throws Exception {
        // Code page 1252 (id 1), a BSTR "Hi" (id 2) and a vector of one UTF-16 string "ab" (id 3).
        ByteBuffer b = ByteBuffer.allocate(72).order(ByteOrder.LITTLE_ENDIAN);
        // The section size (72) and count (3) come first, then id/offset pairs. The first value
        // starts after 8 + 3 × 8 = 32 bytes, and the next ones at 32 + 8 = 40 and 40 + 12 = 52.
        b.putInt(72).putInt(3).putInt(1).putInt(32).putInt(2).putInt(40).putInt(3).putInt(52);
        b.putInt(2).putShort((short) 1252).putShort((short) 0);
        // Each value starts with its type tag. The BSTR stores a length of 3 (the two chars plus a
        // terminator) and is padded to a 4-byte boundary.
        b.putInt(8).putInt(3).put("Hi\0".getBytes(StandardCharsets.US_ASCII)).put((byte) 0);
        // The type tag 4127 marks the vector. It is followed by the element count, the char count
        // of 3, and 6 bytes of UTF-16LE text, which ends at 70 and leaves two zero bytes up to 72.
        b.putInt(4127).putInt(1).putInt(3).put("ab\0".getBytes(StandardCharsets.UTF_16LE));

        PropertySetStream section = new PropertySetStream(PropertySetStream.FMTID_SUMMARY_INFO,
                new BufferedInput(new MemoryStream(b.array())));
        // The BSTR is at index 0, so the code page entry with id 1 is not among the returned
        // properties.
        assertEquals("Hi", section.getProperties().get(0).getValue());
        assertArrayEquals(new String[] { "ab" }, (String[]) section.getProperties().get(1).getValue());
    }
}
