/*
 * Rewrites a name character by character, escaping what fails the XML name-start test at index 0,
 * the name-char test elsewhere, and any '_' directly followed by 'x'. A builder is created only
 * when the first escape is needed.
 */
package app.codec;

/**
 * Turns any string into a valid XML name for table and column names: each character that may
 * not stand at its place, and a '_' that would read as an escape, is written as _xHHHH_.
 */
public final class NameEncoder {

    private NameEncoder() {
    }

    public static String encode(String name) {
        if (name == null || name.length() == 0) {
            return name;
        }
        // sb stays null while nothing needs escaping, so an unchanged name comes back as the same
        // instance.
        StringBuilder sb = null;
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            boolean ok = i == 0 ? XmlCharUtil.isNameStart(c) : XmlCharUtil.isNameChar(c);
            // A '_' followed by 'x' would be read back as an escape, so it is escaped itself.
            if (c == '_' && i + 1 < name.length() && name.charAt(i + 1) == 'x') {
                ok = false;
            }
            if (ok) {
                if (sb != null) {
                    sb.append(c);
                }
                continue;
            }
            if (sb == null) {
                sb = new StringBuilder(name.length() + 8);
                // The untouched prefix before the first escaped character is copied once, when the
                // builder is created.
                sb.append(name, 0, i);
            }
            // Four upper-case hex digits of the char value: the '_' of "_x" gives _x005F_, so "_x"
            // becomes "_x005F_x".
            sb.append("_x").append(String.format("%04X", (int) c)).append('_');
        }
        return sb == null ? name : sb.toString();
    }
}
