/*
 * Writes one resource as a streamed object named by the callback helper's next image name, taken
 * at construction.
 */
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
        super(componentHolder.getCallbackHelper().nextImageName());
        this.resource = resource;
    }

    /**
     * Writes the resource through getWriter() first, then the base class body.
     */
    @Override
    final void writeBody(XlEncoder writer) throws Exception
    {
        (new ResourceWriter(getWriter())).write(resource);
        // The resource goes out through getWriter() before the base body is written to the given
        // writer.
        super.writeBody(writer);
    }
}
