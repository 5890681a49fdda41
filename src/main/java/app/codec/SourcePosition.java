package app.codec;

/**
 Position in a parsed source together with the name it belongs to.
 */
final class SourcePosition
{
	/**
	 * Argument order is line, name, column. Parent is not set here and stays null until setParent.
	 */
	public SourcePosition(int line, String name, int column)
	{
		this.line = line;
		this.name = name;
		this.column = column;
	}

	public final String getName() {
		return name;
	}

	public final int getLine() {
		return line;
	}

	public final int getColumn() {
		return column;
	}

	public final AbstractContainer getParent() {
		return parent;
	}

	public final void setParent(AbstractContainer value) {
		parent = value;
	}

	private String name;
	private int line;
	private int column;
	private AbstractContainer parent;
}
