/*
 * Builds a binary space partitioning tree from faces and then flattens it back into a list.
 * splitFaces uses the first face as a node's plane and classifies each other face as coplanar,
 * front, back or spanning. It splits spanning faces into back and front parts, then continues on
 * both sides. gatherNodes walks the finished tree and appends faces in back, node, front order.
 * Points within 0.1 of a plane count as lying on it. Nodes and lists are modified in place.
 */
package app.codec;

import java.util.ArrayList;

public final class SurfaceSplitter {
   // 0 = on the plane, 1 = in front, 2 = behind, 3 = spanning
   private static int classifyFace(PathSegment plane, PathSegment face) {
      boolean hasFront = false;
      boolean hasBack = false;
      // Only the first point list of the face is classified.
      SettingsPage points = face.getSegmentAt(0);

      for(int i = 0; i < points.getChildCount(); ++i) {
         int location = classifyPoint(plane, points.getItem(i));
         if (location == 1) {
            hasFront = true;
         }

         if (location == 2) {
            hasBack = true;
         }

         if (hasFront && hasBack) {
            // A face of type 12 that spans the plane is reported as coplanar, so it stays whole in
            // the node's faces instead of being split.
            return face.getType() == 12 ? 0 : 3;
         }
      }

      if (hasFront || hasBack) {
         return hasFront ? 1 : 2;
      } else {
         // All points are on the plane, so the face is coplanar.
         return 0;
      }
   }

   /**
    * For each node along the front chain, first collects everything in its back subtree, then its
    * own faces.
    */
   private void collectNodes(TreeNode3 node, ArrayList result) {
      while(true) {
         // Recursion happens only through back links; the loop follows the front chain.
         if (node.getBack() != null) {
            this.collectNodes(node.getBack(), result);
         }

         ArrayList children = node.getFaces();
         result.addAll(children);
         if (node.getFront() == null) {
            return;
         }

         node = node.getFront();
      }
   }

   /**
    * Computes the point's offset from the plane's first point, taken along the normal; it is a
    * true distance only when the normal has unit length. A result of at least float 0.1 is front,
    * at most -0.1 is behind, and anything else counts as on the plane.
    */
   private static int classifyPoint(PathSegment plane, Vector32 point) {
      Vector32 origin = plane.getSegmentAt(0).getItem(0);
      Vector3 normal = plane.getPoint();
      double component = normal.getX();
      double distance = (point.getX() - origin.getX()) * component;
      component = normal.getY();
      distance += (point.getY() - origin.getY()) * component;
      component = normal.getZ();
      distance += (point.getZ() - origin.getZ()) * component;
      if (distance >= 0.10000000149011612) {
         return 1;
      } else {
         return distance <= -0.10000000149011612 ? 2 : 0;
      }
   }

   /**
    * Solves t = (n·origin - n·start) / (n·(end - start)), the point where the edge crosses the
    * plane. Only t in 0..1 adds points. A parallel edge, with denominator 0, adds nothing. In both
    * call cases, the front copy is moved 0.03 of the edge past the plane into the back side and
    * the back copy into the front side, so the two halves overlap at the seam.
    */
   private static void addIntersection(
      Vector32 start, Vector32 end, PathSegment plane, double offset, SettingsPage front, SettingsPage back
   ) {
      Vector32 origin = plane.getSegmentAt(0).getItem(0);
      Vector3 normal = plane.getPoint();
      double denominator = normal.getX() * (end.getX() - start.getX())
         + normal.getY() * (end.getY() - start.getY())
         + normal.getZ() * (end.getZ() - start.getZ());
      double position = -1.0;
      if (denominator != 0.0) {
         double candidate = (normal.getX() * origin.getX() + normal.getY() * origin.getY()
            + normal.getZ() * origin.getZ() - normal.getX() * start.getX() - normal.getY() * start.getY()
            - normal.getZ() * start.getZ()) / denominator;
         if (!(candidate < 0.0) && !(candidate > 1.0)) {
            position = candidate;
         }
      }

      if (!(position < 0.0)) {
         Vector32 frontPoint = interpolate(start, end, position, -offset);
         Vector32 backPoint = interpolate(start, end, position, offset);
         front.addItem(frontPoint);
         back.addItem(backPoint);
      }
   }

