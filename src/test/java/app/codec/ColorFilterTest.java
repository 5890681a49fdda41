package app.codec;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Colour matrices as the bitmap filters chain them. */
public class ColorFilterTest {

    @Test
    public void grayscaleThenTintComposeInOrder() {
        ColorFilterSettings settings = new ColorFilterSettings();
        settings.concatColorMatrix(ColorConfig.grayscale());
        RgbColor red = new RgbColor(255, 255, 0, 0);
        assertEquals(54, ColorMatrix2.apply(red, settings.getColorMatrix()).green()); // 0.2125 * 255

        // Then map black..white onto black..blue: the gray level scales blue only.
        settings.concatColorMatrix(ColorConfig.interpolate(new RgbColor(255, 0, 0, 0), new RgbColor(255, 0, 0, 255)));
        RgbColor tinted = ColorMatrix2.apply(red, settings.getColorMatrix());
        assertEquals(0, tinted.red());
        assertEquals(54, tinted.blue());
        assertEquals(255, tinted.alpha());
    }

    @Test
    public void contrastKeepsMidGrayAndSpreadsTheRest() {
        ColorMatrix2 m = ColorConfig.contrast(0.75f, 0.5f); // factor 2.1 around 0.5
        assertEquals(128, ColorMatrix2.apply(new RgbColor(255, 128, 128, 128), m).red(), 1);
        assertEquals(0, ColorMatrix2.apply(new RgbColor(255, 60, 60, 60), m).red());
        assertEquals(true, new ColorFilterSettings().getColorMatrix().isIdentity());
    }
}
