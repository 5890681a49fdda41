/*
 * Turns a brush into XPS fill markup according to its kind. Solid colours and linear gradients are
 * written inline. Hatches, images and kind 4 brushes all reduce to image bytes, which
 * writeBrushData registers with the document as a part and references from an ImageBrush.
 * writeGradient nests its stops inside the brush element and closes both.
 */
package app.codec;

/**
 * Writes a brush as XPS markup inside a path's Path.Fill or Path.Stroke element: a solid colour as
 * a SolidColorBrush, a linear gradient as a LinearGradientBrush, and hatches and textures as an
 * ImageBrush over the image part the document keeps for their bitmap.
 */
final class BrushWriter {
    /**
     * XPS tile modes by number (None, FlipX, FlipY, FlipXY, Tile).
     */
    private static final String[] TILE_MODES = {"None", "FlipX", "FlipY", "FlipXY", "Tile"};

    private BrushWriter() {
    }

    static void writeBrush(ContentStreamWriter2 writer, PdfDocumentBase document, Brush brush) throws Exception {
        // Each kind is cast to the class that carries its data: kind 0 to ColorSource, 1 to
        // BoundedPair, 2 to CompressedImage and 3 to StitchingFunction; a mismatched class throws
        // ClassCastException.
        switch (brush.getKind()) {
            case 0:
                writer.writeStartElement("SolidColorBrush");
                writer.writeName("Color", ((ColorSource) brush).getValue());
                writer.writeEndElement();
                break;
            case 1:
                // A hatch becomes the cached pattern bitmap for its pair, tiled (mode 4, Tile)
                // with no viewport and no transform.
                writeBrushData(writer, document, HatchPatternCache.getPattern((BoundedPair) brush), null, null, 4, null);
                break;
            case 2:
            case 4: {
                // Kind 4 brushes are rendered to an image first, as the SVG writer does.
                CompressedImage image = brush.getKind() == 4
                        ? BrushPainter.renderWithDefaults((TreeNode) brush) : (CompressedImage) brush;
                // Mode 4 tiles the image, and the image's own matrix, when present, becomes the
                // brush transform.
                writeBrushData(writer, document, image.getData(), null, null, 4, image.getMatrix());
                break;
            }
            case 3:
                writeGradient(writer, (StitchingFunction) brush);
                break;
            default:
                // Any other brush paints nothing.
                writer.writeStartElement("SolidColorBrush");
                writer.writeName("Color", RgbColor.TRANSPARENT);
                writer.writeEndElement();
                break;
        }
    }

    /**
     * An ImageBrush over the image part of data (cropped to crop when given). Without a viewport
     * the image covers its own pixel size; tileMode numbers the XPS tile mode.
     */
    static void writeBrushData(ContentStreamWriter2 writer, PdfDocumentBase document, byte[] data, BoundingBox crop,
                               Bounds viewport, int tileMode, AffineMatrix transform) throws Exception {
        // The document returns the part for these bytes and this crop, and the brush refers to
        // that part by name.
        PartEntry image = document.getCompressed(data, crop);
        int width = image.getType().getHeightTwips();
        int height = image.getType().getWidthTwips();
        writer.writeStartElement("ImageBrush");
        writer.writeAttribute("ImageSource", image.getName());
        // The Viewbox is the whole image in absolute units, so with the default viewport the image
        // maps one-to-one onto the same box.
        writer.writeMatrix("Viewbox", new Bounds(0f, 0f, width, height));
        writer.writeAttribute("ViewboxUnits", "Absolute");
        writer.writeMatrix("Viewport", viewport != null ? viewport : new Bounds(0f, 0f, width, height));
        writer.writeAttribute("ViewportUnits", "Absolute");
        // tileMode indexes TILE_MODES directly, so it must be 0 to 4.
        writer.writeAttribute("TileMode", TILE_MODES[tileMode]);
        if (transform != null) {
            writer.writeRectangle("Transform", transform);
        }
        writer.writeEndElement();
    }

    private static void writeGradient(ContentStreamWriter2 writer, StitchingFunction gradient) throws Exception {
        writer.writeStartElement("LinearGradientBrush");
        writer.writeAttribute("MappingMode", "Absolute");
        // The gradient repeats beyond its end points, as in the SVG writer.
        writer.writeAttribute("SpreadMethod", "Repeat");
        writer.writePair("StartPoint", gradient.getBounds().getStartX(), gradient.getBounds().getStartY());
        writer.writePair("EndPoint", gradient.getBounds().getEndX(), gradient.getBounds().getEndY());
        if (gradient.getMatrix() != null) {
            writer.writeRectangle("Transform", gradient.getMatrix());
        }
        writer.writeStartElement("LinearGradientBrush.GradientStops");
        // With no stops, the gradient falls back to two stops: the start colour at 0 and the end
        // colour at 1; otherwise each stop's weight becomes its offset.
        if (gradient.getStops() == null || gradient.getStops().length == 0) {
            writeStop(writer, gradient.getStartColor(), 0f);
            writeStop(writer, gradient.getEndColor(), 1f);
        } else {
            for (ColorStop stop : gradient.getStops()) {
                writeStop(writer, stop.getColorSpace(), stop.getWeight());
            }
        }
        // The first end closes the stops element and the second closes the brush.
        writer.writeEndElement();
        writer.writeEndElement();
    }

    private static void writeStop(ContentStreamWriter2 writer, RgbColor color, float offset) throws Exception {
        writer.writeStartElement("GradientStop");
        writer.writeName("Color", color);
        writer.writeFloat("Offset", offset);
        writer.writeEndElement();
    }
}
