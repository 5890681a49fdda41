/*
 * Multiplies the geometry of a node tree by one factor through the ElementVisitor callbacks. It
 * scales points, bounds, transforms, stroke widths, fonts and some brush types, and recurses into
 * clips, clip chains and brush sources. Every object is recorded in visited first, so an object
 * reached from several parents is scaled only once per run. applyScale clears that record and
 * starts the walk, and it does nothing when the factor is about 1.
 */
package app.codec;

import java.util.HashMap;

public final class ScaleVisitor extends ElementVisitor {
	/**
	 * Only the keys are used; every value is null.
	 */
	private HashMap visited = new HashMap();
	private float scale;
	/**
	 * Set true by applyFraction. It decides how type-2 brushes get their scaled matrix.
	 */
	private boolean scaleOnly;
	/**
	 * Nothing in this class assigns it again, so fonts are scaled whenever they have not been
	 * visited.
	 */
	private boolean scaleChildren = true;

	private Bounds scaleBounds(Bounds bListRect) {
		return scaleRect(bListRect, this.scale);
	}

	/**
	 * Reads the low 32 bits as the x float and scales both halves with the PackedPoints helpers.
	 */
	private long scalePackedPointFloat(long packed) {
		float x = Float.intBitsToFloat((int) packed);
		return PackedPoints.packFloats(x * this.scale, PackedPoints.highFloat(packed) * this.scale);
	}

	private long scalePackedPointInt(long packed) {
		float x = Float.intBitsToFloat((int) packed);
		return PointPacking.packFloats(x * this.scale, PointPacking.highFloat(packed) * this.scale);
	}

	private void applyBrush(Brush brush) throws Exception {
		// Only AbstractLevelNode brushes are changed, and only the types 2, 3 and 4; any other
		// brush is left as it is.
		if (brush != null && brush instanceof AbstractLevelNode) {
			if (markVisited(brush)) {
				return;
			}

			switch (brush.getType()) {
				case 2:
					CompressedImage buffer = (CompressedImage) brush;
					if (this.scaleOnly) {
						buffer.setMatrix(scaleTransform(buffer.getMatrix()));
					} else {
						// The scaled matrix is the value returned by copy, not the reference that
						// was read from the buffer.
						buffer.setMatrix(buffer.getMatrix().copy());
						buffer.getMatrix().scaleBy(this.scale, this.scale, 1);
					}
					return;
				case 3:
					StitchingFunction function = (StitchingFunction) brush;
					function.setMatrix(scaleTransform(function.getMatrix()));
					function.setBounds(this.scaleBounds(function.getBounds()));
					return;
				case 4:
					TreeNode treeNode = (TreeNode) brush;
					treeNode.setMatrix(scaleTransform(treeNode.getMatrix()));
					treeNode.setSize(scalePackedPointInt(treeNode.getSize()));
					// Type 4 brushes also carry source content, which this visitor walks in turn.
					treeNode.getSource().apply(this);
					return;
			}
		}

	}

	private AffineMatrix scaleTransform(AffineMatrix transform) {
		if (transform == null) {
			return null;
		} else {
			transform = transform.copy();
			transform.scaleBy(this.scale, this.scale, 1);
			transform.scaleBy((float) (1.0D / this.scale), (float) (1.0D / this.scale), 0);
			return transform;
		}
	}

	private void applyScale(ShapeNode root, float scale, boolean scaleOnly) throws Exception {
		// A factor close to 1 is skipped, leaving the tree and visited untouched.
		if (!MathUtils.approxEquals(scale, 1.0D)) {
			this.visited.clear();
			this.scale = scale;
			this.scaleOnly = scaleOnly;
			root.apply(this);
		}
	}

	/**
	 * Example: bounds (10, 20, 30, 40) at scale 0.5 become (5, 10, 15, 20).
	 */
	public static Bounds scaleRect(Bounds bounds, float scale) {
		return new Bounds(bounds.getX() * scale, bounds.getY() * scale, bounds.getWidth() * scale, bounds.getHeight() * scale);
	}

	// Returns true if the object was already visited, otherwise records it.
	private boolean markVisited(Object object) {
		if (this.visited.containsKey(object)) {
			return true;
		} else {
			this.visited.put(object, null);
			return false;
		}
	}

	public final void applyFraction(ShapeNode root, int divisor, int multiplier) throws Exception {
		// Example: divisor 4 and multiplier 3 give 0.75. A divisor of 0 gives an infinite or NaN
		// float, not an exception.
		float scale = (float) multiplier / (float) divisor;
		this.applyScale(root, scale, true);
	}

