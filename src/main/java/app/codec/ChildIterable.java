/*
 * Drives a loop over a TypedPair: the first element is evaluated to an Iterable, and the second
 * receives each element as it is taken. iterator starts a run and resets the shared elements and
 * empty state, which advance, hasNext and isEmpty then read. iterator must therefore be called
 * before they reflect the current sequence; before that they see an empty run.
 */
package app.codec;

import java.util.Collections;
import java.util.Iterator;

/**
 * The passes of a repeated band: each step of its iterator sets the loop variable to the next
 * element of the sequence the loop head names.
 */
final class ChildIterable {
    private final TypedPair pair;
    private Iterator elements = Collections.emptyIterator();
    private boolean empty = true;

    ChildIterable(TypedPair pair) {
        this.pair = pair;
    }

    /** Evaluates the sequence again and starts a new run of passes over it. */
    Iterator iterator() throws Exception {
        Object source = this.pair.getFirst().evaluate();
        // A null sequence counts as empty; any other value must be an Iterable, or the cast fails.
        this.elements = source == null ? Collections.emptyIterator() : ((Iterable) source).iterator();
        this.empty = !this.elements.hasNext();
        return new Iterator() {
            @Override
            public boolean hasNext() {
                return elements.hasNext();
            }

            @Override
            public Object next() {
                // The returned iterator and advance draw from the same elements, so each element
                // is handed out only once between them.
                Object element = elements.next();
                // next sets the loop variable as it goes, so the variable holds each element in
                // turn.
                pair.getSecond().setValue(element);
                return element;
            }
        };
    }

    /** Moves the current run on to the next element, when there is one. */
    void advance() {
        // At the end of a run advance does nothing, and the variable keeps the last element.
        if (this.elements.hasNext()) {
            this.pair.getSecond().setValue(this.elements.next());
        }
    }

    /** Whether the current run has passes left. */
    boolean hasNext() {
        return this.elements.hasNext();
    }

    /** Whether the sequence of the current run had no elements. */
    boolean isEmpty() {
        return this.empty;
    }
}
