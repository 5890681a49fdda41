/*
 * Collects the resources a form draws with, creating each on first request and reusing it when an
 * equal request comes again. Images are keyed by bytes and bounds, alpha graphics states are
 * matched by their two alphas, patterns are matched by brush, and font descriptors are keyed by
 * name, metrics, orientation and chosen font type. New resources get sequential names such as X1,
 * GS1 or P1, taken from the size of their store. apply then writes every collected resource to an
 * appearance context, one group after another.
 */
package app.codec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Caches the resources used while writing: fonts, images, patterns and
 * graphics states.
 */
final class ResourceRegistry {

    /**
     * Under non-embedded option 1, a TrueType font of these families gets its own width entry
     * instead of the shared descendant font.
     */
    private static String[] fontFamilies = { 
        "Arial", "Times New Roman" };

    private FormContext context;

    private SortedArrayMap fontDescriptors = new DeviceColorSpace();
    private SortedArrayMap patternStore = new DeviceColorSpace();
    private java.util.ArrayList graphicStates = new ArrayList();
    private SortedArrayMap imagesByName = new DeviceColorSpace();
    private ImageCache byteCache = new ImageCache();
    /**
     * Descendant fonts keyed by PostScript name, shared by every descriptor of that font whose
     * choice flag is set.
     */
    private SortedArrayMap fontStore = new DeviceColorSpace();
    private TextureImageBuilder pathBuilder = new TextureImageBuilder();

    ResourceRegistry(FormContext formContext) {
        this.context = formContext;
    }

    private static String formatName(String s, int i) {
        // For example, X and 3 give X3.
        return StringUtils4.format("{0}{1}", s, i);
    }

    private static boolean usesStandardFont(FontDescriptor descriptor) {
        for (String s : fontFamilies) {
            if (StringUtils4.equalsNullSafe(descriptor.getFamilyName(), s)) {
                return true; 
            }
        }
        return false;
    }

    final ImageObject getImage(byte[] bs, BoundingBox box) throws Exception
    {
        ImageObject image = (ImageObject)byteCache.lookup(
            bs, box);

        if (image == null) {
            // Names follow the count of images already stored, so the first is X1; the same bytes
            // and bounds return the cached object.
            String name = formatName("X", imagesByName.getCount() 
                + 1);
            image = new ImageObject(context, name, bs, box);
            byteCache.store(bs, box, image);
            imagesByName.put(image.getShortName(), image);
        } 
        
        return image;
    }

    final TransparentGState getOrCreateAlphaState(float strokeAlpha, float fillAlpha) {
        // A linear search returns the first state with the same stroke and fill alphas, so each
        // pair of alphas gets one state.
        for (TransparentGState state 
            : (java.util.ArrayList<TransparentGState>)graphicStates) 
        {
            if (state.hasAlphas(strokeAlpha, fillAlpha)) {
                return state;
            }
        }

        // The new state is named from the list size, for example GS3 when two already exist.
        String name = formatName("GS", graphicStates.size() + 1);
        TransparentGState state = new TransparentGState(context, 
            name, strokeAlpha, fillAlpha);
        Lists.addAndGetIndex(graphicStates, state);
        return state;
    }

    final void apply(AppearanceContext appearanceContext) throws Exception {

        // Groups are written in this order: font descriptors, patterns, alpha states, images, then
        // the descriptors of the shared descendant fonts.
        Iterator fontIterator = fontDescriptors.getValueView().iterator();
        while (fontIterator.hasNext()) {
            ((AbstractFontDescriptor)fontIterator.next()).write(
                appearanceContext);
        }

        Iterator colorIterator = patternStore.getValueView().iterator();
        while (colorIterator.hasNext()) {
            ((ColorSpec)colorIterator.next()).apply(
                appearanceContext);
        }

        Iterator stateIterator = graphicStates.iterator();
        while (stateIterator.hasNext()) {
            ((TransparentGState)stateIterator.next()).write(
                appearanceContext);
        }

        Iterator imageIterator = imagesByName.getValueView().iterator();
        while (imageIterator.hasNext()) {
            ((ImageObject)imageIterator.next()).write(
                appearanceContext);
        }

        Iterator fontEntryIterator = fontStore.getValueView()
            .iterator();
        while (fontEntryIterator.hasNext()) {
            ((DescendantFont)fontEntryIterator.next()).getDescriptor()
                .write(appearanceContext);
        }
    }

