/*
 * Writes an action as a PDF dictionary with /Type /Action and /S set from the subclass's subtype.
 * The subclass's writeBody entries go in before the dictionary closes.
 */
package app.codec;

abstract class PdfAction {
   final void writeAction(PdfWriter writer) throws Exception {
      writer.writeDictStart();
      writer.writeEntryIfPresent("/Type", "/Action");
      writer.writeEntryIfPresent("/S", "/" + this.getSubtype());
      this.writeBody(writer);
      writer.writeDictEnd();
   }

   abstract String getSubtype();

   abstract void writeBody(PdfWriter writer) throws Exception;
}
