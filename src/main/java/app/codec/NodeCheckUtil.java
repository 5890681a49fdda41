package app.codec;

public final class NodeCheckUtil {
   public static boolean hasItems(WriterPair pair) {
      return hasCount(pair.getEncoder());
   }

   public static boolean hasTag(ClipNode other) {
      // Not null-safe, unlike hasCount.
      return (other.getBounds() != null) || (other.getPaint() != null);
   }

   public static boolean hasCount(ClipNode other) {
      // Whether the clip has a path; a null node counts as empty, which hasItems relies on.
      return other != null && other.childCount() != 0;
   }

   public static boolean hasAnyContent(WriterPair pair) {
      return hasValue(pair) || hasItems(pair);
   }

   public static boolean hasValue(WriterPair pair) {
      return pair.getDecoder() != null && !pair.getDecoder().isEmpty();
   }
}
