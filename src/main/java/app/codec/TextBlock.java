package app.codec;

import java.util.ArrayList;

abstract class TextBlock implements DoubleState {
   private VerticalMetrics metrics = new VerticalMetrics();
   private ArrayList elements = new ArrayList();
   private double extent;
   private double x;
   private double naturalWidth;

   @Override
   public final BoundsProvider getTarget() {
      return this.metrics;
   }

   @Override
   public final void setX(double value) {
      this.x = value;
   }

   public final ArrayList getElements() {
      return this.elements;
   }

   @Override
   public final double getExtent() {
      return this.extent;
   }

   @Override
   public final double getNaturalWidth() {
      return this.naturalWidth;
   }

   /**
    * Hands the running naturalWidth to the element through setLeft, then advances naturalWidth by
    * the element's getWidth. extent mirrors the new total.
    */
   public final void addElement(Sized2 element) {
      element.setLeft(this.naturalWidth);
      this.extent = this.naturalWidth += element.getWidth();
      this.metrics.expandTo(element);
      Lists.addAndGetIndex(this.elements, element);
   }

   @Override
   public final void setExtent(double value) {
      this.extent = value;
   }

   @Override
   public final StyledNode copy() throws Exception {
      StyledNode container = new StyledNode();

      for (Object element : this.elements) {
         container.append(((Sized2) element).getBorder());
      }

      container.setTransform(new AffineMatrix());
      // Borders are appended in insertion order, and the copy is shifted horizontally by x.
      container.getTransform().setOrigin((float) this.x, 0.0F);
      return container;
   }

   @Override
   public String toString() {
      return StringUtils4.concatObjects(this.elements.toArray());
   }

   /**
    * WordWrapper treats type 2 as a run terminator and type 0 as a splittable DefaultTypeNode.
    */
   @Override
   public abstract int getType();
}
