/*
 * Callback interface for entering and leaving span nodes and ending a layout.
 */
package app.codec;

interface LayoutListener {
   void enterSpan(ShapeNode node) throws Exception;

   void exitSpan(ShapeNode node) throws Exception;

   void finishLayout();
}
