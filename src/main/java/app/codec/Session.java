/*
 * Holds the shared state for one metafile pass: the stream reader chain, the object store and
 * helper objects. Each helper receives this session and reaches the others through its getters.
 * Running the session executes the renderer and then closes the recorder.
 */
package app.codec;

final class Session implements ThrowingTask {
	private MetafileInfo context;
	private RenderSettings config;
	private PenReader buffer;
	private RecordReader decoder;
	private MetafileRecorder recorder;
	private ByteStreamDecoder pump;
	private ShapeRenderer2 ioHandler;
	private ShapeRecordBuilder logger;
	private EmfPlusRecordReader writer;
	private DataStore store;

	public Session(MetafileInfo context, RenderSettings config) {
		this.context = context;
		this.config = config;
		// The record decoder wraps this reader, and both exist before any helper is built, so
		// helper constructors can already use them.
		buffer = new PenReader(context.getStream());
		decoder = new RecordReader(buffer);
		// The object table comes before the helpers: the brush reference keeps it from its start.
		store = new DataStore();
		// Helpers are built in this order, so a helper that asks for a later helper inside its
		// constructor gets null.
		recorder = new MetafileRecorder(this);
		pump = new ByteStreamDecoder(this);
		ioHandler = new ShapeRenderer2(this);
		logger = new ShapeRecordBuilder(this);
		writer = new EmfPlusRecordReader(this);
	}

	public final MetafileInfo getContext() {
		return context;
	}

	public final Reporter getSettings() {
		return config.getColorSpace();
	}

	public final ShapeRecordBuilder getLogger() {
		return logger;
	}

	public final DataStore getStore() {
		return store;
	}

	public final MetafileRecorder getRecorder() {
		return recorder;
	}

	public final ByteStreamDecoder getPump() {
		return pump;
	}

	public final ShapeRenderer2 getIoHandler() {
		return ioHandler;
	}

	public final ResourceProvider getChannel() {
		return config.getCanvas();
	}

	public final RecordReader getDecoder() {
		return decoder;
	}

	public final PenReader getBuffer() {
		return buffer;
	}

	public final EmfPlusRecordReader getWriter() {
		return writer;
	}

	public final void sendError(String s) {
		// The message goes to the same reporter that getSettings returns, and the settings are
		// then marked strict.
		config.getColorSpace().report(2, 3, s);
		config.setStrict(true);
	}

	@Override
	public final void execute() throws Exception {
		ShapeRenderer2 renderer = ioHandler;
		if (renderer != null) {
			renderer.execute();
		}

		// Clearing the renderer makes a repeated execute skip it, and from here on getIoHandler
		// returns null.
		ioHandler = null;
		MetafileRecorder recorderRef = recorder;
		if (recorderRef != null) {
			recorderRef.close();
		}
	}

	public final RenderSettings getConfig() {
		return config;
	}
}
