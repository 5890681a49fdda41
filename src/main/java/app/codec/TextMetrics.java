/*
 * Font measurements in points: ascent, descent and line spacing can be read and set, and widths
 * can be queried for a char code or a string at a given font size.
 */
package app.codec;

public interface TextMetrics {
    float getAscentPoints();

    void setAscentPoints(float ascent);

    float getDescentPoints();

    void setDescentPoints(float descent);

    float getLineSpacingPoints();

    void setLineSpacingPoints(float lineSpacing);

    float getCharWidthPoints(int charCode, float fontSize);

    float getRawCharWidthPoints(int charCode, float fontSize);

    float getTextWidthPoints(String text, float fontSize);
}
