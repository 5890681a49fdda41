package app.codec;

import java.util.ArrayList;
import java.util.Iterator;

/**
* Builds drawable nodes for EMF+ drawing and filling records.
*/
final class ShapeRecordBuilder {
    private Session emfContext;

    /**
    * Creates a builder bound to a session.
    * 
    * @param context Session that holds the objects and settings.
    */
    public ShapeRecordBuilder(Session context) {
        emfContext = context;
    }

    /**
    * Sets paint and pen attributes on a graphical object.
    * 
    * @param object Graphical object.
    * @param penId ID of a pen.
    * @param graphicsState Graphical state.
    * @return Obtained object.
    * @throws Exception on unexpected processing errors.
    */
    private ClipNode processRecord(ClipNode object, int penId, LazyObjectRef graphicsState) throws Exception {
        // The cast holds because, with extra outline parts off, processRecordInternal returns
        // either null or the same ClipNode it was given.
        return (ClipNode) processRecordInternal(object, penId, graphicsState, false);
    }

    /**
    * Sets paint and pen attributes on a graphical object.
    * 
    * @param object Graphical object.
    * @param penId ID of a pen.
    * @param graphicsState Graphical state.
    * @param specialPen <b>true</b> if the pen's extra outline parts are added.
    * @return Obtained object.
    * @throws Exception on unexpected processing errors.
    */
    private ShapeNode processRecordInternal(ClipNode object, int penId, LazyObjectRef graphicsState, boolean specialPen) throws Exception {
        // A null object returns null before any pen lookup, so no pen error is reported for it.
        if (object == null) {
            return null;
        }

        // Paint is set before the pen so it stays in place on every early return below.
        applyState(object, graphicsState);

        // Integer.MAX_VALUE means no pen.
        if (penId == Integer.MAX_VALUE) {
            // Clearing the bounds here is what makes the later no-pen check return the object
            // unchanged.
            object.setStroke(null);
        }
        else {
            // Any ID other than Integer.MAX_VALUE must name a pen (OwnedFlag) in the store.
            OwnedFlag pen = (OwnedFlag) emfContext.getStore().get(penId);
            object.setStroke(pen.getOwner());
            if (pen.isEnabled() && !pen.isModified()) {
                emfContext.sendError("EmfPlusPen object uses unsupported features.");
                // Marking the pen means the unsupported-features error is sent once per pen, not
                // once per record that uses it.
                pen.markModified();
            }
        }

        // Extra outline parts are not requested.
        if (!specialPen) {
            return object;
        }

        // If pen is not used.
        if (object.getStroke() == null) {
            return object;
        }

        // Collect extra outline parts.
        ArrayList adjustments = new ArrayList();
        // The connector parts depend on the pen's mode. An empty list means the object is returned
        // unwrapped.
        RouteConnector.buildConnector(adjustments, object, object.getStroke().getPathState());
        if (adjustments.size() == 0) {
            return object;
        }

        // The adjusted object is appended first, ahead of the extra parts.
        ClipNode region = ToneAdjuster.apply(object, object.getStroke().getPathState());

        // Create a new object.
        StyledNode result = new StyledNode();
        // The result is a group rather than a ClipNode, which is why only the WithClip path can
        // return it.
        result.append(region);

        // Add the extra outline parts.
        for (Iterator it = adjustments.iterator(); it.hasNext(); ) {
            result.append((ClipNode) it.next());
        }
        return result;
    }

