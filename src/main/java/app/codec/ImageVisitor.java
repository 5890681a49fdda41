/*
 * Collects clip nodes filled by wrap-mode-4 images that pass a threshold and data-type check, and
 * then rewrites each one in the tree. Each clip's place is taken by a new StyledNode. That node
 * carries a detached copy of the clip as its clip and wraps a ResourceNode holding the image data,
 * its pixel size and crop fractions under a scaled transform. Visiting must finish before any
 * rewrite, so that the tree is not changed while it is traversed.
 */
package app.codec;

import java.util.ArrayList;

public final class ImageVisitor extends ElementVisitor {
    private ArrayList entries = new ArrayList();

    public static void writeEntries(ShapeNode shape) throws Exception {
        ImageVisitor visitor = new ImageVisitor();
        shape.apply(visitor);
        ArrayList list = visitor.entries;
        if (list.size() != 0) {
            for (ClipNode clip : (ArrayList<ClipNode>) list) {
                NodeContainer owner = clip.getOwner();
                // The new node goes in at the same index, so sibling order is kept.
                int index = owner.indexOf(clip);
                owner.removeAt(index);
                StyledNode target = new StyledNode();
                owner.insertAt(index, target);
                target.setTransform(clip.getTransform());
                // The matrix and paint are cleared on the original clip after they are read. A
                // clip appended below therefore no longer carries the image fill.
                clip.setMatrix(null);
                CompressedImage image = (CompressedImage) clip.getPaint();
                clip.setPaint(null);
                // A clip with a visible stroke is kept under the target. A new first child then
                // becomes the target, so the following content nests inside it.
                if (clip.getStroke() != null && !clip.getStroke().getBrush().isEmpty()) {
                    target.append(clip);
                    StyledNode inner = new StyledNode();
                    target.insertAt(0, inner);
                    target = inner;
                }

                ClipNode nextClip = clip.getNext();
                // The copy is unlinked from the chain. A following clip is set on its own nested
                // node, which then becomes the target.
                ClipNode copy = clip.deepCopy();
                copy.setNext(null);
                target.setClip(copy);
                if (nextClip != null) {
                    StyledNode nextNode = new StyledNode();
                    nextNode.setClip(nextClip);
                    target.append(nextNode);
                    target = nextNode;
                }

                PageBox2 info = ImageFormatUtils.readImageInfoAuto(image.getData());
                BoundingBox crop;
                if (image.getMode().isEmpty()) {
                    crop = new BoundingBox(0.0D, 0.0D, 0.0D, 0.0D);
                } else {
                    // The crop is stored as a fraction of each image dimension. For a 200-wide
                    // image cropped at left 20 and right 180, both side values are 0.1. An empty
                    // crop gives all zeros.
                    crop = new BoundingBox(image.getMode().getLeft() / info.getPixelWidth(), (info.getPixelWidth() - image.getMode().getRight()) / info.getPixelWidth(), image.getMode().getTop() / info.getHeight(), (info.getHeight() - image.getMode().getBottom()) / info.getHeight());
                }

                // The resource is sized by the image's pixel width and height and carries the
                // fractional crop.
                ResourceNode resource = new ResourceNode(0L, PointPacker.packInts(info.getPixelWidth(), info.getHeight()), image.getData(), crop);
                StyledNode transformNode = new StyledNode();
                AffineMatrix matrix;
                if (image.getMatrix() != null) {
                    matrix = image.getMatrix();
                } else {
                    matrix = new AffineMatrix();
                }

                transformNode.setTransform(matrix);
                // The transform is scaled by 12700 on both axes after it is set, and the resource
                // is placed under it.
                transformNode.getTransform().scale(12700.0F, 12700.0F);
                target.append(transformNode);
                transformNode.append(resource);
            }
        }

    }

    @Override
    public final void endVisit(ClipNode clip) throws Exception {
        // Only paint type 2, treated here as a CompressedImage, is considered.
        if (clip.getPaint() != null && clip.getPaint().getType() == 2) {
            CompressedImage image = (CompressedImage) clip.getPaint();
            if (image.getWrapMode() != 4) {
                return;
            }

            // Thresholds strictly between 0 and 1 are skipped. For example, 0.5 is skipped while 0
            // and 1 pass.
            if (image.getThreshold() > 0.0F && image.getThreshold() < 1.0F) {
                return;
            }

            if (!ImageFormatUtils.isHighPriorityType(image.getData())) {
                return;
            }

            // Clips are only recorded here. writeEntries changes the tree after the whole visit.
            Lists.addAndGetIndex(this.entries, clip);
        }

    }
}
