/*
 * initialize wraps each PointHolder in the source's item list in a SegmentRenderer laid out to the
 * painter's length, then emits the renderers in order onto one shared PathPainter. build later
 * appends each renderer's path into one StyledNode, so initialize must run first.
 */
package app.codec;

import java.util.ArrayList;

/**
 * Sequence renderer.
 * <p>
 * 序列渲染器。
 *
 */
public final class SequenceBuilder 
{
    private PdfElementSource builder;
   private PathPainter context;
    private SegmentRenderer[] nodes;
    private ContextProvider factory;
    
    public final StyledNode build() throws Exception 
    {
        StyledNode path = new StyledNode();
        for (SegmentRenderer node : nodes)
        {
            path.append(node.buildPath());
        }
        return path;
    }
    
    public final void initialize(PdfElementSource builder, ContextProvider factory) throws Exception 
    {
        this.builder = builder;
        this.factory = factory;
        this.context = factory.getPathPainter();
        ArrayList list = builder.getItems();
        nodes = new SegmentRenderer[list.size()];

        for (int i = 0; i < list.size(); i++)
        {
            // Every item must be a PointHolder, or the cast throws.
            PointHolder path = (PointHolder)list.get(i);
            SegmentRenderer node = new SegmentRenderer(path, factory);

            node.layout(context.getLength());
            nodes[i] = node;
        }

        PathPainter painter = context;

        for (int i = 0; i < nodes.length; i++)
        {
            PathSource node = nodes[i];
            PointHolder path = node.getPath();
            double yStart = path.getCurveParams().getMin().scaleFor(path);
            double yEnd = path.getCurveParams().getMid().scaleFor(path);

            // For three segments: the first emits and then sets X; the second sets Y, emits and
            // sets X; the third sets Y and emits.
            if (i != 0)
            {
                painter.setY(yStart);
            }
            node.emit(painter);
            if (i != nodes.length - 1)
            {
                painter.setX(yEnd);
            }
        }
        // The painter's index is set only after every segment has been emitted.
        this.context.setIndex(builder.getCounter().count());
    }
}
