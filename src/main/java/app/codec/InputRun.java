/*
 * A holder with no logic. Both references are stored as given and returned by the getters, so the
 * levels object stays shared with whoever built the run.
 */
package app.codec;

/**
 * A run of text given to BidiReorder, with the stack of explicit embeddings it sits in: each entry
 * 0 for a left-to-right and 1 for a right-to-left embedding, outermost first.
 */
public final class InputRun {
    private final String text;
    private final IntArrayHolder levels;

    public InputRun(String text, IntArrayHolder levels) {
        this.text = text;
        this.levels = levels;
    }

    public String getText() {
        return this.text;
    }

    public IntArrayHolder getLevels() {
        return this.levels;
    }
}
