/*
 * Collects form fields under unique names and writes them out as a form dictionary. Each public
 * add method wraps the given element in a page-bound field object and passes it to addField.
 * writeObject writes every stored field in the map's value order. writeContent emits /SigFlags
 * when a signature reference was recorded, a /Fields array of references, and /DR from the shared
 * resource builder. Fonts made through createField go into that builder, so they must be created
 * before writeContent to appear under /DR.
 */
package app.codec;

import java.util.Iterator;

final class AcroForm extends Container {

    /**
     * Set by setDefaultAppearance; when true it adds /SigFlags and appends defaultAppearance to
     * the /Fields array.
     */
    private boolean hasSigFlags;

    private String defaultAppearance;

    private SortedArrayMap fields;

    /**
     * Shared by createField, which adds fonts, and writeDefaultValue, which writes what was added.
     */
    private PdfResources fieldBuilder;

    AcroForm( FormContext securityContext ) {
        super( securityContext );
        this.fields = new SortedArrayMap();
        this.fieldBuilder = new PdfResources( securityContext );
    }

    private void addField( FormField field ) {
        // The parent is linked first and the name checked after; a name already present raises
        // IllegalArgumentException.
        field.getParent().addAnnotationRefFrom( field );
        if ( this.fields.containsKey( field.getName() ) ) {
            throw new IllegalArgumentException( "Names must be unique." );
        }
        this.fields.add( field.getName(), field );
    }

    public final void addTerminalField( TextNode2 field, PdfPageWriter page ) throws Exception {
        this.addField( TextWidgetAppearance.createDefault( page, field ) );
    }

    @Override
    protected final void writeObject( AppearanceContext ctx ) throws Exception {
        Iterator iterator = this.fields.getValueView().iterator();
        while ( iterator.hasNext() ) {
            ( (FormField) iterator.next() ).write( ctx );
        }
    }

    final AbstractFontDescriptor createField( Font font ) throws Exception {
        return this.fieldBuilder.createFont( font, null );
    }

    final void writeDefaultValue( PdfWriter writer, String key ) throws Exception {
        // With no resources neither the key nor a value is written, so the dictionary never holds
        // a key without a value.
        if ( !this.fieldBuilder.hasResources() ) {
            return;
        }
        writer.writeString( key );
        this.fieldBuilder.writeTo( writer );
    }

    public final void setDefaultAppearance( SignatureWidget field ) {
        // Later calls replace the stored reference; the widget itself is never added to fields.
        this.hasSigFlags = true;
        this.defaultAppearance = field.getReference();
    }

    @Override
    protected final void writeContent( PdfWriter writer ) throws Exception {
        writer.writeDictStart();
        if ( this.hasSigFlags ) {
            writer.writeIntEntry( "/SigFlags", 2 );
        }
        StringBuilder fieldsString = new StringBuilder();
        // Example: fields with references A and B plus a signature reference S give "[ A B S  ]";
        // with no fields and no signature the array is "[  ]".
        StringAppender.appendIfNotNull( fieldsString, "[ " );
        Iterator iterator = this.fields.getValueView().iterator();
        while ( iterator.hasNext() ) {
            StringAppender.appendIfNotNull( fieldsString, ( (FormField) iterator.next() ).getReference() );
            StringAppender.appendIfNotNull( fieldsString, " " );
        }
        if ( this.hasSigFlags ) {
            StringAppender.appendIfNotNull( fieldsString, this.defaultAppearance );
            StringAppender.appendIfNotNull( fieldsString, " " );
        }
        StringAppender.appendIfNotNull( fieldsString, " ]" );
        writer.writeEntryIfPresent( "/Fields", fieldsString.toString() );
        this.writeDefaultValue( writer, "/DR" );
        writer.writeDictEnd();
    }

    public final void addNamedField( LongNode field, PdfPageWriter page ) throws Exception {
        this.addField( new CheckBoxAppearance( page, field ) );
    }

    public final void addButtonField( ContentStream field, PdfPageWriter page ) throws Exception {
        this.addField( new ComboBoxField( page, field ) );
    }

    public final void addChoiceField( LayoutElement field, PdfPageWriter page ) throws Exception {
        this.addField( TextWidgetAppearance.fromField( page, field ) );
    }
}
