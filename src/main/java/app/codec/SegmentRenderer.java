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
        // Every run is drawn with the block's colour, offset and thickness; only the line style
        // can differ, and only for the last run.
        for (int i = 0; i < runs.size(); i++) {
            Renderable run = (Renderable) runs.get(i);
            double offset = i != 0 ? context.getStyle().getOffset() : context.getStyle().getOffset() + 0.0d;
            // the last run does not keep line style 3
            pathWriter.drawArc(run, context.getStyle().getColor(), offset, context.getStyle().getThickness(),
                    i == runs.size() - 1 && context.getStyle().getLineStyle() == 3 ? 0 : context.getStyle().getLineStyle());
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
