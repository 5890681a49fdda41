package app.codec;

import android.graphics.RectF;

/**
 * The fields of a PICT PixMap record as PictReader reads them, in their order: row bytes, frame,
 * version, pack type (pixel format), pack size (colour count), resolutions, pixel type, bits per
 * pixel, component count, bits per component and the two offsets.
 */
final class PictHeader {
    private int bitsPerPixel;
    private Bounds frame;
    private int version;
    private int pixelType;
    private int colorCount;
    private double horizontalResolution;
    private double verticalResolution;
    private int pixelFormat;
    private int componentCount;
    private int bitsPerComponent;
    private int rowBytes;
    private int xOffset;
    private int yOffset;

    /** The frame as a rectangle (its width and height are the image's). */
    final RectF getSize() {
        return Bounds.toRectF(frame);
    }

    final int getBitsPerPixel() {
        return bitsPerPixel;
    }

    final void setBitsPerPixel(int value) {
        bitsPerPixel = value;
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

    final void setPixelType(int value) {
        pixelType = value;
    }

    final void setColorCount(int value) {
        colorCount = value;
    }

    final void setHorizontalResolution(double value) {
        horizontalResolution = value;
    }

    final void setVerticalResolution(double value) {
        verticalResolution = value;
    }

    final int getPixelFormat() {
        return pixelFormat;
    }

    final void setPixelFormat(int value) {
        pixelFormat = value;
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

    final int getRowBytes() {
        return rowBytes;
    }

    final void setRowBytes(int value) {
        rowBytes = value;
    }

    final void setXOffset(int value) {
        xOffset = value;
    }

    final void setYOffset(int value) {
        yOffset = value;
    }
}
