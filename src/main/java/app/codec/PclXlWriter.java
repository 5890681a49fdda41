/*
 * Writes pages as a PCL XL byte stream wrapped in PJL: the constructor writes the job and session
 * preamble, a visitor walk over rasterized elements emits page setup, clipping, grouping,
 * transforms, images and glyphs, and endSession closes the page and session. All output goes
 * through one XlEncoder, shared through the component holder with the point encoder and font
 * subset writer, so their bytes interleave in call order. Callers construct the writer, pass each
 * element to writeElement, then call endSession once.
 */
package app.codec;

import java.util.Objects;

public final class PclXlWriter extends ElementVisitor {
	private XlEncoder binaryWriter;
	private ComponentHolder resourceContext;
	private WriterOptions2 settings;
	private FontSubsetWriter fontSubsetWriter;
	private PointEncoder operatorWriter;

	public PclXlWriter(DataStream stream, WriterOptions2 renderSettings) throws Exception {
		settings = renderSettings;

		Objects.requireNonNull(stream, "stream");

		final var factory = renderSettings;
		binaryWriter = new XlEncoder(stream);
		resourceContext = new ComponentHolder(binaryWriter, factory);
		operatorWriter = new PointEncoder(resourceContext);
		fontSubsetWriter = new FontSubsetWriter(resourceContext);

		// Init PJL
		binaryWriter.writeByte((byte)'\u001B');
		// endSession writes this same escape sequence again to close the session.
		binaryWriter.writeChars("%-12345X");
		binaryWriter.writeChars("@PJL ENTER LANGUAGE = PCLXL");
		binaryWriter.writeByte((byte)'\r');
		binaryWriter.writeByte((byte)'\n');

		// Write XL header
		binaryWriter.writeHeaderText();

		binaryWriter.writeTaggedBytePair((byte)0);
		binaryWriter.writeTaggedByte((byte)134);

		// The coordinate scale written in endVisit(PageDimension), 8.333333, is this 600 divided
		// by 72.
		binaryWriter.writeShortPair((short)600, (short)600);

		binaryWriter.writeTaggedByte((byte)137);

		binaryWriter.writeTaggedBytePair((byte)2);
		binaryWriter.writeTaggedByte((byte)143);

		// Init
		binaryWriter.writeRawByte((byte)65);
	}

	/**
	 * Emits the clip node's path through the point encoder between the push-path byte and the
	 * closing bytes, so the path data lands in the shared encoder stream in that order.
	 */
	private void writeClip(ClipNode clip) throws Exception {
		// Push path
		binaryWriter.writeRawByte((byte)133);

		// Paint data
		clip.apply(operatorWriter);

		binaryWriter.writeTaggedBytePair((byte)0);
		binaryWriter.writeTaggedByte((byte)83);

		binaryWriter.writeRawByte((byte)98);
		binaryWriter.writeRawByte((byte)133);
	}

	/**
	 * Writes nothing unless thenClip is set or the node has a transform or clip; writePathEnd
	 * applies the same test, so calling both with the same node and flag writes both group bytes
	 * or neither.
	 */
	private void writePathStart(WriterPair node, boolean thenClip) throws Exception {
		// Check if we have group content to write
		if (!thenClip && !NodeCheckUtil.hasTransformOrClip(node)) {
			return;
		}

		// Begin group
		binaryWriter.writeRawByte((byte)97);

		// Write clipping path
		if (NodeCheckUtil.hasClip(node)) {
			writeClip(node.getClip());
		}
	}

	private void writePathEnd(WriterPair node, boolean thenClip) throws Exception {
		// Check if we have group content to write
		if (!thenClip && !NodeCheckUtil.hasTransformOrClip(node)) {
			return;
		}

		// End group
		binaryWriter.writeRawByte((byte)96);
	}

	/**
	 * The rasterizer built from the element and settings calls back into this visitor, which is
	 * how each element reaches the visit methods below.
	 */
	public final void writeElement(ShapeNode element) throws Exception {
		final var rasterizer = ElementRasterizer.applyTo(element, settings);
		rasterizer.apply(this);
	}

	/**
	 * Call once, after the last element has been written.
	 */
	public final void endSession() throws Exception {
		// End page
		binaryWriter.writeRawByte((byte)66);

		// End PCL XL session
		binaryWriter.writeByte((byte)'\u001B');
		binaryWriter.writeChars("%-12345X");
	}

	@Override
	public final void beginVisit(StyledNode node) throws Exception {
		writePathEnd(node, false);
	}

	@Override
	public final void endVisit(StyledNode node) throws Exception {
		writePathStart(node, false);
	}

	@Override
	public final void finishVisit() throws Exception {
		binaryWriter.writeTaggedInt16((short)1);
		binaryWriter.writeTaggedByte((byte)49);
		binaryWriter.writeRawByte((byte)68);
		binaryWriter.writeRawByte((byte)73);
	}

	@Override
	public final void beginVisit(LongRangeList node) throws Exception {
		operatorWriter.beginVisit(node);
	}

