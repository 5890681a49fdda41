/*
 * Holds one scored detection result, a name and a charset name. The source's stream is kept, or
 * its bytes and length when it has no stream.
 */
package app.codec;

public class DetectionMatch implements Comparable {
    private java.io.InputStream detector;
    private String charsetName;
    private String name;
    private int score;
    private byte[] rawBytes;
    private int rawLength;

    public final String getName() {
        return this.name;
    }

    public final String getCharsetName() {
        return this.charsetName;
    }

    /**
     * Ordering uses only the score, so matches with equal scores compare as 0. A null argument
     * throws IllegalArgumentException, and an argument of another class fails at the cast.
     */
    @Override
    public int compareTo(Object object) {
        DetectionMatch other = (DetectionMatch) object;
        if (other == null) {
            throw new IllegalArgumentException("object is not a CharsetMatch");
        } else {
            int ownScore = this.score;
            int result = other.score;
            if (ownScore > result) {
                result = 1;
            } else if (ownScore < result) {
                result = -1;
            } else {
                result = 0;
            }

            return result;
        }
    }

    DetectionMatch(ByteSource source, int score, String name, String charsetName) {
        this.score = score;
        // Bytes and length are copied only when the source has no stream. The stream field is
        // stored either way, which is null in that case.
        if (source.getStream() == null) {
            this.rawBytes = source.getBytes();
            this.rawLength = source.getLength();
        }

        this.detector = source.getStream();
        this.name = name;
        this.charsetName = charsetName;
    }

    DetectionMatch(ByteSource source, Labeled labeled, int score) {
        this.score = score;
        if (source.getStream() == null) {
            this.rawBytes = source.getBytes();
            this.rawLength = source.getLength();
        }

        this.detector = source.getStream();
        // Both names come from the labeled object rather than being passed in.
        this.name = labeled.getName();
        this.charsetName = labeled.getDefaultName();
    }
}
