/*
 * Builds a GraphicsPath from visitor callbacks. Visiting a ClipNode's end starts a new path and
 * picks its fill rule, figure markers begin and close subpaths, and point lists and cubic segments
 * append to the current figure. Points arrive as longs, with x stored as float bits in the low 32
 * bits and y read by PointPacking.highFloat. Other callbacks need a path, so a ClipNode end must
 * be visited first.
 */
package app.codec;

import android.graphics.Path;

public final class PathRecorder2 extends ElementVisitor {
   private static float epsilon = 1.0E-6F;
   /**
    * When set, the next point starts a new subpath with moveTo instead of lineTo.
    */
   private boolean needsMoveTo;
   private GraphicsPath path;

   /**
    * Snaps values within 1e-6 of zero to exactly 0; only cubic segment points pass through it.
    */
   private static float clampNearZero(float value) {
      if (value > -epsilon && value < 0.0F) {
         value = 0.0F;
      } else if (value > 0.0F && value < epsilon) {
         value = 0.0F;
      }

      return value;
   }

   /**
    * After reset, getPath returns null until the next ClipNode end.
    */
   public final void reset() {
      if (this.path != null) {
         this.path = null;
      }
   }

   public final GraphicsPath getPath() {
      return this.path;
   }

   @Override
   public final void beginVisit(LongRangeList marker) throws Exception {
      // Closes only if a point was added since the last marker end.
      if (!this.needsMoveTo && marker.isClosed()) {
         this.path.close();
      }

   }

   @Override
   public final void endVisit(ClipNode node) throws Exception {
      this.path = new GraphicsPath();
      // Flag 1 selects winding; any other value selects even-odd.
      this.path.setFillType(node.getFlags() == 1 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD);
   }

   @Override
   public final void beginVisit(PackedVector4 segment) throws Exception {
      // X is the segment's start point, Y and Z are the control points and W is the end point.
      float x = clampNearZero(Float.intBitsToFloat((int)segment.getX()));
      float y = clampNearZero(PointPacking.highFloat(segment.getX()));
      if (this.needsMoveTo) {
         this.path.moveTo(x, y);
         this.needsMoveTo = false;
      } else {
         this.path.lineTo(x, y);
      }

      float x1 = clampNearZero(Float.intBitsToFloat((int)segment.getY()));
      float y1 = clampNearZero(PointPacking.highFloat(segment.getY()));
      float x2 = clampNearZero(Float.intBitsToFloat((int)segment.getZ()));
      float y2 = clampNearZero(PointPacking.highFloat(segment.getZ()));
      float x3 = clampNearZero(Float.intBitsToFloat((int)segment.getW()));
      float y3 = clampNearZero(PointPacking.highFloat(segment.getW()));
      this.path.cubicTo(x1, y1, x2, y2, x3, y3);
   }

   @Override
   public final void endVisit(LongRangeList marker) throws Exception {
      this.needsMoveTo = true;
   }

   @Override
   public final void endVisit(PathShape segment) throws Exception {
      if (segment.getPoints().size() > 0) {
         long[] points = segment.getPoints().toArray();

         for(int i = 0; i < points.length; ++i) {
            // Only the first iteration can see the flag set, so a new figure moves to points[0]
            // and joins the rest with lines; otherwise every point, the first included, becomes a
            // lineTo.
            if (this.needsMoveTo) {
               long first = points[0];
               this.path.moveTo(Float.intBitsToFloat((int)first), PointPacking.highFloat(first));
               this.needsMoveTo = false;
            } else {
               long point = points[i];
               this.path.lineTo(Float.intBitsToFloat((int)point), PointPacking.highFloat(point));
            }
         }
      }

   }
}
