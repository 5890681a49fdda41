/*
 * Names and writes font and image resources for a saved document. fontFileName and imageFileName
 * pass the base name through resolveResourceName. That method asks the callback about each file
 * name once, records the resulting spec under the final name and caches the mapping. saveAll then
 * looks up a spec for each cached font and compressed part by its key or part name. So those names
 * must be ones already recorded by resolveResourceName. Each spec is written to the callback's
 * stream or to a file in the resource folder.
 */
package app.codec;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;

final class ResourceSaver extends PdfDocumentBase
{
    /**
     * Maps each resolved resource name to its ResourceSpec, which saveAll reads back.
     */
    private StringDictionary2 entries = new StringDictionary2();
    private ObjectVisitor2 callback;
    private NamedItem options2;
    /**
     * Maps each original file name to its resolved name, so the callback runs only once per file
     * name.
     */
    private StringDictionary2 nameCache = new StringDictionary2();

    ResourceSaver(NamedItem options)
    {
        super(options.getResourceFolderAlias(), options.getJpegQuality(), options.getReporter(), false);
        this.options2 = options;
        this.callback = options.getResourceCallback();
    }

    private String resolveResourceName(String fileName) throws Exception
    {
        // A repeat request returns the cached name without building a new spec or calling the
        // callback again.
        if (nameCache.get(fileName) != null)
            return (String)nameCache.get(fileName);

        // The spec's file name is the resource's own name; its URI the path it was given.
        ResourceSpec spec = new ResourceSpec(FilePaths.getFileName(fileName), fileName);
        callback.visit(spec);

        String name;
        // A URI set by the callback becomes the name; otherwise resolveName derives the name from
        // the spec's file name after the callback has run.
        if (spec.isUriSet())
            name = spec.getUri();
        else
            name = resolveName(spec.getFileName());

        // Both maps are filled together, so a cached name always has a spec in entries.
        entries.set(name, spec);
        nameCache.set(fileName, name);
        return name;
    }

    /**
     * A stream supplied by the callback wins; otherwise the resource goes to a file under
     * options2.getResourceFolder().
     */
    private OutputStream openOutputStream(ResourceSpec spec) throws Exception
    {
        OutputStream stream;
        if (spec.hasOutputStream())
        {
            stream = spec.getOutputStream();
        }
        else
        {
            // With no callback stream and no resource folder, there is nowhere to write, so this
            // fails before any directory or file is created.
            if (!PdfUtils.hasText(options2.getResourceFolder()))
                throw new IllegalStateException("Resource file(s) cannot be written " +
                        "to disk. When saving the document to a stream either ResourceFolder " +
                        "should be specified or ExportEmbeddedImages, " +
                        "ExportEmbeddedFonts, ExportEmbeddedCss, and " +
                        "ExportEmbeddedSvg should be set or custom " +
                        "streams should be provided via ResourceSavingCallback.");

            if (!FontFileCheck.exists(options2.getResourceFolder()))
                FontFileCheck.createDirectories(options2.getResourceFolder());

            String path = FilePaths.join(options2.getResourceFolder(), spec.getFileName());
            stream = new FileOutputStream(path);
        }
        return stream;
    }

    @Override
    protected final String fontFileName(FontDescriptor font) throws Exception
    {
        String fileName = super.fontFileName(font);
        return resolveResourceName(fileName);
    }

    @Override
    protected final String imageFileName(byte[] digest) throws Exception
    {
        String fileName = super.imageFileName(digest);
        return resolveResourceName(fileName);
    }

    @Override
    final boolean isEmbeddedObfuscated() { return false; }

    final void saveAll() throws Exception
    {
        // When both caches are empty, nothing is opened or written.
        if (getFontCache().getCount() > 0 || getCompressedCache().getCount() > 0)
        {
			for (Map.Entry entry : (Iterable<Map.Entry>)getFontCache())
			{
				PdfSerializer value = (PdfSerializer)entry.getValue();
				ResourceSpec spec = (ResourceSpec)entries.get((String)entry.getKey());
				OutputStream stream = openOutputStream(spec);

				// Each font is serialized into memory first and then copied whole to the output
				// stream.
				MemoryStream ms = new MemoryStream();
				// When isEnabled is true, the stream is left open after writing. Otherwise it is
				// closed in a finally block, even if serialization or copying throws.
				if (spec.isEnabled())
				{
					value.serialize(ms);							 
					StreamCopier.writeAll(ms, stream);
				}
				else
				{
					try
					{
						value.serialize(ms);
						StreamCopier.writeAll(ms, stream);
					}
					finally
					{
						if (stream != null) stream.close();
					}
				}
			}

            for (int i = 0; i < getCompressedCache().getCount(); i++)
			{
				PartEntry part = (PartEntry)getCompressedCache().get(i);
				ResourceSpec spec = (ResourceSpec)entries.get(part.getName());
				OutputStream stream = openOutputStream(spec);

				// Compressed parts follow the same rule: the stream is closed only when isEnabled
				// is false.
				if (spec.isEnabled())
				{
					stream.write(part.getData(), 0, part.getData().length);
				}
				else
				{
					try
					{
						stream.write(part.getData(), 0, part.getData().length);
					}
					finally
					{
						if (stream != null) stream.close();
					}
				}
			}
        }        
    }            
}
