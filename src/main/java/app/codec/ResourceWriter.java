/*
 * Emits one image node as PCL XL through the shared encoder, interleaving BlobEncoder's blocks
 * with raw operator bytes.
 */
package app.codec;

/**
 * Writes an image node as a PCL XL image (BeginImage, ReadImage with the JPEG data, EndImage)
 * through an encoder; the image is drawn at its node's size.
 */
final class ResourceWriter {
    private XlEncoder writer;

    ResourceWriter(XlEncoder writer) {
        this.writer = writer;
    }

    final void write(ResourceNode node) throws Exception {
        // The order is fixed: header, byte, footer, byte, payload, byte. Moving a call would put a
        // block next to the wrong operator byte in the stream.
        BlobEncoder blob = new BlobEncoder(writer);
        blob.setData(node.getData(), node.getParent(), node.getLength());
        blob.writeHeader();
        writer.writeRawByte((byte) 0xB0);
        blob.writeFooter();
        writer.writeRawByte((byte) 0xB1);
        blob.writePayload();
        writer.writeRawByte((byte) 0xB2);
    }
}
