package app.codec;

import java.util.HashMap;

public class XmlPullReader {
    private XmlTextReader reader;

    public XmlPullReader(DataStream stream) throws Exception {
        this(stream, true);
    }

    public final boolean advance() {
        return this.reader.advance();
    }

    public final double getDoubleAttribute(String name, double defaultValue) {
        String value = this.getAttributeOr(name, null);
        return value == null ? defaultValue : FloatFormatter.parseDoubleOrZero(value);
    }

    public final int getIntAttribute(String name, int defaultValue) {
        String value = this.getAttributeOr(name, null);
        return value != null ? FloatFormatter.hashString(value) : defaultValue;
    }

    public final String getLocalName() {
        return this.reader.getLocalName();
    }

    public final String getName() {
        return this.reader.getQualifiedName();
    }

    public final String getNamespaceURI() {
        return this.reader.getNamespaceUri();
    }

    public final int getNodeType() {
        return this.reader.readChar();
    }

    public final XmlTextReader getReader() {
        return this.reader;
    }

    public final String getValue() {
        return this.reader.getValue();
    }

    public static boolean parseXmlBoolean(String text) {
        return !("1".equals(text)) && !("true".equals(text)) ? "t".equals(text) : true;
    }

    public final String getPrefix() {
        return this.reader.getPrefix();
    }

    public boolean getBooleanValue() {
        return XmlPullReader.parseXmlBoolean(this.reader.getValue());
    }

    public final double getDoubleValue() {
        return FloatFormatter.parseDoubleOrZero(this.reader.getValue());
    }

    public final int getIntValue() {
        return FloatFormatter.hashString(this.reader.getValue());
    }

    public final int getUnsignedIntValue() {
        return ((int)(FloatFormatter.parseLong(this.reader.getValue()) & 0xffffffffL));
    }

    public final String readString() {
        return this.reader.nextText();
    }

    public final boolean isEmptyElement() {
        return this.reader.hasMore();
    }

    public final String readText() {
        return this.readTextWithFilter(null, null);
    }

    public final String readTextWithFilter(StringMapper mapper, Scope scope) {
        String text = XmlUtils.serialize(this.reader, mapper, scope);
        while(this.reader.readChar() == 6 || (this.reader.readChar() == 4) || (this.reader.readChar() == 5) || (this.reader.readChar() == 24)) {
            this.reader.advance();
        }

        return text;
    }

    public final boolean readTextBoolean() {
        return FloatFormatter.parseBoolean(this.reader.nextText());
    }

    public final int readTextInt() {
        return FloatFormatter.hashString(this.reader.nextText());
    }

    public final String readTextUnescaped() {
        return this.reader.nextText().replace("_x000d_", "\r").replace("_x000D_", "\r").replace("_x000b_", "\u000B").replace("_x000B_", "\u000B");
    }

    public XmlPullReader(DataStream stream, boolean readFirst) throws Exception {
        super();
        stream.seekTo(0L);
        this.reader = XmlUtils.createNavigator(stream);
        if(readFirst) {
            this.reader.nextToken();
        }
    }

    public final String getAttribute(String name) {
        return this.reader.resolveNamespace(name);
    }

    public final String getAttributeOr(String name, String defaultValue) {
        while(true) {
            if(!(this.reader.nextAttribute())) {
                break;
            }

            if(!(StringCompare.equalsNullSafe(this.reader.getLocalName(), name))) {
                continue;
            }

            defaultValue = this.reader.getValue();
            break;
        }

        this.reader.skipLine();
        return defaultValue;
    }

    public final boolean getBooleanAttribute(String name, boolean defaultValue) {
        String value = this.getAttributeOr(name, null);
        return value == null ? defaultValue : XmlPullReader.parseXmlBoolean(value);
    }

    public final boolean hasNextAttribute() {
        return this.hasNextNonNamespaceAttribute(true);
    }

    public final boolean hasChildNamed(String name) {
        return this.hasNodeOfFlags(name, 0);
    }

    public final boolean isAttributeNamed(String name) {
        if(this.reader.readChar() == 2) {
            return StringCompare.equalsNullSafe(this.reader.getLocalName(), name);
        }

        return false;
    }

    public final ObjectAttribute getObjectAttribute(String name, ObjectAttribute defaultValue) {
        String value = this.getAttributeOr(name, null);
        if(StringChecks.hasText(value)) {
            defaultValue = new ObjectAttribute(value);
        }

        return defaultValue;
    }

    public XmlPullReader(String xml, HashMap options) {
        super();
        this.reader = XmlUtils.newNavigator(xml, options);
        this.reader.nextToken();
    }

    public final boolean hasNextNonNamespaceAttribute(boolean skipNamespaces) {
        while(this.reader.nextAttribute()) {
            if(!("xmlns".equals(this.reader.getPrefix())) || !skipNamespaces) {
                return true;
            }
        }

        return false;
    }

    // Scans forward for a node of one of the kinds selected by flags, stopping at the named end node.
    public final boolean hasNodeOfFlags(String name, int flags) {
        this.reader.skipLine();
        if(this.reader.hasMore()) {
            if(StringCompare.equalsNullSafe(this.reader.getLocalName(), name)) {
                return false;
            }
        }

        while(this.reader.advance()) {
            switch(this.reader.readChar()) {
                case 1: {
                    return true;
                }
                case 2: {
                    if(this.isAttributeNamed(name)) {
                        return false;
                    }

                    break;
                }
                case 3: {
                    if((flags & 8) != 0) {
                        return true;
                    }

                    break;
                }
                case 4:
                case 12: {
                    if((flags & 1) != 0) {
                        return true;
                    }

                    break;
                }
                case 6: {
                    if((flags & 4) != 0) {
                        return true;
                    }

                    break;
                }
                case 9: {
                    if((flags & 16) != 0) {
                        return true;
                    }

                    break;
                }
                case 24: {
                    if((flags & 2) != 0) {
                        return true;
                    }

                    break;
                }
                default: {
                    break;
                }
            }
        }

        return false;
    }

    public void skipElement() {
        this.reader.skipLine();
        if(this.reader.hasMore()) {
            return;
        }

        String name = this.reader.getLocalName();
        while(!this.isAttributeNamed(name)) {
            this.reader.advance();
            if(this.reader.readChar() != 1) {
                continue;
            }

            TokenReader cursor = this.reader;
            cursor.skipLine();
            if(cursor.readChar() == 1 && !cursor.hasMore()) {
                int depth = cursor.currentChar();
                // skip everything nested deeper than the current node
                while(cursor.advance() && depth < cursor.currentChar()) {
                }

                if(cursor.readChar() == 2) {
                    cursor.advance();
                }

                continue;
            }

            cursor.advance();
        }
    }
}