    /**
    * Creates a node that draws text glyph by glyph.
    * 
    * @param text Text to draw.
    * @param font Font.
    * @param points Array of points.
    * @param graphicsState Graphical state.
    * @param flags Drawing flags.
    * @param matrix Transformation matrix.
    * @return Drawn text, or <b>null</b> if the matrix is singular or the text is empty.
    */
    public static StyledNode createStyledText(String text, Font font, long[] points, LazyObjectRef graphicsState, int flags, AffineMatrix matrix) {
        // If matrix is incorrect or text is empty.
        if (MathUtils.approxEquals(matrix.getDeterminant(), 0.0)) {
            // A singular matrix has no inverse, and the points are mapped through the inverse
            // below.
            return null;
        }
        // Both null returns happen before the matrix is rotated, so on them the matrix is left
        // unchanged.
        if (!PdfUtils.hasText(text)) {
            return null;
        }

        // Resolve brush.
        Brush brush = graphicsState.resolve();

        // If text is drawn vertically.
        if ((flags & 0x0002) != 0) {
            // This rotation changes the caller's matrix, and that same matrix becomes the node's
            // layout info.
            matrix.rotate(90);
            // Shifts the points left by the font descent before the inverse mapping.
            AffineMatrix transform = new AffineMatrix(1, 0, 0, 1, -font.getDescent(), 0f);
            transform.transformPoints(points);
        }

        // Transform points by the inverse matrix.
        matrix.invert().transformPoints(points);

        // Copy text points.
        LongArrayList textPoints = new LongArrayList();
        int index = 0;

        // Only the first point is given; the others follow from character widths.
        if ((flags & 0x0004) != 0) {

            // Only points[0] is read in this mode, so the array needs at least one entry.
            long point = points[0];

            // Fill all text points.
            for (Iterator it = new CodePointIterator(text).iterator(); it.hasNext(); ) {
                // Hold current point.
                int codePoint = (Integer) it.next();
                textPoints.add(point);

                float chWidth = font.getCharWidth(codePoint);

                // Advance by the character width.
                float x = Float.intBitsToFloat((int) point);
                float y = PointPacking.highFloat(point);
                point = PointPacking.packFloats(x + chWidth, y);
            }
        }
        else {
            // Fill all text points.
            int pointIndex = 0;
            for (Iterator it = new CodePointIterator(text).iterator(); it.hasNext(); ) {

                // Hold current point.
                int codePoint = (Integer) it.next();
                // Points are indexed per UTF-16 unit, so "a", a supplementary character and then
                // "b" read points[0], points[1] and points[3]. The array needs as many entries as
                // the string has chars.
                long point = points[pointIndex];
                textPoints.add(point);

                // Supplementary characters take two points.
                pointIndex += (CodePoints.isSupplementary(codePoint)) ? 2 : 1;
            }
        }

        // Save text.
        StyledNode list = new StyledNode();
        list.setTransform(matrix);

        // This pass yields the same code points as the one that filled textPoints, so index stays
        // aligned with them.
        for (Iterator it = new CodePointIterator(text).iterator(); it.hasNext(); ) {
            // Hold current point.
            int codePoint = (Integer) it.next();
            long point = textPoints.get(index);

            // Each node holds a single code point, which may be two chars.
            TextNode text_item = new TextNode(font, brush, point, CodePoints.codePointToString(codePoint));

            list.append(text_item);
            index++;
        }

        return list;
    }

    /**
    * Sets paint and pen attributes on a graphical object, adding the pen's extra outline parts.
    * 
    * @param object Graphical object.
    * @param penId ID of a pen.
    * @param graphicsState Graphical state.
    * @return Obtained object.
    * @throws Exception on unexpected processing errors.
    */
    private ShapeNode processRecordWithClip(ClipNode object, int penId, LazyObjectRef graphicsState) throws Exception {
        return processRecordInternal(object, penId, graphicsState, true);
    }

    /**
    * Sets the paint of an object from the graphical state.
    * 
    * @param object Graphical object.
    * @param graphicsState Graphical state, or <b>null</b> for no paint.
    */
    private static void applyState(ClipNode object, LazyObjectRef graphicsState) {
        // If there is no brush.
        if (graphicsState == null) {
            object.setPaint(null);
        }
        else {
            // Create paint using brush.
            object.setPaint(graphicsState.resolve());
        }
    }

    /**
    * Creates a node for an EMF+ fill object.
    * 
    * @param brushId Holder of the content key.
    * @param bounds Oblong borders.
    * @param bgId Object ID.
    * @param freeData Points.
    * @return Created node.
    * @throws Exception on unexpected processing errors.
    */
    public final StyledNode createFillRecord(LazyKeyHolder brushId, Bounds bounds, int bgId, long[] freeData) throws Exception {
        // Translate object coordinates.
        Bounds shape_bounds = emfContext.getStore().transformRect(bounds, bgId);

        StyledNode list = new StyledNode();

        // Store new object.
        list.append(brushId.getKey());
        list.setTransform(AffineMatrix.fromRect(shape_bounds, freeData));
        list.setClip(ClipNode.fromRect(shape_bounds));
        return list;
    }

