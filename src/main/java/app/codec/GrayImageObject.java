/*
 * Wraps raw 8-bit gray samples as a PDF image XObject. writeHeader emits the dictionary: type,
 * size, DeviceGray, 8 bits per component and an optional /Matte. createFilter supplies a DCT
 * filter set up for one color component and width columns. beforeWrite pushes the whole sample
 * array into the stream.
 */
package app.codec;

/**
 * Writes an 8-bit grayscale image XObject.
 */
final class GrayImageObject extends PdfStreamWriter {
        private byte[] data;
        private int width;
        private int height;
        private boolean hasMatte;

        GrayImageObject(FormContext context, byte[] data, int width, int height, boolean hasMatte) throws Exception {
            super(context);
            this.data = data;
            this.width = width;
            this.height = height;
            this.hasMatte = hasMatte;
        }

        @Override
        final PdfStreamFilter createFilter() {
            DctFilter filter = new DctFilter();
            // Bits, columns and colors set here must agree with /BitsPerComponent, /Width and
            // /DeviceGray in writeHeader.
            filter.setBitsPerComponent(8);
            filter.setColumns(this.width);
            filter.setColors(1);
            filter.setColorTransform(true);
            return filter;
        }

        @Override
        final void writeHeader(PdfWriter writer) throws Exception {
            writer.writeEntryIfPresent("/Type", "/XObject");
            writer.writeEntryIfPresent("/Subtype", "/Image");
            writer.writeIntEntry("/Width", this.width);
            writer.writeIntEntry("/Height", this.height);
            writer.writeEntryIfPresent("/ColorSpace", "/DeviceGray");
            writer.writeIntEntry("/BitsPerComponent", 8);
            if (this.hasMatte) {
                writer.writeEntryIfPresent("/Matte", "[0 0 0]");
            }

        }

        @Override
        protected final void beforeWrite() throws Exception {
            byte[] bytes = this.data;
            // Writes the full array as given; its length is not compared with width * height.
            this.writeBytes(bytes, bytes.length);
        }
}