   /**
    * Returns start + (end - start) * (position + offset) as float coordinates. For example,
    * position 0.5 with offset 0.03 lands 53% of the way from start.
    */
   private static Vector32 interpolate(Vector32 start, Vector32 end, double position, double offset) {
      position += offset;
      float x = (float)(start.getX() + (end.getX() - start.getX()) * position);
      float y = (float)(start.getY() + (end.getY() - start.getY()) * position);
      return new Vector32(x, y, (float)(start.getZ() + (end.getZ() - start.getZ()) * position));
   }

   /**
    * Walks the points as a closed loop, and seeds the previous location with the last point so
    * that the closing edge is checked too. On-plane points go to both parts. A change between
    * front and back first adds the intersection, then the current point.
    */
   private static void splitFace(PathSegment plane, PathSegment face, PathSegment backFace, PathSegment frontFace) {
      SettingsPage front = new SettingsPage();
      SettingsPage back = new SettingsPage();
      SettingsPage points = face.getSegmentAt(0);
      int previousLocation = classifyPoint(plane, points.getItem(points.getChildCount() - 1));
      int i = 0;

      while(i < points.getChildCount()) {
         int location = classifyPoint(plane, points.getItem(i));
         switch(location) {
         case 0:
            front.addItem(points.getItem(i));
            back.addItem(points.getItem(i));
            break;
         case 1:
            if (previousLocation == 2) {
               // Picks the previous point, wrapping to the last point when i is 0.
               addIntersection(points.getItem((i == 0 ? points.getChildCount() : i) - 1), points.getItem(i), plane, 0.03, front, back);
            }

            front.addItem(points.getItem(i));
            break;
         case 2:
            if (previousLocation == 1) {
               addIntersection(points.getItem((i == 0 ? points.getChildCount() : i) - 1), points.getItem(i), plane, -0.03, front, back);
            }

            back.addItem(points.getItem(i));
            break;
         default:
            throw new IllegalStateException("Unknown point location relative to surface.");
         }

         ++i;
         previousLocation = location;
      }

      backFace.addSegment(back);
      frontFace.addSegment(front);
   }

   public final void gatherNodes(ArrayList result, TreeNode3 root) {
      this.collectNodes(root, result);
   }

   /**
    * The first face of a non-empty list becomes the splitting plane. Faces coplanar with it join
    * the node's faces. Front faces recurse into a new front node; back faces continue the
    * loop.
    */
   public final void splitFaces(TreeNode3 root, ArrayList faces) {
      TreeNode3 node = root;
      ArrayList remaining = faces;

      while(true) {
         // The list must be non-empty; ArrayList.get(0) throws on an empty list.
         PathSegment plane = (PathSegment)remaining.get(0);
         Lists.addAndGetIndex(node.getFaces(), plane);
         ArrayList backFaces = new ArrayList();
         ArrayList frontFaces = new ArrayList();
         int i = 1;

         while(i < remaining.size()) {
            PathSegment face = (PathSegment)remaining.get(i);
            int location = classifyFace(plane, face);
            switch(location) {
            case 0:
               Lists.addAndGetIndex(node.getFaces(), remaining.get(i));
               break;
            case 1:
               Lists.addAndGetIndex(frontFaces, remaining.get(i));
               break;
            case 2:
               Lists.addAndGetIndex(backFaces, remaining.get(i));
               break;
            case 3:
               // Both parts copy the face's point, type, index and owner, and splitFace fills in
               // their point lists.
               PathSegment backPart = new PathSegment(face.getPoint(), face.getType(), face.getIndex(), face.getOwner());
               PathSegment frontPart = new PathSegment(face.getPoint(), face.getType(), face.getIndex(), face.getOwner());
               splitFace(plane, face, backPart, frontPart);
               Lists.addAndGetIndex(backFaces, backPart);
               Lists.addAndGetIndex(frontFaces, frontPart);
               break;
            default:
               throw new IllegalStateException("Unknown face/edge location relative to surface.");
            }

            ++i;
         }

         // No front node is created when nothing lies in front.
         if (frontFaces.size() > 0) {
            node.setFront(new TreeNode3());
            // The front side recurses, while the back side is taken by the enclosing loop.
            this.splitFaces(node.getFront(), frontFaces);
         }

         // No back node is created when nothing lies behind the plane.
         if (backFaces.size() <= 0) {
            return;
         }

         TreeNode3 back = new TreeNode3();
         node.setBack(back);
         node = node.getBack();
         remaining = backFaces;
      }
   }
}
