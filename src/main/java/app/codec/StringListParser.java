/*
 * Runs a content-stream parse over raw bytes only to collect strings: each operator of slot type
 * 70 adds one decoded string to a list that parse returns, and no node result is built.
 */
package app.codec;

import java.util.ArrayList;

final class StringListParser extends ContentStreamParser {
    
    private ArrayList<String> values;

    private StringListParser(byte[] bytes) throws Exception {
        super(new MetafileInfo(bytes), new RenderSettings(null));
    }

    @Override
    protected final void begin() {
    }

    static ArrayList<String> parse(byte[] bytes) throws Exception {
        StringListParser p = new StringListParser(bytes);
        // The list must exist before parsing, because processOperator appends to it during parse.
        p.values = new ArrayList<String>();
        p.parse(false, true);
        return p.values;
    }

    @Override
    protected final void processOperator() throws Exception {
        if (this.slot.getType() == 70) {
            int i = this.reader.readInt();
            String str = HashProvider.getDefault().getString(this.reader.readBytes(i));
            // The last character is dropped
            Lists.addAndGetIndex(this.values, str.substring(0, str.length() - 1));
        }
    }

    @Override
    protected final StyledNode result() {
        return null;
    }
}
