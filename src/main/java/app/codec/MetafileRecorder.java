/*
 * Holds a Session reference from construction until close sets it to null, and close may be called
 * any number of times.
 */
package app.codec;

/**
 * Keeps the records a {@link Session} has read for the length of the session; the session closes
 * it at the end of every run, which lets go of what it holds.
 */
final class MetafileRecorder {
    private Session session;

    MetafileRecorder(Session session) {
        this.session = session;
    }

    /**
     * Lets go of the session. Closing again does nothing.
     */
    final void close() {
        session = null;
    }
}
