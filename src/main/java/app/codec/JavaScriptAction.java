/*
 * PDF action of subtype JavaScript, whose body writes the script from setScript under the /JS key.
 */
package app.codec;

class JavaScriptAction extends PdfAction {
   private String script;

   @Override
   final void writeBody(PdfWriter output) throws Exception {
      output.writeStringValue("/JS", this.script, true);
   }

   final void setScript(String script) {
      this.script = script;
   }

   @Override
   final String getSubtype() {
      return "JavaScript";
   }
}
