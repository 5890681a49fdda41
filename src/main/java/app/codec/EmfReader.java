/*
 * Renders one EMF record per renderRecord call by handing the input and the shared renderer to a
 * DelegatingElement, whose parse gives the node and whose execute step follows it.
 */
package app.codec;

/**
 * Renders an EMF picture: its records are played through an {@link EmfRecordParser}.
 */
final class EmfReader extends MetafileReader2 {
    EmfReader(MetafileInfo input, RenderSettings settings) {
        super(input, settings);
    }

    @Override
    protected final StyledNode renderRecord(ParseState state) throws Exception {
        DelegatingElement element = new DelegatingElement(getInput(), renderer);
        try {
            return element.parse(state.isLevelZero(), state.isFlagged());
        } finally {
            // In finally, so execute runs after parse even when parse throws; if execute throws,
            // its exception replaces the result.
            element.execute();
        }
    }
}
