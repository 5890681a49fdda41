package app.codec;

import java.io.IOException;

/**
 * Opens a source with the stored settings each time it is asked for one.
 */
public final class ReaderFactory implements StreamOpener, HasPdfObject {
  private boolean lenient;
  private int bufferSize;
  private SegmentSource source;

  ReaderFactory(boolean lenient, int bufferSize, SegmentSource source) {
    this.lenient = lenient;
    this.bufferSize = bufferSize;
    this.source = source;
  }

  /**
   * Same as {@link #open()}, with I/O errors rethrown unchecked.
   */
  @Override
  public final Asn1Object getObject() {
    // Unchecked variant for callers that cannot throw IOException; only the message is passed on.
    try {
      return open();
    } catch (IOException e) {
      throw new PdfStateException(e.getMessage());
    }
  }

  /**
   * Opens a new source.
   */
  @Override
  public final Asn1Object open() throws IOException {
    // Every call opens a new source with the same lenient flag and buffer size; nothing is cached.
    return source.openSource(lenient, bufferSize);
  }
}
