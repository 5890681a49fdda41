/*
 * Wraps a chart's loop head in a ChildIterable and exposes it as a raw Iterable, so each for-each
 * over the chart starts its own evaluation.
 */
package app.codec;

import java.util.Iterator;

/**
 * The items of a chart: iterating runs over the sequence of the chart's loop head and sets its
 * loop variable to each item in turn.
 */
final class ExpressionList implements Iterable {
    private final ChildIterable items;

    ExpressionList(TypedPair head) {
        this.items = new ChildIterable(head);
    }

    /** Evaluates the sequence again; an error of its expression leaves as IllegalStateException. */
    @Override
    public final Iterator iterator() {
        try {
            return this.items.iterator();
        } catch (RuntimeException e) {
            // Unchecked exceptions pass through unchanged. Checked ones are wrapped, keeping
            // message and cause, because Iterable.iterator can't declare them.
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
