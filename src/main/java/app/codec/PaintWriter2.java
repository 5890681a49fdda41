/*
 * Serialises stroke and fill paints as byte-coded operations through the owner's encoder.
 * writeShading writes the pen parameters and then hands the brush to writePaint, which dispatches
 * on the brush type. Solid colours write an RGB triple. Hatch and image brushes go through
 * writeImagePattern. Gradient brushes are reported and then drawn as a solid colour. Every paint
 * ends with a closing raw byte chosen by the stroke/fill flag, and a null or empty paint uses
 * writeNoPaint instead.
 */
package app.codec;

final class PaintWriter2 {
    private ComponentHolder owner;

    PaintWriter2(ComponentHolder holder) {
        this.owner = holder;
    }

    private void writeSolidColor(RgbColor c) throws Exception {
        // Each channel is narrowed to a byte, so values above 127 become negative bytes that keep
        // their low 8 bits.
        this.owner.getOwner().writeTriple(new byte[]{(byte) c.red(), (byte) c.green(), (byte) c.blue()});
        this.owner.getOwner().writeTaggedByte((byte) 11);
    }

    private static boolean isEmptyPaint(Brush brush) {
        return brush == null || brush.isEmpty();
    }

    /**
     * A non-identity transform or a non-empty image area is passed to reportError with code 2, and
     * this method does not stop on either.
     */
    private void writeImagePattern(byte[] bs, Bounds bounds, AffineMatrix affineMatrix) throws Exception {
        boolean unsupported;
        if (affineMatrix == null || affineMatrix.isIdentity()) {
            unsupported = false;
        } else {
            unsupported = true;
        }
        if (unsupported) {
            this.owner.reportError(2, "Brush transform is not supported");
        }
        if (!bounds.isEmpty()) {
            this.owner.reportError(2, "Brush image area is not supported");
        }
        BlobEncoder blob = new BlobEncoder(this.owner.getOwner());
        // The pixel size is read from the image bytes themselves and converted by
        // PointPacker.toCanonical before it reaches the blob encoder.
        long dimensions = ImageFormatUtils.readImageInfoAuto(bs).getPixelSize();
        blob.setData(bs, null, PointPacker.toCanonical(dimensions));
        blob.writeHeader();
        this.owner.getOwner().markOp();
        this.owner.getOwner().writeTaggedByte((byte) 105);
        this.owner.getOwner().writeTaggedBytePair((byte) 1);
        this.owner.getOwner().writeTaggedByte((byte) 104);
        // The blob's header, footer and payload are interleaved with fixed raw bytes in this exact
        // order, and reordering these calls changes the emitted stream.
        this.owner.getOwner().writeRawByte((byte) -77);
        blob.writeFooter();
        this.owner.getOwner().writeRawByte((byte) -76);
        blob.writePayload();
        this.owner.getOwner().writeRawByte((byte) -75);
        this.owner.getOwner().markOp();
        this.owner.getOwner().writeTaggedByte((byte) 8);
    }

    private void writePaint(Brush brush, boolean z) throws Exception {
        byte b;
        switch (brush.getType()) {
            case 0:
                writeSolidColor(((ColorSource) brush).getValue());
                break;
            case 1:
                // A hatch brush becomes cached pattern image bytes, drawn with a null transform so
                // the transform error is never raised.
                writeImagePattern(HatchPatternCache.getPattern((BoundedPair) brush), Bounds.EMPTY, null);
                break;
            case 2:
                CompressedImage imageBrush = (CompressedImage) brush;
                writeImagePattern(imageBrush.getData(), imageBrush.getMode(), imageBrush.getMatrix());
                break;
            case 3:
                StitchingFunction linearBrush = (StitchingFunction) brush;
                this.owner.reportError(2, "Linear gradient brush is not supported. Using solid brush instead.");
                writeSolidColor(linearBrush.getStartColor());
                break;
            case 4:
                StrokeStyle2 pathBrush = (TreeNode) brush;
                this.owner.reportError(2, "Path gradient brush is not supported. Using solid brush instead.");
                RgbColor color = RgbColor.BLACK;
                // A path gradient falls back to the first stop's colour, or to black when the
                // stops are null or empty.
                if (!(pathBrush.getStops() == null || pathBrush.getStops().length == 0)) {
                    color = pathBrush.getStops()[0].getColorSpace();
                }
                writeSolidColor(color);
                break;
            default:
                throw new IllegalArgumentException();
        }
        XlEncoder bufferHelper = this.owner.getOwner();
        // The closing byte is 121 for strokes and 99 for fills, the same pair that writeNoPaint
        // uses.
        if (z) {
            b = 121;
        } else {
            b = 99;
        }
        bufferHelper.writeRawByte(b);
    }