    /**
    * Creates a node for an EMF+ path object.
    * 
    * @param shapes Rectangles of the path.
    * @param penId ID of a pen.
    * @param graphicsState Graphical state.
    * @return Created node.
    * @throws Exception on unexpected processing errors.
    */
    public final ClipNode createPathRecord(Bounds[] shapes, int penId, LazyObjectRef graphicsState) throws Exception {
        // Save shape.
        ClipNode result = new ClipNode();
        for (Bounds bounds : shapes) {
            // Each rectangle becomes its own part of the path. An empty array still goes through
            // pen processing.
            result.append(LongRangeList.fromRect(bounds));
        }

        return processRecord(result, penId, graphicsState);
    }

    /**
    * Creates a node for an EMF+ drawPath object.
    * 
    * @param penId Holder of the content key.
    * @param bounds Oblong borders.
    * @param pathId Object ID.
    * @param bgId Target rectangle.
    * @return Created node.
    * @throws Exception on unexpected processing errors.
    */
    public final StyledNode createDrawPathRecord(LazyKeyHolder penId, Bounds bounds, int pathId, Bounds bgId) throws Exception {
        // Translate object coordinates.
        Bounds shape_bounds = emfContext.getStore().transformRect(bounds, pathId);

        StyledNode list = new StyledNode();

        // Store new object.
        list.append(penId.getKey());
        list.setTransform(AffineMatrix.fromRects(shape_bounds, bgId));
        list.setClip(ClipNode.fromRect(shape_bounds));
        return list;
    }

    /**
    * Creates a node for an EMF+ <b>DrawString</b>
    * object.
    * 
    * @param string String to draw.
    * @param point Layout rectangle.
    * @param sfId Graphical string format ID.
    * @param graphicsState Graphical state.
    * @param fontId Graphical font ID.
    * @return Created node, or <b>null</b> if the font is missing.
    * @throws Exception on unexpected processing errors.
    */
    public final StyledNode createDrawStringRecord(String string, Bounds point, int sfId, LazyObjectRef graphicsState, int fontId) throws Exception {
        // Resolve a font.
        TileCache graphicFont = (TileCache) emfContext.getStore().get(fontId);
        if (graphicFont == null) {
            // A missing font returns null before any warning or flag is raised.
            return null;
        }
        Font font = graphicFont.resolveFont(emfContext);
        // Resolve the string format.
        FontHeader formatInfo = (FontHeader) emfContext.getStore().get(sfId);
        if (formatInfo == null) {
            // A missing format falls back to a default string format.
            formatInfo = new FontHeader();
        }

        // Resolve brush.
        Brush brush = graphicsState.resolve();
        // Right to left text is not supported.
        if (formatInfo.hasBit0()) {
            emfContext.getSettings().report(2, 3, "Right to left direction for '{0}' record is not supported.", "EmfPlusDrawString");
            // The warning and the flag are raised on every right-to-left record, not once.
            emfContext.getConfig().setStrict(true);
        }

        // Create text.
        TextRun text_run = new TextRun(string, formatInfo, brush, font, graphicFont.isClipToBounds());

        // Layout size; unlimited where the rectangle gives none.
        long location = PackedPoints.packFloats(
        (formatInfo.hasBit12() || MathUtils.approxEquals(point.getWidth(), 0.0)) ? Float.MAX_VALUE : point.getWidth(),
        (formatInfo.hasBit12() || MathUtils.approxEquals(point.getHeight(), 0.0)) ? Float.MAX_VALUE : point.getHeight());
        Bounds layoutRect;
        if (formatInfo.hasBit1()) {
            // Vertical text (bit 1) swaps the two size components, (w, h) to (h, w), and the layout
            // rectangle keeps its left point but takes the swapped size.
            location = PackedPoints.packFloats(PackedPoints.highFloat(location), Float.intBitsToFloat((int) location));
            layoutRect = new Bounds(point.getLocation(), PackedPoints.packFloats(point.getHeight(), point.getWidth()));
        } else {
            layoutRect = point;
        }

        // Generate the text.
        SequenceBuilder tb = new SequenceBuilder();
        tb.initialize(text_run, new SessionHolder(location, layoutRect, formatInfo, emfContext.getChannel()));
        StyledNode drawn = tb.build();
        // Rotate the text.
        if (formatInfo.hasBit1()) {
            // The builder may return no layout info, so an identity matrix is created before
            // rotating.
            if (drawn.getTransform() == null) {
                drawn.setTransform(new AffineMatrix());
            }
            // Rotating 90 degrees about the left point and shifting by the rectangle's width
            // turns the swapped layout back into the record's rectangle.
            drawn.getTransform().rotateAround(90.0F, point.getLocation());
            drawn.getTransform().translate(point.getWidth(), 0.0F, 1);
        }
        // Clip the text to the layout rectangle.
        if (!formatInfo.hasBit14() && !point.isEmpty()) {
            // Create container.
            StyledNode list = new StyledNode();
            // The clip uses the unswapped rectangle, even when the text was laid out swapped.
            list.setClip(ClipNode.fromRect(point));
            list.append(drawn);
            drawn = list;
        }
        return drawn;
    }

