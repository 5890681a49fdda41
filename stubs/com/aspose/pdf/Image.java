package com.aspose.pdf;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * Stand-in for com.aspose.pdf.Image (outside code no registry serves): an image (JPEG, PNG, GIF,
 * BMP or TIFF) to place on a page through {@link Paragraphs#add(Image)}.
 */
public class Image {
    private byte[] data;

    /** Reads the whole stream, then closes it. */
    public void setImageStream(InputStream stream) {
        try (InputStream in = stream) {
            data = in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    byte[] data() {
        return data;
    }
}
