/*
 * Collects the definitions an SVG document refers to (fonts, clip paths, gradients and cropped
 * images) while content is written, and emits them all in one defs element when finish runs. Fonts
 * and clips get ids from PrefixGenerator patterns. Images get ids from nextId and a cache keyed by
 * source bytes and box, and gradients get theirs from a lazily created PaintDefsWriter. finish
 * writes only what was requested before it runs.
 */
package app.codec;

import java.util.Map;

final class SvgDefsWriter
        extends DocumentNode {

    SvgDefsWriter(XmlStreamWriter currLayer, ParserOptions options) {
        super(currLayer, options, 7);
        this.options = options;
        fontIds = new PrefixGenerator(this, "Font{0}");
        clipIds = new PrefixGenerator(this, "clip{0}");
    }

    private PaintDefsWriter getDefsWriter() {
        if (defsWriter == null) {
            defsWriter = new PaintDefsWriter(this, getContext());
        }
        return defsWriter;
    }

    final ParserOptions getOptions() {
        return options;
    }

    final boolean isClipUsed() {
        return clipUsed;
    }

    @Override
    protected final String encodeFromBytes(byte[] m, BoundingBox box) throws Exception {
        var img = (SvgImageElement) imageCache.lookup(m, box);
        if (img == null) {
            var image = getCache().cropBytes(m, box);
            img = new SvgImageElement(StringUtils4.format("image{0}", nextId()), image, this);
            imageCache.put(m, box, img);
        }
        return img.getImageId();
    }

    @Override
    protected final ImageCropper createCache() {
        return new SixthTypeNode(getSettings().getJpegQuality(), getReporter());
    }

    @Override
    final String resolveName(FontDescriptor font) {
        return fontIds.intern(font);
    }

    @Override
    final void finish() throws Exception {
        // Definitions are written in a fixed order (fonts, gradients, images, then clip paths),
        // all closed by the final writeEndElement.
        getContext().writeStartElement("defs");
        // Text mode 0 writes fonts as fonts and mode 2 as paths; any other mode writes no font
        // definitions.
        if (options.getTextMode() == 0 || options.getTextMode() == 2) {
            var fontWriter = new SvgFontWriter(this);
            for (var font : collectSerializers()) {
                switch (options.getTextMode()) {
                    case 0 -> fontWriter.writeFont(font);
                    case 2 -> fontWriter.writePaths(font);
                }
            }
        }

        getDefsWriter().writeGradients();
        if (imageCache.size() > 0)
            for (int i = 0; i < imageCache.size(); i++) {
                ((SvgImageElement) imageCache.get(i)).writeImageElement();
            }
        if (clipIds.getCount() > 0) {
            var r = new PathRenderer();
            // Each interned clip becomes a clipPath holding one even-odd path, and its transform
            // is written as a CSS matrix only when it has one.
            for (Map.Entry entry : (Iterable<Map.Entry>) clipIds) {
                var id = (String) entry.getKey();
                var clip = ((ClipNode) entry.getValue());
                getContext().writeStartElement("clipPath");
                getContext().writeAttribute("id", id);
                getContext().writeStartElement("path");
                getContext().writeAttribute("d", r.render(clip));
                if (clip.getTransform() != null)
                    getContext().writeAttribute("transform", CssFormatter.toCssMatrix(clip.getTransform(), 9));
                getContext().writeAttribute("clip-rule", "evenodd");
                getContext().writeEndElement();
                getContext().writeEndElement();
            }
        }
        getContext().writeEndElement();
    }

    final String clipPathFor(ClipNode clip) {
        // Clips for which hasContours is false get no id, so no clipPath is emitted for them.
        if (!NodeCheckUtil.hasContours(clip)) return null;
        return clipIds.intern(clip);
    }

    /**
     * clipUsed is set only here and read through isClipUsed; finish does not consult it.
     */
    final void markClipUsed() {
        clipUsed = true;
    }

    final String gradientId(Brush brush) {
        return getDefsWriter().formatPaint(brush);
    }

    private boolean clipUsed;
    private PaintDefsWriter defsWriter;
    private PrefixGenerator fontIds;
    private PrefixGenerator clipIds;
    private ParserOptions options;
    private ImageCache imageCache = new ImageCache();
}
