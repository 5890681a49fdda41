/*
 * Builds a fresh LengthCachingSequence from the SegmentSource's vector on every open() call, so
 * each call reads again. getObject() rethrows a read failure as IllegalStateException carrying
 * only the message.
 */
package app.codec;

import java.io.IOException;

public final class Asn1ObjectSource implements TimeStampResponseSource {
  private SegmentSource source;

  Asn1ObjectSource(SegmentSource source) {
    this.source = source;
  }

  @Override
  public final Asn1Object getObject() {
    try {
      return open();
    } catch (IOException ex) {
      throw new IllegalStateException(ex.getMessage());
    }
  }

  @Override
  public final Asn1Object open() throws IOException {
    return new LengthCachingSequence(source.readVector());
  }
}