    /**
    * Creates a node for an EMF+ pie (<b>DrawPie</b>, <b>FillPie</b>).
    * 
    * @param bounds Bounds of the ellipse.
    * @param orgX Start angle in degrees.
    * @param orgY Sweep angle in degrees.
    * @param penId ID of a pen.
    * @param graphicsState Graphical state.
    * @return Created node.
    * @throws Exception on unexpected processing errors.
    */
    public final ClipNode createDrawPointRecord(Bounds bounds, float orgX, float orgY, int penId, LazyObjectRef graphicsState) throws Exception {
        // Save shape.
        ClipNode list = new ClipNode();
        LongRangeList shape = new LongRangeList();
        list.append(shape);

        // The arc of the ellipse in the rectangle, from the start angle over the sweep.
        Stroke point_bounds = new Stroke(bounds, orgX, orgY);
        shape.addFromList(point_bounds);

        // The pie's side from the arc's end to the ellipse's centre; the contour closes back to
        // the arc's start.
        PathShape polygon = new PathShape();
        polygon.getPoints().add(point_bounds.getEnd());
        polygon.getPoints().add(PointPacking.packFloats(bounds.getX() + bounds.getWidth() / 2, bounds.getY() + bounds.getHeight() / 2));
        shape.append(polygon);

        // Both the arc and the side pass through the same pen handling.
        return processRecord(list, penId, graphicsState);
    }

    /**
    * Creates a node for an EMF+ <b>DrawPoints</b>
    * object.
    * 
    * @param points Collection of points.
    * @param penId ID of a pen.
    * @return Created node.
    * @throws Exception on unexpected processing errors.
    */
    public final ShapeNode createPointsRecord(long[] points, int penId) throws Exception {
        // Create a shape object.
        ClipNode hull = PathFactory.pathFromArray(points);

        // Get a new object.
        return processRecordWithClip(hull, penId, null);
    }

    /**
    * Creates a node for an EMF+ <b>DrawCurve</b>
    * object.
    * 
    * @param points Control points.
    * @param startIndex Initial index.
    * @param segments Number of segments.
    * @param tension Degree of bending.
    * @param penId ID of a pen.
    * @return Created node.
    * @throws Exception on unexpected processing errors.
    */
    public final ShapeNode createCurveRecord(long[] points, int startIndex, int segments, float tension, int penId) throws Exception {
        // Create a shape object.
        ClipNode hull = PathFactory.interpolateCurve(points, startIndex, segments, tension);

        // Get a new object.
        return processRecordWithClip(hull, penId, null);
    }

    /**
    * Creates a node from a stored <b>EMF+</b> object.
    * 
    * @param objId Graphical object ID.
    * @param penId ID of a pen.
    * @param graphicsState Graphical state.
    * @return Obtained object, or <b>null</b> if there is no such object.
    * @throws Exception on unexpected processing errors.
    */
    public final ShapeNode createRecordFromObject(int objId, int penId, LazyObjectRef graphicsState) throws Exception {
        // Resolve graphical object.
        ClipNode toCopy = (ClipNode) emfContext.getStore().get(objId);

        // If there is no source object.
        if (toCopy == null) {
            return null;
        }

        // Make a copy for safe processing.
        return processRecordWithClip(toCopy.duplicate(), penId, graphicsState);
    }

