package app.codec;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Colour models turning pixel samples into ARGB: bit fields, linear RGB tables, premultiplied alpha. */
public class ColorModelsTest {

    @Test
    public void packedFieldsScaleToEightBits() {
        ColorSpaceBase srgb = ColorSpaceBase.create(ColorSpaceBase.CS_SRGB);
        PackedColorModel rgb565 = new PackedColorModel(srgb, 0xF800, 0x7E0, 0x1F, 0, false, 1);
        assertEquals(0xFFFF00FF, rgb565.getRgb(new short[] {(short) 0xF81F}));
        // 32 of 63 green levels: 32 * 255 / 63 rounds to 130.
        assertEquals(0xFF008200, rgb565.getRgb(new short[] {(short) 0x0400}));
    }

    @Test
    public void linearRgbGoesThroughTheSrgbCurve() {
        ColorSpaceBase linear = ColorSpaceBase.create(ColorSpaceBase.CS_LINEAR_RGB);
        PackedColorModel model = new PackedColorModel(linear, 0xFF0000, 0xFF00, 0xFF, 0, false, 3);
        // Linear 128/255 is sRGB 0.735, that is 188.
        assertEquals(0xFFBCBCBC, model.getRgb(new int[] {0x808080}));
    }

    @Test
    public void premultipliedComponentsAreDividedByAlpha() {
        RasterSampleReader model = new RasterSampleReader(ColorSpaceBase.create(ColorSpaceBase.CS_SRGB),
                new int[] {8, 8, 8, 8}, true, true, 3, 0);
        // Red 64 at alpha 128 is red 128.
        assertEquals(0x80800000, model.getRgb(new byte[] {64, 0, 0, (byte) 128}));
    }
}
