/*
 * Writes a signature field as a PDF widget annotation. writeContent emits the annotation
 * dictionary, which refers to the signature dictionary as its value and to a form XObject as its
 * normal appearance. writeObject writes those two objects, and visit writes the widget itself.
 */
package app.codec;

final class SignatureWidget extends Container implements ShapeVisitor {
    private SignatureDictionary signature;
    private FormXObject form;
    private Bounds rect;
    private String page;

    SignatureWidget(FormContext ctx, Bounds bounds, String page) throws Exception {
        super(ctx);
        // The Bounds.EMPTY default is replaced at once by the bounds argument.
        this.rect = Bounds.EMPTY;
        this.signature = new SignatureDictionary(ctx);
        rect = bounds;
        this.page = page;
        form = new FormXObject(ctx);
        // The appearance form gets an empty memory stream as its content.
        form.setContent(new MemoryStream());
    }

    @Override
    protected final void writeObject(AppearanceContext ctx) throws Exception {
        signature.write(ctx);
        form.write(ctx);
    }

    @Override
    public final void visit(AppearanceContext ctx, StringDictionary2 dictionary) throws Exception {
        write(ctx);
    }

    final SignatureDictionary getValueObject() {
        return signature;
    }

    @Override
    protected final void writeContent(PdfWriter w) throws Exception {
        w.writeDictStart();
        w.writeEntryIfPresent("/Type", "/Annot");
        w.writeEntryIfPresent("/Subtype", "/Widget");
        w.writeEntryIfPresent("/FT", "/Sig");
        w.writeEntryIfPresent("/DR", "<<>>");
        w.writeIntEntry("/F", 132);
        w.writeRectEntry("/Rect", rect);
        // The value entry points to the signature dictionary, which writeObject writes alongside
        // this widget.
        w.writeEntryIfPresent("/V", signature.getReference());
        w.writeEntryIfPresent("/P", page);
        w.writeTextIfPresent("/T", "ExampleDigitalSignature");
        // The /AP dictionary is built by hand with its single /N key, whose value is the form's
        // reference.
        w.writeKey("/AP");
        w.writeDictStart();
        w.writeKey("/N");
        w.writeString(form.getReference());
        w.writeDictEnd();
        w.writeDictEnd();
    }
}
