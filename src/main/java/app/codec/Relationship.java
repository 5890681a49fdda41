/*
 * Pairs a target, fixed at construction, with a type that stays null until setType is called.
 */
package app.codec;

final class Relationship {
   private String type;
   private String target;

   public final void setType(String type) {
      this.type = type;
   }

   public final String getTarget() {
      return this.target;
   }

   public final String getType() {
      return this.type;
   }

   public Relationship(String target) {
      this.target = target;
   }
}
