package app.codec;

final class ChunkWriter
    extends StreamedObject
{
    private ResourceNode resource;

    ChunkWriter
    (
        ComponentHolder componentHolder,
        ResourceNode resource
    )
        throws Exception
    {
        super(componentHolder.getCallbackHelper().getName());
        this.resource = resource;
    }

    /**
     * Writes the resource through getWriter() first, then the base class header.
     */
    @Override
    final void writeHeader(XlEncoder writer) throws Exception
    {
        (new ResourceWriter(getWriter())).write(resource);
        super.writeHeader(writer);
    }
}
