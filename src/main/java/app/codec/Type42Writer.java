package app.codec;

public interface Type42Writer extends XmlWriter
{
    /**
     * Every step can fail with ParseException2.
     */
    public void writeNamedTable(String id) throws ParseException2;

    public void writeNameRecord(String platformId, String encodingId, String languageId, String value) throws ParseException2;

    public void finish() throws ParseException2;
}
