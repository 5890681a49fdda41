package app.codec;

import java.util.ArrayList;
import java.util.Iterator;

final class DocumentWalker implements ThrowingTask {
	private CurveSession lexer;
	private ReverseStack markStack;
	private ArrayList listeners;
	private MetafileInfo source;
	private ResourceProvider errorHandler;
	private GdiObjectTable reader;
	private GraphicsState writer;
	private EntryNode contextHolder;

	/**
	 * b selects an empty reader; otherwise the reader is sized by the source header. The reader
	 * must exist before GraphicsState, which takes it. contextHolder is the first listener.
	 */
	public DocumentWalker(final MetafileInfo source, final boolean b, final ResourceProvider errorHandler) {
		this.markStack = new ReverseStack();
		this.listeners = new ArrayList();
		this.source = source;
		this.errorHandler = errorHandler;
		this.reader = new GdiObjectTable(b, errorHandler);
		if (b) {
			this.reader.initEmpty();
		} else {
			this.reader.init(source.getHeaderSize());
		}
		this.writer = new GraphicsState(this.reader, source, b, errorHandler);
		this.contextHolder = new EntryNode(Bounds.fromIntRect(source.getBounds()), this.writer.getRenderer(), this.writer.getGraphics());
		Lists.addAndGetIndex(this.listeners, this.contextHolder);
	}

	public final CurveSession getLexer() {
		return this.lexer;
	}

	public final void notifyStart(final ShapeNode shapeNode) throws Exception {
		final Iterator<LayoutListener> iterator = this.listeners.iterator();
		while (iterator.hasNext()) {
			iterator.next().exitSpan(shapeNode);
		}
	}

	public final EntryNode getContext() {
		return this.contextHolder;
	}

	public final void notifyEnd(final ShapeNode shapeNode) throws Exception {
		final Iterator<LayoutListener> iterator = this.listeners.iterator();
		while (iterator.hasNext()) {
			iterator.next().enterSpan(shapeNode);
		}
	}

	/**
	 * Does nothing on an empty stack. The popped snapshot is executed even when restore throws.
	 */
	public final void popMark() {
		if (this.markStack.size() == 0) {
			return;
		}
		final ExecutionContext executionContext = (ExecutionContext) this.markStack.pop();
		try {
			this.writer.restore(executionContext);
		} finally {
			if (executionContext != null) {
				executionContext.execute();
			}
		}
	}

	/**
	 * The lexer starts from contextHolder's chain and is notified after it, in registration order.
	 */
	public final void startLexer() throws Exception {
		(this.lexer = new CurveSession(Bounds.fromIntRect(this.source.getBounds()), this.writer.getRenderer(), this.writer.getGraphics(), this.errorHandler)).submitRequest(this.contextHolder.getChain());
		Lists.addAndGetIndex(this.listeners, this.lexer);
	}

	public final GraphicsState getWriter() {
		return this.writer;
	}

	public final void notifyFinish() {
		final Iterator<LayoutListener> iterator = this.listeners.iterator();
		while (iterator.hasNext()) {
			iterator.next().finishLayout();
		}
	}

	public final GdiObjectTable getReader() {
		return this.reader;
	}

	public final void pushMark() {
		final ExecutionContext snapshot = this.writer.snapshot();
		this.markStack.push(snapshot);
	}

	@Override
	public final void execute() {
		this.writer.execute();
		this.writer = null;
		while (this.markStack.size() > 0) {
			((ExecutionContext) this.markStack.pop()).execute();
		}
		if (this.lexer != null) {
			this.lexer.execute();
			this.lexer = null;
		}
	}

	public final ResourceProvider getErrorHandler() {
		return this.errorHandler;
	}
}
