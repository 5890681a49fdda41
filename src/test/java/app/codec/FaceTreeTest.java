/*
 * Builds small scenes of planar faces, each a PathSegment holding one SettingsPage contour of
 * Vector32 points, and checks the two ways they are processed. A ScopeHandler walks the tree
 * through a Transform3D and collects transformed copies on its stack. ItemGroup.sortItems orders
 * faces for painting from a viewpoint, splitting a face that straddles another face's plane. The
 * perspective test checks Transform3D on its own.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The face tree (ItemGroup of PathSegment faces, SettingsPage contours, Vector32 points): walked
 * through a Transform3D by ScopeHandler and ordered back to front by ItemGroup.sortItems.
 */
public class FaceTreeTest {
    /**
     * The normal is passed apart from the points; the index is what the assertions read back to
     * tell faces apart after sorting or splitting.
     */
    private static PathSegment face(int index, double nx, double ny, double nz, double[]... points) {
        PathSegment face = new PathSegment(new Vector3(nx, ny, nz), 4, index, null);
        SettingsPage contour = new SettingsPage();
        for (double[] p : points) {
            contour.addItem(new Vector32(p[0], p[1], p[2]));
        }
        face.addSegment(contour);
        return face;
    }

    private static PathSegment square(int index, double z) {
        // Three corners of the unit square lying in the plane at height z, with normal (0, 0, 1).
        return face(index, 0, 0, 1, new double[] {0, 0, z}, new double[] {1, 0, z}, new double[] {1, 1, z});
    }

    @Test
    public void transformedFacesComeBackToFront() throws Exception {
        ItemGroup scene = new ItemGroup();
        scene.addItem(square(0, 0));
        scene.addItem(square(1, -5));
        Transform3D move = new Transform3D();
        move.translate(1, 2, 3);
        ScopeHandler walk = new ScopeHandler(move);
        scene.encodeChildren(walk);
        ItemGroup moved = walk.getStack();
        assertEquals(2, moved.getChildCount());
        // Item 1 is the square at z = -5; its third corner (1, 1, -5) moved by (1, 2, 3) lands at
        // (2, 3, -2).
        Vector32 corner = moved.getItemAt(1).getSegmentAt(0).getItem(2);
        assertEquals(2.0, corner.getX(), 1e-9);
        assertEquals(3.0, corner.getY(), 1e-9);
        assertEquals(-2.0, corner.getZ(), 1e-9);

        // seen from z = 10 the face at z = 3 is nearest, yet the one behind it is painted first
        moved.sortItems(new Vector32(0, 0, 10));
        // The faces now lie at z = 3 and z = -2, so face 1, farther from the viewpoint at z = 10,
        // comes first.
        assertEquals(1, moved.getItemAt(0).getIndex());
        assertEquals(0, moved.getItemAt(1).getIndex());
    }

    @Test
    public void perspectiveKeepsItsSignAndSurvivesAMultiply() {
        // seen from the eye at z = 2, the point (1, 0, 4) behind it projects onto z = 0 at x = -1
        Transform3D eye = Transform3D.fromPoint(new Vector32(0, 0, 2), 0L);
        assertEquals(-1.0, eye.transform(new Vector32(1, 0, 4)).getX(), 1e-9);
        // (1, 0, 1) projects to x = 2, then the shift adds 1
        Transform3D shift = new Transform3D();
        shift.translate(1, 0, 0);
        eye.multiply(shift);
        // The result 3 rather than 2 shows that the shift is applied after the projection.
        assertEquals(3.0, eye.transform(new Vector32(1, 0, 1)).getX(), 1e-9);
    }

    @Test
    public void aFaceAcrossThePlaneIsSplitIntoBackAndFrontParts() throws Exception {
        ItemGroup scene = new ItemGroup();
        scene.addItem(square(0, 0));
        // This face lies in the plane x = 0.5 and runs from z = -2 to z = 2, so the square's plane
        // z = 0 crosses it.
        scene.addItem(face(1, 1, 0, 0, new double[] {0.5, 5, -2}, new double[] {0.5, 5, 2}, new double[] {0.5, 6, 2}));
        // the square is nearest to the eye, so its plane cuts the other face
        scene.sortItems(new Vector32(0, 0, 1));
        assertEquals(3, scene.getChildCount());
        SettingsPage back = scene.getItemAt(0).getSegmentAt(0);
        SettingsPage front = scene.getItemAt(2).getSegmentAt(0);
        assertEquals(0, scene.getItemAt(1).getIndex());
        // the edge from the last point back to the first crosses the plane too, and both parts keep its cut
        assertEquals(3, back.getChildCount());
        assertEquals(4, front.getChildCount());
        for (int i = 0; i < back.getChildCount(); i++) {
            assertTrue(back.getItem(i).getZ() < 0.2);
        }
        for (int i = 0; i < front.getChildCount(); i++) {
            assertTrue(front.getItem(i).getZ() > -0.2);
        }
    }
}
