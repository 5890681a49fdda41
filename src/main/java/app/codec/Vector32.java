/*
 * Mutable x, y, z triple of doubles that joins the visitor walk through accept and duplicates
 * itself through the base cloneItem. Both constructors set all three coordinates, the no-argument
 * one to zero.
 */
package app.codec;

public class Vector32 extends Item {
   private double x;
   private double y;
   private double z;

   @Override
   public final void accept(ContentVisitor visitor) throws Exception {
      visitor.visitEntry(this);
   }

   public final void setX(double v) {
      this.x = v;
   }

   public final void setY(double v) {
      this.y = v;
   }

   /**
    * The cast relies on cloneItem returning an object of this runtime class.
    */
   public final Vector32 copy() {
      return (Vector32)super.cloneItem();
   }

   public final double getY() {
      return this.y;
   }

   public final double getX() {
      return this.x;
   }

   public final double getZ() {
      return this.z;
   }

   public final void setZ(double v) {
      this.z = v;
   }

   public Vector32(double x, double y, double z) {
      this.x = x;
      this.y = y;
      this.z = z;
   }

   public Vector32() {
      this.x = 0.0;
      this.y = 0.0;
      this.z = 0.0;
   }
}
