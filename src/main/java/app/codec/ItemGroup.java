/*
 * Holds PathSegment children and also files each added segment by type: type 1 into the lead list,
 * type 2 into the trail list and type 8 into the note list. Segments of other types are only added
 * as children. The lead and trail styles are the points of the first segments in those lists.
 * sortItems reorders the children by a nearest-point comparator and then rebuilds the child list
 * through a SurfaceSplitter tree.
 */
package app.codec;

import java.util.ArrayList;
import java.util.Collections;

public final class ItemGroup extends CompositeNode {
    private ArrayList leadItems = new ArrayList();
    private ArrayList noteItems = new ArrayList();
    private ArrayList trailItems = new ArrayList();

    @Override
    public final void encodeChildren(ContentVisitor contentVisitor) throws Exception {
        // The parent's child encoding is placed between visitLeaf(this) and visitDone.
        contentVisitor.visitLeaf(this);
        super.encodeChildren(contentVisitor);
        contentVisitor.visitDone();
    }

    public final Vector3 getLeadStyle() {
        if (this.leadItems.size() > 0) {
            return ((PathSegment) this.leadItems.get(0)).getPoint();
        }
        return null;
    }

    public final PathSegment[] getLeadItems() {
        ArrayList arrayList = this.leadItems;
        return Lists.toTypedArray(arrayList, PathSegment.class);
    }

    /**
     * The returned value is the index that super.addChild gives for the new segment.
     */
    public final int addItem(PathSegment pathSegment) {
        int type = pathSegment.getType();
        if (type == 1) {
            Lists.addAndGetIndex(this.leadItems, pathSegment);
        } else if (type != 2) {
            if (type == 8) {
                Lists.addAndGetIndex(this.noteItems, pathSegment);
            }
        } else {
            Lists.addAndGetIndex(this.trailItems, pathSegment);
        }
        return super.addChild(pathSegment);
    }

    public final void sortItems(Vector32 vector32) {
        // The tree must be built from the sorted children before the list is cleared, because
        // gatherNodes refills that same list.
        if (getChildren().size() != 0) {
            Collections.sort(getChildren(), new NearestPointComparator(vector32));
            TreeNode3 treeNode3 = new TreeNode3();
            SurfaceSplitter surfaceSplitter = new SurfaceSplitter();
            surfaceSplitter.splitFaces(treeNode3, getChildren());
            getChildren().clear();
            surfaceSplitter.gatherNodes(getChildren(), treeNode3);
        }
    }

    public final PathSegment[] getNoteItems() {
        ArrayList arrayList = this.noteItems;
        return Lists.toTypedArray(arrayList, PathSegment.class);
    }

    @Override
    public final Item getChild(int i) {
        return getItemAt(i);
    }

    public final PathSegment[] getTrailItems() {
        ArrayList arrayList = this.trailItems;
        return Lists.toTypedArray(arrayList, PathSegment.class);
    }

    public final PathSegment getItemAt(int i) {
        return (PathSegment) super.getChild(i);
    }

    /**
     * Returns the index of the last segment added, or -1 for an empty array.
     */
    public final int addItems(PathSegment[] pathSegmentArr) {
        int length = pathSegmentArr.length;
        int i = -1;
        if (length > 0) {
            for (PathSegment pathSegment : pathSegmentArr) {
                i = addItem(pathSegment);
            }
        }
        return i;
    }

    public final Vector3 getTrailStyle() {
        if (this.trailItems.size() > 0) {
            return ((PathSegment) this.trailItems.get(0)).getPoint();
        }
        return null;
    }
}