    /**
    * Creates a node for an <b>EMF+</b> rectangle.
    * 
    * @param bounds Bounds.
    * @param penId Pen ID.
    * @param graphicsState Graphical state.
    * @return Created object.
    * @throws Exception on unexpected processing errors.
    */
    public final ClipNode createRectRecord(Bounds bounds, int penId, LazyObjectRef graphicsState) throws Exception {
        // Create a shape object.
        ClipNode hull = PathFactory.pathFromCurve(bounds);
        return processRecord(hull, penId, graphicsState);
    }

    /**
    * Creates a node for an <b>EMF+</b> arc (<b>DrawArc</b>).
    * 
    * @param bounds Bounds of the ellipse.
    * @param offsetX Start angle in degrees.
    * @param offsetY Sweep angle in degrees.
    * @param brushId Brush ID.
    * @return Created object.
    * @throws Exception on unexpected processing errors.
    */
    public final ClipNode createFillPointRecord(Bounds bounds, float offsetX, float offsetY, int brushId) throws Exception {
        // Save shape.
        ClipNode list = new ClipNode();
        LongRangeList shape = new LongRangeList();
        list.append(shape);

        // The arc of the ellipse in the rectangle, from the start angle over the sweep.
        shape.addFromList(new Stroke(bounds, offsetX, offsetY));

        // The ID goes through the pen lookup, so Integer.MAX_VALUE means no outline. A null state
        // leaves the paint unset.
        return processRecord(list, brushId, null);
    }

    /**
    * Creates a node for an EMF+ polygon object.
    * 
    * @param points Array of points.
    * @param relative <b>true</b> if polygon uses relative
    * coordinates.
    * @param brushId ID of a pen or brush.
    * @param graphicsState Graphical state.
    * @return Created node.
    * @throws Exception on unexpected processing errors.
    */
    public final ShapeNode createPolyRecord(long[] points, boolean relative, int brushId, LazyObjectRef graphicsState) throws Exception {
        // Create a shape object.
        ClipNode hull = PathFactory.pathFromPoints(points, relative);

        return processRecordWithClip(hull, brushId, graphicsState);
    }

    /**
    * Creates a node from a stored region object.
    * 
    * @param loId Region object ID.
    * @param graphicsState Graphical state.
    * @return Created object, or <b>null</b> if there is no such object.
    */
    public final ClipNode createObjectRecord(int loId, LazyObjectRef graphicsState) {
        // Resolve region.
        ClipRegion region = (ClipRegion) emfContext.getStore().get(loId);

        // Return null if there is no object.
        if (region == null) {
            return null;
        }

        // Create object.
        ClipNode list = ClipUtil.toRects(region);
        // Regions get paint only, with no pen lookup and no extra outline parts.
        applyState(list, graphicsState);

        return list;
    }

    /**
    * Creates a node for an <b>EMF+</b> closed curve.
    * 
    * @param points Control points.
    * @param tension Degree of bending.
    * @param brushId ID of a brush.
    * @param graphicsState Graphical state.
    * 
    * @return Created object.
    * @throws Exception on unexpected processing errors.
    */
    public final ClipNode createClosedCurveRecord(long[] points, float tension, int brushId, LazyObjectRef graphicsState) throws Exception {
        // Curve options.
        int start = 1;
        // The segment count equals the point count, so the curve runs from the first point through
        // the last and back to the first.
        int count = points.length;

        // Close curve.
        long[] params = new long[points.length + 3];
        System.arraycopy(points, 0, params, 1, points.length);

        // Wrap around: last point first, first two points last.
        params[0] = points[points.length - 1];
        params[points.length + 1] = params[1];
        params[points.length + 2] = params[2];

        // Get shape object.
        ClipNode shape = PathFactory.interpolateCurve(params, start, count, tension);

        // Return new object.
        return processRecord(shape, brushId, graphicsState);
    }
}
