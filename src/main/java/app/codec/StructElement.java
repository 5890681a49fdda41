/*
 * Serializes a structure element as a PDF dictionary: /Type /StructElem, /S with the structure
 * type, /P referring to the parent, and /Alt only when the alt text has text. The contained
 * entries are then written by writeArray, all between dictionary start and end.
 */
package app.codec;

final class StructElement extends AbstractContainer {
   private String altText;
   private String structType;
   private AbstractContainer parent;

   public StructElement(FormContext context, String structType, String altText) {
      super(context);
      this.structType = structType;
      this.altText = altText;
   }

   public final void setParent(AbstractContainer parent) {
      this.parent = parent;
   }

   @Override
   protected final void writeContent(PdfWriter writer) throws Exception {
      writer.writeDictStart();
      writer.writeEntryIfPresent("/Type", "/StructElem");
      writer.writeEntryIfPresent("/S", this.structType);
      // setParent must have run first; a null parent fails here.
      writer.writeEntryIfPresent("/P", this.parent.getReference());
      if (PdfUtils.hasText(this.altText)) {
         writer.writeTextIfPresent("/Alt", this.altText);
      }

      this.writeArray(writer);
      writer.writeDictEnd();
   }
}
