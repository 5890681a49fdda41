/*
 * Runs image bytes through an ImageProcessor that subclasses edit in visitWriter. It also walks a
 * node's paint and stroke brush so that each Brush applies this transform, with colors mapped by
 * transformNode.
 */
package app.codec;

public abstract class ByteTransformer implements StreamTransform{
	@Override
	public final byte[] transformBytes(byte[] buffer) throws Exception {
		try{
            ImageProcessor writer = new ImageProcessor(buffer);
			try {
				visitWriter(writer);
				writer.flushOverlay();
				return writer.toBytes();
			} finally {
				// execute runs whether or not the editing succeeded.
				writer.execute();
			}
		} catch(Exception e) {
			// Any failure, including one thrown by execute, returns the placeholder PNG instead of
			// an exception.
			return ImageFormatUtils.loadNoImagePng();
		}
	}

	public void visitWriter(ImageProcessor writer) throws Exception {
	}

	public void visitSignerInfo(ClipNode signature) throws Exception {
		if(signature.getStroke() != null) {
			visitOptional(signature.getStroke().getBrush());
		}

		if (signature.getPaint() != null) visitOptional(signature.getPaint());
	}

	@Override
	public abstract RgbColor transformNode(RgbColor value);

    private void visitOptional(Brush node) throws Exception{
		if(node == null) return;
		node.transform(this);
	}


}
