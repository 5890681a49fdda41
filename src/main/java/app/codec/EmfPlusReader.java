/*
 * Renders each record with a new SessionCommand over the input and renderer. The command parses
 * using the state's level-zero and flag bits and executes in a finally block, so it runs even when
 * parsing throws.
 */
package app.codec;

/**
 * Renders an EMF+ picture: the EMF+ records carried in its comment records are played through a
 * {@link Session}.
 */
final class EmfPlusReader extends MetafileReader2 {
    EmfPlusReader(MetafileInfo input, RenderSettings settings) {
        super(input, settings);
    }

    @Override
    protected final StyledNode renderRecord(ParseState state) throws Exception {
        SessionCommand command = new SessionCommand(getInput(), renderer);
        try {
            return command.parse(state.isLevelZero(), state.isFlagged());
        } finally {
            command.execute();
        }
    }
}
