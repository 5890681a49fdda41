package app.codec;

final class RenderContext
{
	private float dpiX;
	private float dpiY;
	private DataStream host;
	private Reporter status;
	private BlockWriter2 emfWriter;
	private DrawCommandWriter commandWriter;
	private ColorState colorState;
	private BlockWriter2 blockWriter;
	private EmfPlusRecordWriter writer;
	
	/**
	 * The EMF+ record writer shared by the block writer and the EMF writer.
	 */
	public final EmfPlusRecordWriter getWriter()
	{
		return this.writer;
	}
	
	public final ColorState getColorState()
	{
		return this.colorState;
	}
	
	public final float getDpiX()
	{
		return this.dpiX;
	}
	
	public final float getDpiY()
	{
		return this.dpiY;
	}
	
	public final BlockWriter2 getEmfWriter()
	{
		return this.emfWriter;
	}
	
	public final DrawCommandWriter getCommandWriter()
	{
		return this.commandWriter;
	}
	
	public final DataStream getHost()
	{
		return this.host;
	}
	
	public final void setStatus(final String value)
	{
		// Status text goes to the reporter with the fixed arguments 2 and 6. By default NullLogger
		// discards it.
		this.status.report(2, 6, value);
	}
	
	public final BlockWriter2 getBlockWriter()
	{
		return this.blockWriter;
	}
	
	public RenderContext(final DataStream host, final float dpiX, final float dpiY) throws Exception
	{
		this.dpiX = dpiX;
		this.dpiY = dpiY;
		this.host = host;
		// One writer is shared by the block writer and the EMF writer, so both write into the
		// same stream.
		final var writer = new EmfPlusRecordWriter(host);
		this.writer = writer;
		this.blockWriter = new BlockWriter2(writer);
		this.emfWriter = new BlockWriter2(writer);
		// These receive this before status is assigned, so setStatus must not be reached from
		// their constructors.
		this.commandWriter = new DrawCommandWriter(this);
		this.colorState = new ColorState(this);
		this.status = NullLogger.INSTANCE;
	}
}
