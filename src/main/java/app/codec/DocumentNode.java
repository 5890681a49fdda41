/*
 * Base for document export nodes that share font state and write out resources. The settings
 * supply the reporter and the resource callback at construction, so they must not be null. Font
 * children live only in the root node's map, keyed by the root's resolveName. saveResource lets
 * the callback supply the stream or the URI.
 */
package app.codec;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public abstract class DocumentNode {
    private XmlStreamWriter context;
    private TableBase settings;
    private int nodeId;
    private DocumentNode parent;
    private ImageCropper cachedOutput;
    private DeviceColorSpace children = new DeviceColorSpace();
    private Reporter reporter;
    private ObjectVisitor2 callback;

    private int currentIndex;

    protected DocumentNode(XmlStreamWriter context, TableBase settings, int nodeId) {
        this.context = context;
        this.settings = settings;
        this.nodeId = nodeId;
        this.reporter = settings.getReporter();
        this.callback = settings.getResourceCallback();
    }

    /**
     * Built on first use by the subclass's createCache; if that returns null, it is asked again on
     * the next call.
     */
    final ImageCropper getCache() {
        if (cachedOutput == null)
            cachedOutput = createCache();
        return cachedOutput;
    }

    final int getCurrentIndex() {
        return currentIndex;
    }

    final String encodeBytes(byte[] imageData, BoundingBox bounds) throws Exception {
        return encodeFromBytes(getCache().convertIfNeeded(imageData), bounds);
    }

    public final TableBase getSettings() {
        return settings;
    }

    protected final PdfSerializer[] collectSerializers() {
        // Only the root's map gets entries from getOrCreateChild, so on a non-root node this
        // yields an empty array.
        ArrayList externalNormalizers = new ArrayList(children.getCount());
        for (Object pdfFont : children.getValues())
            Lists.addAndGetIndex(externalNormalizers, ((CharacterComposer) pdfFont).getNormalizer());
        return Lists.toTypedArray(externalNormalizers, PdfSerializer.class);
    }

    final XmlStreamWriter getContext() {
        return context;
    }

    final String saveResource(String fileName, byte[] data, boolean isRelative) throws Exception {
        // The callback sees the spec before any writing, and its stream, file name and URI are all
        // read back afterward.
        String name = resolveResourceName(fileName, isRelative);
        ResourceSpec args = new ResourceSpec(fileName, name);
        callback.visit(args);

        OutputStream stream;
        if (args.hasOutputStream()) {
            stream = args.getOutputStream();
        } else {
            // Without a callback stream, the resource folder must pass PdfUtils.hasText or the
            // call fails; the folder is created if absent.
            if (!PdfUtils.hasText(settings.getResourceFolder()))
                throw new IllegalStateException(
                        "Resource file(s) cannot be written to disk. When saving the document to a stream "
                                + "either ResourceFolder should be specified or ExportEmbeddedImages, ExportEmbeddedFonts, "
                                + "ExportEmbeddedCss, and ExportEmbeddedSvg should be set or custom streams "
                                + "should be provided via ResourceSavingCallback.");
            if (!FontFileCheck.exists(settings.getResourceFolder()))
                FontFileCheck.createDirectory(settings.getResourceFolder());

            String resourceFilePath = FilePaths.join(settings.getResourceFolder(), args.getFileName());
            stream = new FileOutputStream(resourceFilePath);
        }

        // When isEnabled is true, the stream is written but left open; otherwise it is closed
        // after writing, even if the write throws.
        if (args.isEnabled()) {
            stream.write(data, 0, data.length);
        } else {
            try {
                stream.write(data, 0, data.length);
            } finally {
                stream.close();
            }
        }

        // A URI set on the spec wins; otherwise the name is resolved again from the spec's file
        // name, so a name changed there is reflected.
        return args.isUriSet() ? args.getUri() : resolveResourceName(args.getFileName(), isRelative);
    }

    final Reporter getReporter() {
        return reporter;
    }

    protected abstract String encodeFromBytes(byte[] bytes, BoundingBox bounds) throws Exception;

    protected abstract ImageCropper createCache();

    abstract void finish() throws Exception;

    abstract String resolveName(FontDescriptor font);

    final void setCurrentIndex(int value) {
        currentIndex = value;
    }

    private String resolveResourceName(String fileName, boolean isRelative) throws Exception {
        // Names with a URI scheme pass through unchanged, relative names keep only
        // FilePaths.getFileName, and others are joined to the resource folder alias.
        if (UriUtil.hasScheme(fileName))
            return fileName;
        return isRelative ? FilePaths.getFileName(fileName) : UriUtil.joinPath(settings.getResourceFolderAlias(), fileName);
    }

    final void report(String message) {
        reporter.report(0, nodeId, message);
    }

    final void setParent(DocumentNode value) {
        parent = value;
    }

    final int nextId() {
        // Pre-increments, so starting from 0 the first call returns 1 and leaves currentIndex at
        // 1.
        return ++currentIndex;
    }

    final CharacterComposer getOrCreateChild(FontDescriptor font) {
        // Climbs to the root so that all nodes share one map holding one CharacterComposer per
        // resolved font name; a repeated name returns the existing composer.
        DocumentNode root = this;
        while (root.parent != null)
            root = root.parent;
        String fontName = root.resolveName(font);
        CharacterComposer child = (CharacterComposer) root.children.get(fontName);
        if (child == null) {
            child = new CharacterComposer(font);
            root.children.put(fontName, child);
        }
        return child;
    }
}