    // Writes the stroke parameters, then the stroke paint.
    final void writeShading(StrokeStyle stroke) throws Exception {
        boolean unsupported;
        // A null stroke, or a null or empty brush, writes the no-paint stroke form and skips every
        // pen parameter.
        if (stroke == null || isEmptyPaint(stroke.getBrush())) {
            unsupported = true;
        } else {
            unsupported = false;
        }
        if (unsupported) {
            writeNoPaint(true);
            return;
        }
        // Width, start, end, miter and dash values each go out as a tagged value followed by fixed
        // operation bytes, and PenCodeUtil does the numeric encoding.
        this.owner.getOwner().writeTaggedInt16(PenCodeUtil.encodeScale(stroke.getWidth()));
        this.owner.getOwner().writeTaggedByte((byte) 75);
        this.owner.getOwner().writeRawByte((byte) 122);
        this.owner.getOwner().writeTaggedBytePair(PenCodeUtil.encodeStart(stroke));
        this.owner.getOwner().writeTaggedByte((byte) 71);
        this.owner.getOwner().writeRawByte((byte) 113);
        this.owner.getOwner().writeTaggedBytePair(PenCodeUtil.encodeEnd(stroke));
        this.owner.getOwner().writeTaggedByte((byte) 72);
        this.owner.getOwner().writeRawByte((byte) 114);
        // The miter limit is written only when the line cap hint is 0 or 3.
        if (stroke.getLineCapHint() == 0 || stroke.getLineCapHint() == 3) {
            this.owner.getOwner().writeTaggedInt16(PenCodeUtil.encodeScale(stroke.getMiterLimit()));
            this.owner.getOwner().writeTaggedByte((byte) 73);
            this.owner.getOwner().writeRawByte((byte) 115);
        }
        // A dash style of 0 writes neither the dash offset nor the dash array.
        if (stroke.getDashStyle() != 0) {
            this.owner.getOwner().writeTaggedInt16(PenCodeUtil.encodeScale(stroke.getDashOffset()));
            this.owner.getOwner().writeTaggedByte((byte) 67);
            this.owner.getOwner().writeInt16Array(PenCodeUtil.encodeDashes(stroke));
            this.owner.getOwner().writeTaggedByte((byte) 74);
            this.owner.getOwner().writeRawByte((byte) 112);
        }
        writePaint(stroke.getBrush(), true);
    }

    final void writeColorPaint(RgbColor c, boolean z) throws Exception {
        // Wraps the colour in a ColorSource so that it passes through the same writePaint dispatch
        // as any brush.
        writePaint(new ColorSource(c), z);
    }

    final void writeFill(Brush brush) throws Exception {
        if (isEmptyPaint(brush)) {
            writeNoPaint(false);
        } else {
            writePaint(brush, false);
        }
    }

    /**
     * Writes a zero tagged pair, then a tag and a closing byte chosen by z: 5 and 121 for a
     * stroke, 4 and 99 for a fill.
     */
    final void writeNoPaint(boolean z) throws Exception {
        this.owner.getOwner().writeTaggedBytePair((byte) 0);
        this.owner.getOwner().writeTaggedByte(z ? (byte) 5 : 4);
        this.owner.getOwner().writeRawByte(z ? (byte) 121 : 99);
    }
}
