package app.codec;

/**
 * Collects signature settings through setters and writes them as a /Sig dictionary. Every field
 * starts null except permissions, which starts at DateTimeValue.MinValue and is written as the /M
 * date.
 */
final class SignatureDictionary extends Container
{
    private String filter;
    private String contents;
    private String byteRange;
    private DateTimeValue permissions = DateTimeValue.MinValue;
    private String location;
    private String reason;
    private String name;
    private String contactInfo;
    private String subFilter;

    @Override
    protected final void writeContent(PdfWriter sw) throws Exception 
    {
        // Entries are written in this fixed order between the dictionary start and end.
        sw.writeDictStart();
        // The byte range is padded by padRight30 before it is written.
        sw.writeEntryIfPresent("/ByteRange", StringUtils4.padRight30(byteRange));
        // Contents are wrapped in angle brackets, PDF's hex-string form; for example, "AB" becomes
        // "<AB>".
        sw.writeEntryIfPresent("/Contents", StringUtils4.format("<{0}>", contents));
        sw.writeEntryIfPresent("/Type", "/Sig");
        // Filter and SubFilter are written as PDF names by prefixing a slash, so "X" becomes "/X".
        sw.writeEntryIfPresent("/Filter", StringUtils4.format("/{0}", filter));
        sw.writeEntryIfPresent("/SubFilter", StringUtils4.format("/{0}", subFilter));
        // These free-text fields go through writeTextIfPresent rather than being written as raw
        // entries.
        sw.writeTextIfPresent("/ContactInfo", contactInfo);
        sw.writeTextIfPresent("/Location", location);
        sw.writeTextIfPresent("/Reason", reason);
        sw.writeTextIfPresent("/Name", name);

        // The document, its settings and its signature details are dereferenced without checks, so all
        // must be non-null when writing.
        FormContext field = getDocument();
        PdfWriterOptions definition = field.getSettings();
        ComponentRef settings = definition.getColorProfile();
        CurveEntry val = settings.getOwnerRef();
        // The /M date is written only when no timestamp server is set (its token carries the time).
        if (val == null) {
            sw.writeDateEntry("/M", permissions);
        }

        sw.writeDictEnd();
    }

    public final void setSubFilter(String value) { this.subFilter = value; }
    public final void setContactInfo(String value) { this.contactInfo = value; }
    public final void setName(String name) { this.name = name; }
    public final void setReason(String value) { this.reason = value; }
    public final void setLocation(String value) { this.location = value; }
    public final void setPermissions(DateTimeValue dt) { this.permissions = dt; }
    public final void setByteRange(String value) { this.byteRange = value; }
    public final void setContents(String value) { this.contents = value; }
    public final void setFilter(String value) { this.filter = value; }

    public SignatureDictionary(FormContext context)
    {
        super(context);
    }
}
