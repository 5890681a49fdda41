package app.codec;

import java.util.ArrayList;

final class SegmentRenderer implements PathSource {
    private PointHolder context;
    private ContextProvider settings;
    private ArrayList glyphs;
    private ArrayList runs = new ArrayList();

    public SegmentRenderer(PointHolder context, ContextProvider settings) {
        this.context = context;
        this.settings = settings;
    }

    /**
     * Builds glyphs from the block and groups them into runs using the block style and d. Until
     * this runs, runs is empty, so emit draws nothing and buildPath returns an empty node.
     */
    public final void layout(double d) throws Exception {
        glyphs = new AnnotationCollector(settings).parse(context);
        ListTransformer transformer = settings.getListTransformer();
        SingleUseValue value = new SingleUseValue(context.getCurveParams(), d);
        runs = transformer.transform(glyphs, value);
    }

    @Override
    public final void emit(PathPainter pathWriter) {
        // Every line is placed with the block's line spacing (getMax) and its left (getY, the
        // leading margin) and right (getX, the trailing margin) indents; only the alignment
        // (getCount) can differ, and only for the last line.
        for (int i = 0; i < runs.size(); i++) {
            Renderable run = (Renderable) runs.get(i);
            double offset = i != 0 ? context.getCurveParams().getY() : context.getCurveParams().getY() + 0.0d;
            // the last line of a justified (3) block is not justified
            pathWriter.drawArc(run, context.getCurveParams().getMax(), offset, context.getCurveParams().getX(),
                    i == runs.size() - 1 && context.getCurveParams().getCount() == 3 ? 0 : context.getCurveParams().getCount());
        }
    }

    @Override
    public final PointHolder getPath() {
        return context;
    }

    /**
     * Only visible runs add their resource, so the returned node may have no children.
     */
    public final ShapeNode buildPath() throws Exception {
        NodeContainer path = new StyledNode();
        for (Renderable next : (ArrayList<Renderable>) runs) {
            if (next.isVisible()) {
                path.append(next.getResource());
            }
        }
        return path;
    }
}
