/*
 * Holds the state shared while writing PostScript: the writer, an option object, a running id
 * counter, a cache of font entries by name and a cache of image resource names. Images and fonts
 * are created on first request and reused afterwards. writeAll emits the CMap of every font entry
 * collected so far.
 */
package app.codec;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Shared state while writing PostScript output.
 */
final class ProcessingContext {

    private HashMap fontEntries = new HashMap();
    private PostScriptWriter fontSource;
    private ThresholdOption sink;
    private int counter;
    private FormXObjectWriter encoder;
    private ImageCache imageCache = new ImageCache();

    ProcessingContext(PostScriptWriter source, 
        ThresholdOption option)
    {
        this.fontSource = source;
        this.sink = option;
    }

    final int nextId() {
        // The counter is post-incremented, so ids run 0, 1, 2 and so on.
        return counter++;
    }

    final ThresholdOption getSink() {
        return sink;
    }

    final PostScriptWriter getFontSource() {
        return fontSource;
    }

    /**
     * Gets the resource name of the image, creating it on first use.
     */
    final String getImageName(byte[] bs, BoundingBox box) throws Exception {

        // Images are keyed by both their bytes and their bounding box; a cached name without text
        // counts as a miss.
        String name = (String)imageCache.lookup(bs, box);

        if (!PdfUtils.hasText(name)) {
            ImageConverter source = ImageConverter.createFromPlain(this, bs, box);
            // One form writer is created lazily and shared by all images of this context.
            if (encoder == null) {
                encoder = new FormXObjectWriter(this);
            }
            name = encoder.writeForm(source);
            imageCache.store(bs, box, name);
        }

        return name;
    }

    /**
     * Gets the entry for the specified font, creating it on first use.
     */
    final FontCMapWriter getFontEntry(FontDescriptor descriptor) {

        // Fonts are keyed by PostScript name, so descriptors with the same name share one entry.
        FontCMapWriter entry = (FontCMapWriter)fontEntries.get(
            descriptor.getPostScriptName());

        if (entry == null) {
            entry = new FontCMapWriter(descriptor);
            fontEntries.put(
                descriptor.getPostScriptName(), entry);
        }
        
        return entry;
    }

    public final void writeAll(DataStream stream) throws Exception {
        // HashMap iteration order is unspecified, so the CMaps are written in no fixed order.
        Iterator iterator = fontEntries.entrySet().iterator();
        while (iterator.hasNext()) {
            FontCMapWriter entry = (FontCMapWriter)
                ((Map.Entry)iterator.next()).getValue();
            entry.writeCmap(stream);
        }
    }
}