	public final void applyScale(ShapeNode root, double scale) throws Exception {
		this.applyScale(root, (float) scale, false);
	}

	@Override
	public final void beginVisit(PackedVector4 segment) {
		if (!this.markVisited(segment)) {
			segment.setAll(this.scalePackedPointInt(segment.getX()), this.scalePackedPointInt(segment.getY()), this.scalePackedPointInt(segment.getZ()), this.scalePackedPointInt(segment.getW()));
		}
	}

	@Override
	public final void endVisit(StyledNode styledElement) throws Exception {
		if (!this.markVisited(styledElement)) {
			styledElement.setTransform(this.scaleTransform(styledElement.getTransform()));
			PdfNameEntry highlight = styledElement.getLink();
			if (highlight != null) {
				// The scaled owner bounds go on the copy, and that copy replaces the link.
				PdfNameEntry original = highlight;
				highlight = original.copy();
				highlight.setOwner(this.scaleBounds(original.getOwner()));
			}

			styledElement.setLink(highlight);
			if (styledElement.getClip() != null) {
				styledElement.getClip().apply(this);
			}

		}
	}

	@Override
	public final void endVisit(TextNode textNode) throws Exception {
		if (!this.markVisited(textNode)) {
			if (textNode.getClip() != null) {
				textNode.getClip().apply(this);
			}

			textNode.setTransform(this.scaleTransform(textNode.getTransform()));
			if (textNode.getFont() != null) {
				Font style = textNode.getFont();
				// The font is recorded as visited before scaleChildren is checked, so a font
				// shared by several text nodes is scaled once.
				if (!this.markVisited(style) && this.scaleChildren) {
					style.scale(this.scale);
				}
			}

			textNode.setPosition(this.scalePackedPointInt(textNode.getPosition()));
			textNode.setTextSize(this.scalePackedPointFloat(textNode.getTextSize()));
		}
	}

	@Override
	public final void endVisit(ClipNode clipper) throws Exception {
		if (!this.markVisited(clipper)) {
			clipper.setMatrix(this.scaleTransform(clipper.getMatrix()));
			StrokeStyle vertices;
			if (clipper.getStroke() != null) {
				vertices = clipper.getStroke();
				if (!this.markVisited(vertices)) {
					// Marking the stroke keeps a shared stroke's width and brush from being scaled
					// twice.
					vertices.setWidth(vertices.getWidth() * this.scale);
					this.applyBrush(vertices.getBrush());
				}
			}

			if (clipper.getPaint() != null) {
				this.applyBrush(clipper.getPaint());
			}

			// Clip nodes form a chain, and each next node is visited in turn.
			if (clipper.getNext() != null) {
				clipper.getNext().apply(this);
			}

		}
	}

	@Override
	public final void endVisit(PathShape element) {
		if (!this.markVisited(element)) {
			// Each stored point is replaced in place with its scaled value.
			for (int i = 0; i < element.getPoints().size(); ++i) {
				element.getPoints().set(i, this.scalePackedPointInt(element.getPoints().get(i)));
			}

		}
	}

	@Override
	public final void endVisit(ResourceNode segment) {
		if (!this.markVisited(segment)) {
			segment.setStart(this.scalePackedPointInt(segment.getStart()));
			segment.setLength(this.scalePackedPointFloat(segment.getLength()));
		}
	}

	@Override
	public final void endVisit(NamedObject element) {
		if (!this.markVisited(element)) {
			element.setSize(this.scalePackedPointInt(element.getSize()));
		}
	}

	@Override
	public final void endVisit(NumericNode brush) {
		if (!this.markVisited(brush)) {
			brush.setOffset(this.scalePackedPointInt(brush.getOffset()));
		}
	}

	@Override
	public final void endVisit(TextNode2 text) {
		if (!this.markVisited(text)) {
			text.setBounds(this.scaleBounds(text.getBounds()));
		}
	}

	@Override
	public final void endVisit(LayoutElement child) {
		if (!this.markVisited(child)) {
			child.setBounds(this.scaleBounds(child.getBounds()));
		}
	}

	@Override
	public final void endVisit(LongNode bounds) {
		if (!this.markVisited(bounds)) {
			bounds.setBounds(this.scaleBounds(bounds.getBounds()));
		}
	}

	@Override
	public final void endVisit(ContentStream stream) {
		if (!this.markVisited(stream)) {
			stream.setBounds(this.scaleBounds(stream.getBounds()));
		}
	}
}
