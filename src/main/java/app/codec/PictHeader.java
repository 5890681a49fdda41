/*
 * Mutable holder for one PixMap record, filled one field at a time through its setters while the
 * record is parsed. Callers read back the size, frame, pixel type, packing, component layout and
 * row bytes through the getters. The version, pack size, resolutions, plane bytes and colour table
 * handle can only be set here.
 */
package app.codec;

/**
 * The fields of a PICT PixMap record as PictReader reads them: row bytes, frame (bounds),
 * version, packType, packSize, resolutions, pixel type, bits per pixel, component count, bits per
 * component, planeBytes and the colour table handle (pmTable).
 */
final class PictHeader {
    private int size;
    /**
     * Null until setFrame is called, while the numeric fields start at 0.
     */
    private Bounds frame;
    private int version;
    private int pixelType;
    private int packSize;
    private double horizontalResolution;
    private double verticalResolution;
    private int packType;
    private int componentCount;
    private int bitsPerComponent;
    private int bitsPerPixel;
    /**
     * Holds the value exactly as it was set, with no masking or range check here.
     */
    private int rowBytes;
    private int planeBytes;
    private int colorTableHandle;

    final int getSize() {
        return size;
    }

    final void setSize(int value) {
        size = value;
    }

    final Bounds getFrame() {
        return frame;
    }

    final void setFrame(Bounds value) {
        frame = value;
    }

    final void setVersion(int value) {
        version = value;
    }

    /** The PixMap's pixelType: 0 indexed, 16 direct (RGBDirect). */
    final int getPixelType() {
        return pixelType;
    }

    final void setPixelType(int value) {
        pixelType = value;
    }

    final void setPackSize(int value) {
        packSize = value;
    }

    final void setHorizontalResolution(double value) {
        horizontalResolution = value;
    }

    final void setVerticalResolution(double value) {
        verticalResolution = value;
    }

    final int getPackType() {
        return packType;
    }

    final void setPackType(int value) {
        packType = value;
    }

    final int getComponentCount() {
        return componentCount;
    }

    final void setComponentCount(int value) {
        componentCount = value;
    }

    final int getBitsPerComponent() {
        return bitsPerComponent;
    }

    final void setBitsPerComponent(int value) {
        bitsPerComponent = value;
    }

    final int getBitsPerPixel() {
        return bitsPerPixel;
    }

    final void setBitsPerPixel(int value) {
        bitsPerPixel = value;
    }

    final int getRowBytes() {
        return rowBytes;
    }

    final void setRowBytes(int value) {
        rowBytes = value;
    }

    final void setPlaneBytes(int value) {
        planeBytes = value;
    }

    final void setColorTableHandle(int value) {
        colorTableHandle = value;
    }
}
