/*
 * Writes a PDF link annotation dictionary with /Type /Annot, /Subtype /Link, the /Rect bounds, and
 * either a /Dest destination or an /A action. For a named target, visit looks up the destination
 * in resources before calling write, so /Dest appears only if that lookup succeeds. Otherwise the
 * constructor builds the action, a script launcher or a URI action depending on the options.
 */
package app.codec;

final class LinkAnnotation extends Container implements ShapeVisitor {
    private PdfDestination destination;
    private Bounds rect = Bounds.EMPTY;
    /**
     * -1 means unset; /StructParent is written only for values above 0, so 0 is left out as well.
     */
    private int structParent = -1;
    private String destName;
    private boolean isNamedDestination;
    private PdfAction action;

    LinkAnnotation(final FormContext context, final Bounds rect, final String target,
                   final boolean namedDest) {
        super(context);
        this.rect = rect;
        this.destName = target;
        this.isNamedDestination = namedDest;
        if (!namedDest) {
            action = context.getOptions().isScriptMode()
                    ? new UrlLauncherScript(target, context.getOptions().isUriFromPath())
                    : new UriAction(target, context.getOptions().isUriFromPath());
        }
    }

    @Override
    public final void visit(final AppearanceContext ac,
                            final StringDictionary2 resources) throws Exception {
        if (isNamedDestination) {
            destination = (PdfDestination) resources.get(destName);
            if (destination == null) {
                // Falls back to the name prefixed with '#'; if neither lookup finds anything,
                // /Dest is not written.
                destination = (PdfDestination) resources.get("#" + destName);
            }
        }
        write(ac);
    }

    public final int getStructParent() {
        return structParent;
    }

    public final void setStructParent(final int value) {
        structParent = value;
    }

    @Override
    protected final void writeContent(final PdfWriter output) throws Exception {
        output.writeDictStart();
        output.writeEntryIfPresent("/Type", "/Annot");
        output.writeEntryIfPresent("/Subtype", "/Link");
        if (getContext().hasPdfALevel()) {
            // Flag value 4 is the annotation Print flag, set only when a PDF/A level applies.
            output.writeIntEntry("/F", 4);
        }
        output.writeRectEntry("/Rect", rect);
        if (!getContext().getOptions().isBorderEnabled()) {
            // Border style of width 0, so no border is drawn around the link.
            output.writeEntryIfPresent("/BS", "<</Type/Border/S/S/W 0>>");
        }
        if (isNamedDestination) {
            if (destination != null) {
                output.writeString("/Dest");
                destination.write(output);
            }
        } else {
            output.writeString("/A");
            action.writeAction(output);
        }
        if (structParent > 0) {
            output.writeIntEntry("/StructParent", structParent);
        }
        output.writeDictEnd();
    }
}
