package app.codec;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.apache.poi.hpsf.PropertySetFactory;
import org.apache.poi.hpsf.SummaryInformation;
import org.junit.Test;

/** OLE property sets (the SummaryInformation stream) written and read back; POI reads them too. */
public class PropertySetTest {

    @Test
    public void summaryInformationRoundTrip() throws Exception {
        PropertySetStream section = new PropertySetStream(PropertySetStream.FMTID_SUMMARY_INFO, (byte) 1);
        section.getProperties().add(new TaggedValue3(2, null, "Quarterly report")); // PIDSI_TITLE
        section.getProperties().add(new TaggedValue3(4, null, "Ann")); // PIDSI_AUTHOR
        section.getProperties().add(new TaggedValue3(14, null, Integer.valueOf(7))); // PIDSI_PAGECOUNT
        PropertySet set = new PropertySet();
        set.getEntries().add(section);
        MemoryStream out = new MemoryStream();
        set.writeTo(out);
        byte[] bytes = out.toByteArray();

        PropertySet read = new PropertySet(new MemoryStream(bytes), 10);
        PropertySetStream readSection = (PropertySetStream) read.getEntries().get(0);
        assertEquals("F29F85E0-4FF9-1068-AB91-08002B27B3D9", readSection.getFormatId().toString());
        assertEquals("Quarterly report", readSection.getProperties().get(0).getValue());
        assertEquals(7, readSection.getProperties().get(2).getValue());

        SummaryInformation poi = (SummaryInformation) PropertySetFactory.create(new ByteArrayInputStream(bytes));
        assertEquals("Quarterly report", poi.getTitle());
        assertEquals("Ann", poi.getAuthor());
        assertEquals(7, poi.getPageCount());
    }
}
