package app.codec;

public final class LocalizedSource extends PdfWriterBase {
    private String language;
    private String source;

    /**
     * Keeps source and xml:lang. Other attributes go through putOnce. Events are consumed until
     * one is reported at event 2 (an end element). Never returns null, even after an exception.
     */
    public static LocalizedSource parse(XmlStreamReader xmlReader) {
        LocalizedSource localizedSource = new LocalizedSource();
        try {
            for (int i = 0; i < xmlReader.getAttributeCount(); i++) {
                String name = xmlReader.getAttributeName(i);
                String value = xmlReader.getAttributeValue(i);
                if ("source".equals(name)) {
                    localizedSource.source = value;
                } else if ("xml:lang".equals(name)) {
                    localizedSource.language = value;
                } else {
                    localizedSource.putOnce(name, value);
                }
            }
            while (xmlReader.hasNext()) {
                xmlReader.next();
                switch (xmlReader.getEventType()) {
                    case 2:
                        return localizedSource;
                }
            }
            return localizedSource;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localizedSource;
    }
}
