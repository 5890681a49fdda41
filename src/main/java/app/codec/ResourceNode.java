/*
 * A node holding a byte range (start and length), raw image bytes, an optional bounding-box parent
 * and a collection of items. Visiting it hands it to the writer's endVisit. The resolve method
 * uses the detected format of the bytes to decide whether to keep the node, replace it with a
 * blank placeholder copy, or render it through a glyph renderer.
 */
package app.codec;

import java.util.Collection;

public class ResourceNode extends ShapeNode implements Cloneable {
   private Collection items;
   private long start = 0L;
   private long length = 0L;
   private BoundingBox parent;
   private byte[] data;

   public ResourceNode(long start, long length, byte[] data) {
      this(start, length, data, null);
   }

   /**
    * Copies the source through cloneSelf, then swaps in the no-image PNG bytes and drops the
    * parent; start, length and items carry over with the clone.
    */
   public static ResourceNode cloneBlank(ResourceNode source) throws Exception {
      ResourceNode target = (ResourceNode)source.cloneSelf();

      byte[] data = ImageFormatUtils.loadNoImagePng();

      target.data = data;
      target.parent = null;

      return target;
   }

   public final Bounds getRange() {
      return new Bounds(this.start, this.length);
   }

   public final void clearParent() {
      this.parent = null;
   }

   /**
    * Format code of the current bytes, the same code that resolve switches on.
    */
   public final int getKind() throws Exception {
      return ImageFormatUtils.detectFormatCode(this.data);
   }

   public final void setLength(long value) {
      this.length = value;
   }

   /**
    * The class implements Cloneable, so clone should not throw; if it does, the checked exception
    * is rethrown unchecked.
    */
   @Override
   protected final Object cloneSelf() {
      try {
         return this.clone();
      } catch (CloneNotSupportedException unexpected) {
         throw new IllegalStateException(unexpected);
      }
   }

   public final void setStart(long start) {
      this.start = start;
   }

   public final long getLength() {
      return this.length;
   }

   public final long getStart() {
      return this.start;
   }

   public final Collection getItems() {
      return this.items;
   }

   @Override
   public final void apply(ElementVisitor writer) throws Exception {
      writer.endVisit(this);
   }

   public final void setData(byte[] data) {
      this.data = data;
   }

   public final void setItems(Collection items) {
      this.items = items;
   }

   final ResourceNode resolve(ElementVisitor writer, GlyphRenderer imageProcessor) throws Exception {
      int kind = ImageFormatUtils.detectFormatCode(this.data);
      GlyphRenderer kv;
      // Codes 0 and 5 to 9 keep this node, while 1, 4 and any unlisted code give a blank
      // placeholder clone. Codes 2 and 3 are rendered and written here, and the method returns
      // null.
      switch(kind) {
      case 0:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
         return this;
      case 1:
      case 4:
      default:
         return cloneBlank(this);
      case 2:
      case 3:
         kv = imageProcessor;
         ResourceProvider fontPath = imageProcessor.getFontPath();
         TransformProvider wb = ClassCache.lookup(writer, TransformProvider.class);
         RenderSettings renderSettings = new RenderSettings(fontPath, wb);
         StyledNode imageNode = kv.renderGlyph(this, renderSettings);
         // A null rendering writes nothing, yet the method still returns null.
         if (imageNode != null) {
            Collection items = this.items;
            CollectionBinding.bindIfNotEmpty(imageNode, items);
            imageNode.apply(writer);
         }

         return null;
      }
   }

   public final byte[] getData() {
      return this.data;
   }

   public final BoundingBox getParent() {
      return this.parent;
   }

   public ResourceNode(long start, long length, byte[] data, BoundingBox parent) {
      this.start = start;
      this.length = length;
      this.parent = parent;
      this.data = data;
   }
}