    final AbstractFontDescriptor getFont(Font layout, String name)
        throws Exception
    {
        //=== Determine font type. ===

        FontDescriptor descriptor = layout.getFont();
        FlaggedInt fontChoice;

        // Symbolic fonts always use type 0 with the shared descendant font.
        if (descriptor.isSymbolic()) {
            fontChoice = new FlaggedInt(0, true);
        } else if (descriptor.isCjk()) {
            // CJK fonts become type 2, a standard Type 1 font with its own width entry, only when
            // core fonts are enabled and the font is a standard one.
            if (context.getOptions().isUseCoreFonts()
                && Type1Font.isStandardFont(descriptor))
            {
                fontChoice = new FlaggedInt(2, false);
            } else {
                fontChoice = new FlaggedInt(0, true);
            }
        } else if (!PdfUtils.hasText(name) 
                || !WinAnsiEncoding.canEncode(name)) 
        {
            // Text that is empty or cannot be encoded with WinAnsiEncoding also forces type 0.
            fontChoice = new FlaggedInt(0, true);
        } else {
            if (context.getOptions().isUseCoreFonts()
                && Type1Font.isStandardFont(descriptor))
            { 
                fontChoice = new FlaggedInt(2, false);
            } else {
                // Otherwise type 1 is used, and the non-embedded fonts option decides the flag: 0
                // and unknown values share the descendant font, 2 never does, and 1 shares it
                // except for the families in fontFamilies.
                switch (context.getOptions().getNonEmbeddedFonts()) {
                case 0:
                    fontChoice = new FlaggedInt(1, true);
                    break;
                case 1: 
                    fontChoice = new FlaggedInt(
                        1, !usesStandardFont(descriptor));
                    break;
                case 2:
                    fontChoice = new FlaggedInt(1, false);
                    break;
                default:
                    fontChoice = new FlaggedInt(1, true);
                    break;
                }
            }
        }

        //=== Create new Font. ===

        String key = FontDescriptor.joinWithDashes(new String[] { 
            layout.getFont().getPostScriptName(), 
            FloatFormatter.formatBoolean(layout.isAlternateMetrics()),
            FloatFormatter.formatBoolean(layout.supportsVertical()),
            FloatFormatter.toIntString(fontChoice.getValue()) });
        // The key joins PostScript name, alternate metrics, vertical support and font type but not
        // the flag, so one font used both horizontally and vertically gets two descriptors.
        AbstractFontDescriptor fontDescriptor = (AbstractFontDescriptor)
            fontDescriptors.get(key);

        if (fontDescriptor == null) {

            AbstractFieldDumper charWidths;
            // A set flag reuses or creates the descendant font stored under the PostScript name,
            // so several descriptors of one font share that object; otherwise each descriptor gets
            // its own width entry.
            if (fontChoice.isFlag()) {
                FontDescriptor desc = layout.getFont();
                String fontName = desc.getPostScriptName();                        
                charWidths = (DescendantFont)fontStore.get(fontName);
                if (charWidths == null) {
                    charWidths = new DescendantFont(desc, context);
                    fontStore.add(fontName, charWidths);
                }
            } else {
                charWidths = new CharWidthsEntry(layout.getFont());
            }

            switch (fontChoice.getValue()) {
                case 0:
                    // Every choice with value 0 is made with the flag set, so charWidths here is
                    // always a DescendantFont and the cast holds.
                    fontDescriptor = new Type0Font(context, 
                        layout.isAlternateMetrics(), 
                        layout.supportsVertical(), 
                        (DescendantFont)charWidths);
                    break;
                case 1:
                    fontDescriptor = new TrueTypeFont(context, 
                        layout.isAlternateMetrics(),
                        layout.supportsVertical(),
                        charWidths);
                    break;
                case 2:
                    fontDescriptor = new Type1Font(context, 
                        layout.isAlternateMetrics(),
                        layout.supportsVertical(),
                        charWidths, 
                        Type1Font.getStandardFontName(layout.getFont()));
                    break;
                default:
                    // The choices made above only produce 0, 1 or 2.
                    throw new IllegalStateException("Unexpected font type.");
            }

            fontDescriptors.put(key, fontDescriptor);
        }

        return fontDescriptor;
    }

    final ColorSpec getPattern(Brush brush, Bounds bounds)
        throws Exception
    {
        // Existing patterns are searched in order, and the first one that matches the brush in
        // this context is returned before the bounds are even checked.
        for (ColorSpec colorSpec : 
            (Collection<ColorSpec>)patternStore.getValues()) 
        {
            if (colorSpec.matches(brush, context)) {
                return colorSpec;
            }
        }

        ColorSpec pattern;
        FormContext formContext = this.context;

        // With empty bounds no pattern is made, and null is returned without caching anything.
        if (!bounds.isEmpty()) {

            int count = patternStore.getCount();            
            // The name is taken before the brush type is known; if no pattern results, the count
            // is unchanged and the name is reused next time.
            String name = formatName("P", count + 1);

            switch (brush.getType()) {
                case 1:
                    pattern = ColorSpec.ofBounded(
                        formContext, name, (BoundedPair)brush);
                    break;
                case 2:
                    CompressedImage image = (CompressedImage)brush;
                    // Type 2 brushes are built into an image and tiled over the given bounds.
                    pattern = ColorSpec.ofTiled(formContext, name, 
                        pathBuilder.build(image), bounds);
                    break;
                case 3:
                    StitchingFunction stitching = (StitchingFunction)brush;
                    // The shading is used directly only when every sub-function shade, or the
                    // start and end colors when there are none, are opaque (alpha 255); otherwise the brush is rendered to
                    // an image pattern.
                    boolean isColored = true;
                    if (stitching.getStops() != null) {
                        for (int i2 = 0; i2 < stitching.getStops().length; ++i2) {
                            if (stitching.getStops()[i2].getColorSpace().alpha() != 255) 
                            {
                                isColored = false;
                                break;
                            }
                        }
                    } else if (!(stitching.getStartColor().alpha() == 255
                        && stitching.getEndColor().alpha() == 255))
                    {
                        isColored = false;
                    }
                    // For instance, stops with alphas 255 and 128 leave isColored false, so the
                    // brush is rendered to an image and tiled.
                    if (isColored) {
                        pattern = ColorSpec.ofFunction(
                            formContext, name, stitching);
                    } else {
                        image = BrushPainter.renderSource(stitching);
                        pattern = ColorSpec.ofTiled(formContext, name, 
                            pathBuilder.build(image), bounds);
                    }
                    break;
                case 4:
                    // Type 4 brushes are always rendered with default settings and tiled.
                    image = BrushPainter.renderWithDefaults(
                        (TreeNode)brush);
                    pattern = ColorSpec.ofTiled(formContext, name, 
                        pathBuilder.build(image), bounds);
                    break;
                default:
                    // Any other brush type yields null.
                    pattern = null;
                    break;
            }

        } else {

            pattern = null;
        }

        // Only patterns that were actually created are stored, under their short name.
        if (pattern != null) {
            patternStore.put(pattern.getShortName(), pattern);
        }

        return pattern;
    }
}
