/*
 * Writes an image as a data stream plus a form object that draws it through a PostScript
 * procedure. writeForm first writes the image bytes, encoded by the image's own filter when it has
 * one, under the name ImageData{id}. It then writes a form dictionary named ImageForm{id} whose
 * /PaintProc rewinds that stream, scales to the image's pixel size, sets its colour space and
 * paints it. Both names share one id taken from the context, and the form name is returned.
 */
package app.codec;

/**
 *创建 PostScript 形式的 XObject 图像。
 */
final class FormXObjectWriter {
    private ProcessingContext writer;

    /**
     * 创建 form 写入器。
     * 使用方法 {@link #writeForm(ImageConverter)} 将图像创建为一种形式。
     * @param writer 用于将流写入 PDF 的上下文。
     */
    FormXObjectWriter(ProcessingContext writer)
    {
        this.writer = writer;
    }

    /**
     * 从给定的图像创建 form 对象。
     * @param image 要创建形式的图像。
     * @return 新创建的 form 的名称
     * @throws Exception 如果写入图像失败。
     */
    final String writeForm(ImageConverter image)  throws Exception
    {
        // One id serves both names, so the PaintProc written later can refer back to the data
        // stream written under the same id.
        int id = writer.nextId();
        String imageStream = StringUtils4.format("ImageData{0}", id);
        String imageForm = StringUtils4.format("ImageForm{0}", id);

        byte[] pdfData;

        MemoryStream imageData = new MemoryStream();
        try {
            try {
                // write the image data; on failure use the placeholder image
                image.writeTo(imageData);
            } catch (Exception e2) {
                // This reassigns image, so every later read of size, palette, colour space and
                // filter uses the placeholder; a failure here is not caught and propagates after
                // imageData is disposed.
                image = ImageConverter.createFromPlain(writer, ImageFormatUtils.loadNoImagePng(), null);
                image.writeTo(imageData);
            }

            // Taken after any fallback so the filter matches the bytes actually in imageData; null
            // means the raw bytes are stored unencoded.
            PdfStreamFilter filter = image.createFilter();
            if (null != filter) {
                MemoryStream out = new MemoryStream();
                try {
                    // Only the first getLength() bytes of the buffer are passed, not the whole
                    // backing array.
                    filter.encode(out).writeBytes(imageData.getBuffer(), 0, (int) imageData
                        .getLength());
                    pdfData = PaddingUtil.toByteArray(out);
                } finally {
                    out.dispose();
                }
            } else {
                pdfData = PaddingUtil.toByteArray(imageData);
            }

            // The filter, possibly null, goes along with the bytes under the data stream name.
            writer.getFontSource().writeImageData(pdfData, filter, imageStream);
        } finally {
            imageData.dispose();
        }

        // creating form
        writer.getFontSource().writeLine("/{0}", imageForm);
        // The form's name was written just above as a literal name; the closing def binds this
        // dictionary to it.
        writer.getFontSource().writeDictStart();
        writer.getFontSource().writeIntEntry("/FormType", 1);

        writer.getFontSource().writeRectEntry("/BBox", new Bounds(0.0F, 0.0F, image
            .getImageInfo().getPixelWidth(), image.getImageInfo().getHeight()));

        writer.getFontSource().writeMatrixEntry("/Matrix", new AffineMatrix());

        PdfWriter pdfWriter = writer.getFontSource();
        StringBuilder sb = new StringBuilder();
        // pop discards one operand, setfileposition rewinds the data stream to offset 0 so each
        // paint reads it from the start, and save/restore confine the scale and colour-space
        // changes.
        StringAppender.appendLine(sb, "{");
        StringAppender.appendLine(sb, "pop");
        StringAppender.appendFormat(sb, "{0} 0 setfileposition", imageStream);
        sb.append("\r\n");
        StringAppender.appendLine(sb, "save");
        StringAppender.appendFormat(sb, "{0} {1} scale", FloatFormatter.formatFloat(image
            .getImageInfo().getPixelWidth()), FloatFormatter.formatFloat(image
            .getImageInfo().getHeight()));
        sb.append("\r\n");

        if (image.getColorSpace() == ColorSpace.getIndexedSpace()) {
            // The hival is the palette size minus one, and each entry adds its red, green and blue
            // as two-digit hex, so a 4-entry palette gives hival 3.
            StringAppender.appendFormat(sb, "[ /Indexed /DeviceRGB {0} ", image.getPalette().length - 1);
            StringAppender.appendIfNotNull(sb, "<");
            for (int i = 0; i < image.getPalette().length; i++) {
                StringAppender.appendFormat(sb, "{0:X2}", image.getPalette()[i].getRed());
                StringAppender.appendFormat(sb, "{0:X2}", image.getPalette()[i].getGreen());
                StringAppender.appendFormat(sb, "{0:X2}", image.getPalette()[i].getBlue());
                StringAppender.appendIfNotNull(sb, " ");
            }
            StringAppender.appendIfNotNull(sb, ">");
            StringAppender.appendLine(sb, "] setcolorspace");
        } else {
            StringAppender.appendFormat(sb, "{0} ", image.getColorSpace().getLabel());
            StringAppender.appendLine(sb, "setcolorspace");
        }
        StringAppender.appendIfNotNull(sb, "<<");
        StringAppender.appendLine(sb, "/ImageType 1");
        StringAppender.appendFormat(sb, "/Width {0}", image.getImageInfo().getPixelWidth());
        StringAppender.appendFormat(sb, "/Height {0}", image.getImageInfo().getHeight());
        // The matrix maps the width-by-height sample grid onto the unit square, which the earlier
        // scale stretches back to width by height units.
        StringAppender.appendFormat(sb, "/ImageMatrix [ {0} 0 0 {1} 0 0 ]",
                    image.getImageInfo().getPixelWidth(), image.getImageInfo().getHeight());

        StringAppender.appendFormat(sb, "/DataSource {0}", imageStream);

        StringAppender.appendFormat(sb, "/BitsPerComponent {0}", image.getBitsPerComponent());

        if (image.getColorSpace() == ColorSpace.getIndexedSpace()) {
            sb.append("\r\n");
            // For indexed images the range is 0 to 2^bits - 1, so 4 bits per component gives an
            // upper bound of 15; other spaces get three 0-1 pairs.
            StringAppender.appendFormat(sb, "/Decode [0 {0}]", Math.pow(2, image.getBitsPerComponent()) - 1);
        } else {
            StringAppender.appendLine(sb, "/Decode [0 1 0 1 0 1]");
        }

        StringAppender.appendLine(sb, ">>");
        StringAppender.appendLine(sb, "image");
        StringAppender.appendLine(sb, "restore");
        StringAppender.appendLine(sb, "} bind");

        pdfWriter.writeEntryIfPresent("/PaintProc", sb.toString());

        writer.getFontSource().writeDictEnd();
        writer.getFontSource().writeLineText("def");
        return imageForm;
    }
}
