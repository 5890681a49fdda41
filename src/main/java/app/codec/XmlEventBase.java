/*
 * Base for parse events that keep the locator they were created at, exposed through Sized.getSize.
 * Subclasses supply the event type that toString prints, such as [Stax Event #1].
 */
package app.codec;

public abstract class XmlEventBase implements Sized {

    @Deprecated
    protected final ParseLocator location;

    public abstract int getEventType();

    protected XmlEventBase(ParseLocator location) {
        this.location = location;
    }

    @Override
    public ParseLocator getSize() {
        return this.location;
    }

    @Override
    public String toString() {
        return "[Stax Event #" + getEventType() + "]";
    }

    protected static boolean equalsNullSafe(String left, String right) {
        // Null and the empty string count as equal, so ("", null) is true and ("a", null) is
        // false; two non-empty strings are compared with equals.
        if (left == null || left.length() == 0) {
            return right == null || right.length() == 0;
        } else if (right != null) {
            return left.equals(right);
        } else {
            return false;
        }
    }
}
