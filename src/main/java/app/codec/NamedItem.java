/*
 * Option set holding a resource folder and its alias, a resource callback, a JPEG quality and
 * metafile parse options. Quality starts at 95 and is checked against 0 to 100. The metafile
 * options are built from the supplied provider, and the callback is filled in lazily so its getter
 * never returns null.
 */
package app.codec;

public final class NamedItem extends BaseOptions implements StringAccessor{
	
	private String resourceFolder;
	
	private String resourceFolderAlias;
	
	private int jpegQuality;
	
	private ParseState metafileOptions;
	
	private ObjectVisitor2 resourceCallback;

	public NamedItem(ResourceProvider provider){
		this.jpegQuality = 95;
		this.metafileOptions = new ParseState(provider);
	}
	
	@Override
	public final String getResourceFolder(){
		return this.resourceFolder;
	}
	
	@Override
	public final void setResourceFolder(final String resourceFolder){
		this.resourceFolder = resourceFolder;
	}
	
	public final void setResourceCallback(ObjectVisitor2 listener){
		this.resourceCallback = listener;
	}
	
	@Override
	public final void setResourceFolderAlias(final String resourceFolderAlias){
		this.resourceFolderAlias = resourceFolderAlias;
	}
	
	@Override
	public final String getResourceFolderAlias(){
		return this.resourceFolderAlias;
	}
	
	/**
	 * Returns the resource callback, falling back to the shared default one.
	 */
	public final ObjectVisitor2 getResourceCallback(){
		// A missing callback, including one cleared by setResourceCallback(null), is replaced with
		// NoOpListener.INSTANCE and stored.
		if(this.resourceCallback == null){ 
			this.resourceCallback = NoOpListener.INSTANCE;
		}
		return this.resourceCallback;
	}
	
	public final ParseState getMetafileOptions(){
		return this.metafileOptions;
	}
	
	/**
	 * @param jpegQuality A value between 0 and 100.
	 */
	public final void setJpegQuality(final int jpegQuality){
		// Both ends are inclusive: 0 and 100 are accepted, -1 and 101 throw.
		if(jpegQuality < 0 || jpegQuality > 100){
			throw new IllegalArgumentException("value");
		}
		this.jpegQuality = jpegQuality;
	}
	
	public final int getJpegQuality(){
		return this.jpegQuality;
	}
	
	/**
	 * Replaces the provider-built options; null is stored as given.
	 */
	public final void setMetafileOptions(final ParseState state){
		this.metafileOptions = state;
	}
	
}
