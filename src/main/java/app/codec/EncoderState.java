/*
 * Tracks two things for an expression encoder working through a template: the output format at the
 * root and a stack of open band and chart sequences. Every push must be undone by a pop of the
 * same object, in reverse order.
 */
package app.codec;

import java.util.ArrayDeque;

/**
 * What an expression encoder keeps across a template: the sequences of the bands and charts
 * open at the current place, innermost on top.
 */
final class EncoderState {
    private final Tracker tracker = new Tracker();
    private final Root root = new Root();

    final Tracker getTracker() {
        return this.tracker;
    }

    final Root getRoot() {
        return this.root;
    }

    /**
     * The template's top level: the format it is encoded in (stored as given).
     */
    static final class Root {
        private EncodingMode format;

        final void setFormat(EncodingMode format) {
            this.format = format;
        }
    }

    /**
     * The open sequences. Each is popped by the end of the band or chart that pushed it, so
     * begins and ends must nest.
     */
    static final class Tracker {
        private final ArrayDeque<Object> open = new ArrayDeque<Object>();

        final void push(Object sequence) {
            this.open.push(sequence);
        }

        final void pop(Object sequence) {
            // Identity comparison: the top must be the very object the matching begin pushed, so
            // an end whose sequence isn't on top throws before anything is removed.
            if (this.open.peek() != sequence) {
                throw new ParseStateException("A band or chart end does not match its begin.");
            }
            this.open.pop();
        }
    }
}
