/*
 * Holds a page's nullable font, link and image ids, each replaced wholesale by its setter, plus a
 * dirty flag that markDirty sets and no method here clears.
 */
package app.codec;

public final class PageState implements Cloneable
{
    private Integer fontId;
    private Integer linkId;
    private Integer imageId;
    private boolean dirty;

    public final void setFontId(Integer fontId)
    {
        this.fontId = fontId;
    }

    public final void markDirty()
    {
        dirty = true;
    }

    public final void setLinkId(Integer linkId)
    {
        this.linkId = linkId;
    }

    public final void setImageId(Integer imageId)
    {
        this.imageId = imageId;
    }
}
