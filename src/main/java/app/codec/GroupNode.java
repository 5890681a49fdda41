/*
 * Holds a named group's child components and compares two groups structurally. They must share a
 * concrete class, name, namespace and child count, and then each pair of children is checked by
 * position through the children's own isEquivalent, which recurses into nested groups.
 */
package app.codec;

public class GroupNode extends PdfWriterBase {
   private ComponentList children = new ComponentList();
   /** Set when the group is the model group of a named group definition. */
   boolean required;

   GroupNode() {
   }

   /**
    * A child pair at the same index matches when both are absent or both are equivalent. Order
    * matters, so the same children in a different order compare unequal.
    */
   @Override
   public final boolean isEquivalent(PdfWriterBase base) {
      GroupNode p1 = base instanceof GroupNode ? (GroupNode)base : null;
      if (p1 == null) {
         return false;
      } else if (this.getClass() != p1.getClass()) {
         return false;
      } else if (this.name.equals(p1.name) && this.namespace.equals(p1.namespace)) {
         if (this.children.getCount() != p1.children.getCount()) {
            return false;
         } else {
            for(int i = 0; i < this.children.getCount(); ++i) {
               PdfWriterBase nodeX = this.children.get(i) instanceof PdfWriterBase ? this.children.get(i) : null;
               PdfWriterBase nodeY = p1.children.get(i) instanceof PdfWriterBase ? p1.children.get(i) : null;
               if (nodeX == null && nodeY == null) {
                  continue;
               }

               if (nodeX == null || nodeY == null) {
                  return false;
               }

               if (!nodeX.isEquivalent(nodeY)) {
                  return false;
               }
            }

            return true;
         }
      } else {
         return false;
      }
   }

   public final ComponentList getChildren() {
      return this.children;
   }
}
