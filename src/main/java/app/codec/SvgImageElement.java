package app.codec;

/**
 * Writer for an SVG {@code <image>} element referencing raster image data.
 */
final class SvgImageElement extends CurveBound {

    private String imageId;
    private byte[] data;
    private int mimeType;
    private PageBox2 pageSize;

    /**
     * Creates a new SVG image element writer.
     *
     * @param imageId identifier for the image
     * @param data raw image bytes
     * @param defsWriter writer passed to the base class
     * @throws Exception if reading the image data fails
     */
    SvgImageElement(String imageId, byte[] data, SvgDefsWriter defsWriter) throws Exception {
        super(defsWriter);
        this.imageId = imageId;
        this.data = data;

        // Format and size are read when the element is built, so unreadable data fails here rather
        // than at write time.
        this.mimeType = ImageFormatUtils.detectFormatCode(data);
        this.pageSize = ImageFormatUtils.readImageInfoAuto(data);
    }

    /**
     * Returns the SVG image identifier.
     *
     * @return image id
     */
    final String getImageId() {
        return this.imageId;
    }

    /**
     * Writes the SVG {@code <image>} element.
     *
     * @throws Exception if serialization fails
     */
    final void writeImageElement() throws Exception {

        String imageUrl;

        // With options set, the bytes are saved as a separate resource named id.extension.
        // Otherwise they are embedded in a data URI.
        if(PdfUtils.hasText(getCurve().getSettings().getResourceFolder())) {
            String extension = ImageFormatRegistry.getExtension(this.mimeType);
            String imageFileName = StringUtils4.format("{0}.{1}", this.imageId, extension);
            imageUrl = getCurve().saveResource(imageFileName, this.data, false);
        } else {
            String strMime = ImageFormatRegistry.getMimeType(this.mimeType);
            String strData = NumberConverter.bytesToString(this.data);
            // The URI declares base64, so strData must be the base64 form of the bytes.
            imageUrl = StringUtils4.format("data:{0};base64,{1}", strMime, strData);
        }

        getPoint().writeStartElement("image");
        getPoint().writeAttribute("id", this.imageId);
        getPoint().writeAttribute("xlink:href", imageUrl);
        getPoint().writeAttribute("width", FloatFormatter.formatFloat(this.pageSize.getPixelWidth()));
        getPoint().writeAttribute("height", FloatFormatter.formatFloat(this.pageSize.getHeight()));
        getPoint().writeEndElement();
    }


}
