/*
 * Callback base class with one empty method per document construct, so a subclass overrides only
 * the events it handles and inherits no-ops for the rest. Most callbacks take no arguments; a few
 * receive the node, name, element or value being visited.
 */
package app.codec;

public class DocumentVisitor {
   public void onBegin() {
   }

   public void onGroupStart() {
   }

   public void onEnd() {
   }

   public void onText() {
   }

   public void onImage() {
   }

   public void onTable() {
   }

   public void onList() {
   }

   public void onLink() {
   }

   public void onSymbol() {
   }

   public void onBreak() {
   }

   public void onSpace() {
   }

   public void onFieldCode(ValueNode node) {
      throw null;
   }

   public void onHeader() {
   }

   public void onFooter() {
   }

   public void onStyle() {
   }

   public void onSection() {
   }

   public void onShape(ElementNode node) {
   }

   public void onNote() {
   }

   public void onParagraph() {
   }

   public void onRun() {
   }

   public void onTab() {
   }

   public void onDrawing(IndexedName name) {
   }

   public void onField() {
   }

   public void onPicture(BooleanNode node) {
   }

   public void onTextBox() {
   }

   public void onHyperlink() {
   }

   public void onBookmark() {
   }

   public void onEndRun() {
   }

   public void onStyleDef(TextElement element) {
   }

   public void onRelation(IntValue value) {
   }
}
