/*
 * Plain holder of a section's items, title, layout, scale and enabled flag, with no checks. Only
 * items and scale can be read back, and getItems returns the stored list itself, so changes to it
 * show up in this object.
 */
package app.codec;

import java.util.ArrayList;

final class SectionInfo {
   private ArrayList items;
   private String title;
   private Font layout;
   private float scale;
   private boolean enabled;

   public final ArrayList getItems() {
      return this.items;
   }

   public final void setScale(float scale) {
      this.scale = scale;
   }

   public final float getScale() {
      return this.scale;
   }

   public final void setLayout(Font layout) {
      this.layout = layout;
   }

   public final void setItems(ArrayList items) {
      this.items = items;
   }

   public final void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public final void setTitle(String title) {
      this.title = title;
   }
}
