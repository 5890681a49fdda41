/*
 * Contract for taking a version, visiting a DataStream and storing named byte entries.
 */
package app.codec;

interface EntryWriter
{
	public abstract void setVersion(int version);

	public abstract void visit(DataStream source) throws Exception;
	
	public abstract void putEntry(String name, byte[] data);
}
