/*
 * Parses a content stream and hands records to a Session created in begin, which reads and renders
 * them. finish runs that session once and then releases it.
 */
package app.codec;

final class SessionCommand extends ContentStreamParser implements ThrowingTask {
	private Session session;

	public SessionCommand(MetafileInfo metafile, RenderSettings settings) {
		super(metafile, settings);
	}

	@Override
	protected final void processOperator() throws Exception {
		// Only slot type 70 reaches the record reader, which receives the parser's validation and
		// tracing flags.
		if (slot.getType() != 70) {
			return;
		}

		session.getWriter().readRecords(isValidating(), isTracing());
	}

	@Override
	protected final void finish() throws Exception {
		Session current = session;
		if (current != null) {
			current.execute();
			// Dropping the session makes a later finish or execute do nothing.
			session = null;
		}
	}

	@Override
	protected final StyledNode result() {
		return session.getIoHandler().getDrawer().getChain();
	}

	@Override
	public final void execute() throws Exception {
		finish();
	}

	@Override
	protected final void begin() {
		session = new Session(getMetafileInfo(), getSource());
	}
}
