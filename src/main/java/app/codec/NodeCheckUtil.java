package app.codec;

public final class NodeCheckUtil {
   public static boolean hasClip(WriterPair pair) {
      return hasContours(pair.getClip());
   }

   public static boolean hasStrokeOrFill(ClipNode other) {
      // Not null-safe, unlike hasContours.
      return (other.getStroke() != null) || (other.getPaint() != null);
   }

   public static boolean hasContours(ClipNode other) {
      // Whether the clip has a path; a null node counts as empty, which hasClip relies on.
      return other != null && other.childCount() != 0;
   }

   public static boolean hasTransformOrClip(WriterPair pair) {
      return hasTransform(pair) || hasClip(pair);
   }

   public static boolean hasTransform(WriterPair pair) {
      return pair.getTransform() != null && !pair.getTransform().isEmpty();
   }
}
