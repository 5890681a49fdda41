/*
 * Abstract base holding output settings for a text item, such as resource location, image quality
 * and render mode, plus metafile options derived from the owning ResourceProvider. Setters store
 * values as given; setJpegQuality is the only one that checks a range, and the callback getter
 * never returns null.
 */
package app.codec;

public abstract class TableBase extends ItemBase implements TextItem
{
    private boolean visible = true;
    /**
     * Defaults to 95; setJpegQuality keeps it within 0 to 100 inclusive.
     */
    private int jpegQuality = 95;
    private ObjectVisitor2 resourceCallback = NoOpListener.INSTANCE;
    private String resourceFolder;
    private String creator;
    private String resourceFolderAlias;
    private boolean showPageBorder;
    private boolean prettyPrint;
    private ResourceProvider owner;
    private ParseState metafileOptions;
    /**
     * Defaults to 1; see getRenderMode for the meanings.
     */
    private int renderMode = 1;

    protected TableBase(ResourceProvider owner)
    {
        this.owner = owner;
        // The options are built from the same owner; setMetafileOptions can replace them later,
        // including with null.
        this.metafileOptions = new ParseState(owner);
    }

    @Override
    public final String getResourceFolder()
    {
        return resourceFolder;
    }

    @Override
    public final void setResourceFolder(String resourceFolder)
    {
        this.resourceFolder = resourceFolder;
    }

    public final void setJpegQuality(int value)
    {
        // Both ends are allowed: 0 and 100 pass, while -1 and 101 throw.
        if (value < 0 || value > 100)
            throw new IllegalArgumentException("value");

        this.jpegQuality = value;
    }

    @Override
    public final void setResourceFolderAlias(String value)
    {
        resourceFolderAlias = value;
    }

    public final ObjectVisitor2 getResourceCallback()
    {
        // setResourceCallback accepts null, so the no-op listener is put back here and callers
        // always get a listener.
        if (resourceCallback == null)
            resourceCallback = NoOpListener.INSTANCE;

        return resourceCallback;
    }

    @Override
    public final String getResourceFolderAlias()
    {
        return resourceFolderAlias;
    }

    public final boolean isShowPageBorder()
    {
        return showPageBorder;
    }

    public final ParseState getMetafileOptions()
    {
        return metafileOptions;
    }

    public final ResourceProvider getOwner()
    {
        return owner;
    }

    public final void setShowPageBorder(boolean value)
    {
        showPageBorder = value;
    }

    public final boolean isVisible()
    {
        return visible;
    }

    public final void setResourceCallback(ObjectVisitor2 value)
    {
        resourceCallback = value;
    }

    public final void setCreator(String value)
    {
        creator = value;
    }

    public final int getJpegQuality()
    {
        return jpegQuality;
    }

    public final void setVisible(boolean value)
    {
        visible = value;
    }

    public final void setMetafileOptions(ParseState value)
    {
        metafileOptions = value;
    }

    public final String getCreator()
    {
        return creator;
    }

    /**
     * How text is written into SVG output: 0 as SVG fonts, 1 as text in installed fonts, 2 as
     * glyph paths.
     */
    public final int getRenderMode()
    {
        return renderMode;
    }

    public final void setRenderMode(int value)
    {
        renderMode = value;
    }

    public final boolean isPrettyPrint()
    {
        return prettyPrint;
    }

    public final void setPrettyPrint(boolean value)
    {
        prettyPrint = value;
    }

}