	@Override
	public final void endVisit(ClipNode node) throws Exception {
		writePathStart(node, true);

		binaryWriter.writeTaggedBytePair((byte)2);
		binaryWriter.writeTaggedByte((byte)3);

		// Clip region
		binaryWriter.writeRawByte((byte)106);

		if (NodeCheckUtil.hasClip(node)) {
			writeClip(node.getClip());
		}

		resourceContext.getStateHelper().writeFill(node.getPaint());
		resourceContext.getStateHelper().writeShading(node.getStroke());
	}

	@Override
	public final void beginVisit(PackedVector4 node) throws Exception {
		operatorWriter.beginVisit(node);
	}

	@Override
	public final void beginVisit(ClipNode node) throws Exception {
		// Clear clip
		binaryWriter.writeRawByte((byte)134);
		writePathEnd(node, true);
	}

	@Override
	public final void endVisit(LongRangeList node) throws Exception {
		operatorWriter.endVisit(node);
	}

	@Override
	public final void endVisit(PathShape node) throws Exception {
		operatorWriter.endVisit(node);
	}

	@Override
	public final void endVisit(ResourceNode node) throws Exception {
		// The node's start value is written as the resource id before the form's own bytes are
		// emitted.
		long resourceId = node.getStart();
		binaryWriter.writeRealPair(resourceId);
		binaryWriter.writeTaggedByte((byte)76);
		binaryWriter.writeRawByte((byte)107);

		var image = resourceContext.getCallbackHelper().getForm(node);
		image.writeOnce(binaryWriter);
		image.writeHeader(binaryWriter);
	}

	@Override
	public final void endVisit(TextNode node) throws Exception {

		// Check if we have group content to write
		writePathStart(node, false);

		// Transform
		var decode = node.getTransform();
		// Only a present, non-identity and invertible transform is written; a matrix with zero
		// determinant is skipped, as is the identity, which would change nothing.
		if (decode != null && !decode.isIdentity() && !MathUtils.isZero(decode.determinant())) {
			float[] m = MathUtils.toFloatParams(decode);
			binaryWriter.writeFloatPair(m[0], m[1]);
			binaryWriter.writeTaggedByte((byte)164);
			binaryWriter.writeRawByte((byte)101);
			binaryWriter.writeFloatPair(m[2], 0);
			binaryWriter.writeTaggedByte((byte)165);
			binaryWriter.writeRawByte((byte)102);
			binaryWriter.writeTaggedFloat(-m[3]);
			binaryWriter.writeTaggedByte((byte)161);
			binaryWriter.writeRawByte((byte) 100);
		}

		// Glyphs are written inside the group opened above, after any transform.
		fontSubsetWriter.writeGlyphs(node);

		// End group
		writePathEnd(node, false);
	}

	@Override
	public final void endVisit(PageDimension node) throws Exception {
		binaryWriter.writeTaggedBytePair((byte)0);
		binaryWriter.writeTaggedByte((byte)136);

		binaryWriter.writeTaggedBytePair((byte)1);
		binaryWriter.writeTaggedByte((byte)130);
		binaryWriter.writeRawByte((byte) 72);
		// Pinned pages write 1 here and others 0; the same flag also goes to PenCodeUtil.encode.
		binaryWriter.writeTaggedBytePair(node.isPinned() ? (byte)1 : (byte)0);
		binaryWriter.writeTaggedByte((byte)40);

		// Page size
		var width = UnitConverter.pointsToTwips(Float.intBitsToFloat((int)node.getBits()));
		var height = UnitConverter.pointsToTwips(PackedPoints.highFloat(node.getBits()));

		int pcl6Size = PenCodeUtil.encode(width, height, node.isPinned());

		// 19 selects a custom page size
		if (pcl6Size == 19) {
			// A custom size writes the raw point values divided by 2.834645669291339, which equals
			// 72 / 25.4, instead of the twip values.
			binaryWriter.writeFloatPair((float) (Float.intBitsToFloat((int)node.getBits()) / 2.834645669291339),
					(float) (PackedPoints.highFloat(node.getBits()) / 2.834645669291339));
			binaryWriter.writeTaggedByte((byte)47);

			// Page size
			binaryWriter.writeTaggedBytePair((byte)1);
			binaryWriter.writeTaggedByte((byte)48);
		} else {
			// Page size
			binaryWriter.writeTaggedBytePair((byte)pcl6Size);
			binaryWriter.writeTaggedByte((byte)37);
		}

		// Begin page
		binaryWriter.writeTaggedBytePair((byte)0);
		binaryWriter.writeTaggedByte((byte)52);
		binaryWriter.writeRawByte((byte)67); // Begin

		// Units
		binaryWriter.writeShortPair((short) 0, (short)0);
		binaryWriter.writeTaggedByte((byte)42);

		// Coordinate system is always in pt
		binaryWriter.writeRawByte((byte)117);
		binaryWriter.writeFloatPair(8.333333F, 8.333333F);
		binaryWriter.writeTaggedByte((byte)43);
		binaryWriter.writeRawByte((byte)119);
	}
}
