/*
 * Replays a metafile's records through MetafilePlayer and collects the ASCII strings from two
 * record types, in record order, into a list.
 */
package app.codec;

import java.util.ArrayList;

final class StringListParser2 extends MetafilePlayer {
    private StringListParser2(byte[] data) throws Exception {
        super(new MetafileInfo(data), new RenderSettings(null));
    }

    static ArrayList<String> parseStrings(byte[] data) throws Exception {
        StringListParser2 ll = new StringListParser2(data);
        // Must be set before parse, since processRecord appends to it.
        ll.values = new ArrayList<>();
        ll.parse(false, true);
        return ll.values;
    }

    @Override
    protected final boolean processRecord() throws Exception {
        if (getRecord().getType() == 1574) {
            short branding = getReader().readShort();
            int length = 0xffff & getReader().readUShort();
            // The bytes are read only when the leading short is 15, and the last character is
            // dropped from the string.
            if (branding == 15) {
                byte[] data = getReader().readBytes(length);
                String s = HashProvider.getAscii().getString(data);
                Lists.addAndGetIndex(values, s.substring(0, s.length() - 1));
            }
        } else if (getRecord().getType() == 2610) {
            // META_EXTTEXTOUT: the y and x coordinates come before the string length.
            getReader().skip(4);
            // Used as the string's byte count; zero adds nothing.
            int dwFlags = 0xffff & getReader().readUShort();
            if (getReader().readShort() != 0)
                getReader().skip(8); // the clipping rectangle
            if (dwFlags != 0) {
                String item = HashProvider.getAscii().getString(getReader().readBytes(dwFlags));
                Lists.addAndGetIndex(values, item);
            }
        }
        return true;
    }

    private ArrayList<String> values;
}
