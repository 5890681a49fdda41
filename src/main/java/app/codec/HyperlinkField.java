/*
 * Holds a hyperlink's id, type, target and an external flag, all set in the constructor and then
 * only read. copy() duplicates the object through Object.clone, so the copy shares the same String
 * instances.
 */
package app.codec;

public final class HyperlinkField implements Cloneable {
   private String id;
   private String target;
   private String type;
   private boolean external;

   /**
    * id, type and target must be non-null. external is not checked.
    */
   public HyperlinkField(String id, String type, String target, boolean external) {
      Preconditions.checkNotNull(id, "id");
      Preconditions.checkNotNull(type, "type");
      Preconditions.checkNotNull(target, "target");
      this.id = id;
      this.target = target;
      this.type = type;
      this.external = external;
   }

   private Object cloneSelf() {
      try {
         return this.clone();
      } catch (CloneNotSupportedException e) {
         // Because the class implements Cloneable, clone is not expected to throw. The checked
         // exception is wrapped so that callers need not declare it.
         throw new IllegalStateException(e);
      }
   }

   public final boolean isExternal() {
      return external;
   }

   public final String getId() {
      return id;
   }

   public final String getTarget() {
      return target;
   }

   final HyperlinkField copy() {
      return (HyperlinkField) cloneSelf();
   }

   public final String getType() {
      return type;
   }
}
