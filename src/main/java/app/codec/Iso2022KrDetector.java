package app.codec;

final class Iso2022KrDetector extends Iso2022Recognizer {
  /**
   * The only pattern scored for ISO-2022-KR is this single four-byte sequence starting with ESC.
   */
  private byte escapeSequences[][] = {
    {27, '$', ')', 'C'}
  };

  /**
   * Returns a match if the input, scored against the escape sequences of ISO-2022-KR,
   * is likely to be in that encoding; otherwise returns null.
   */
  @Override
  public final DetectionMatch detect(ByteSource input) {
    int score = Iso2022Recognizer.score(input.getBytes(), input.getLength(),
    escapeSequences
    );

    // A zero score means no evidence of this encoding, so no match is reported.
    if (score == 0) return null;

    return new DetectionMatch(input, this, score);
  }

/**
 * Returns the name of this encoding ("ISO-2022-KR").
 */
  @Override
  public final String getName() {
    return "ISO-2022-KR";
  }
}
