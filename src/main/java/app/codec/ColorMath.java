/*
 * Color helpers on 0–255 channels: interpolation between two colors, compositing one color over
 * another, and RGB to CMYK bytes. blendOver and interpolate build every channel through the two
 * private lerp helpers.
 */
package app.codec;

public final class ColorMath {

    private static int lerpChannel(int start, int end, float t) {
        return MathUtils.roundToInt((float) start + t * (end - start));
    }
    /**
     * Pushes t by 0.1 away from a threshold of 0.5 + (start − end)/765, clamps it to 0..1, then
     * truncates. For example, from 0 to 255 at t 0.5 the threshold is about 0.167, so t becomes
     * 0.6 and the result is 153.
     */
    private static int lerpChannelCurved(int start, int end, float t) {
        if (end == start) {
            return start;
        } else {
            float noise = 0.1F * Math.signum(t - (0.5F + (float) (start - end) / 765.0F));
            return (int) ((float) start + (float) (end - start) * MathUtils.clampFloat(t + noise, 0.0F, 1.0F));
        }
    }

    public static byte[] toCmyk(byte red, byte green, byte blue) {
        int redValue = red & 255;
        int greenValue = green & 255;
        int blueValue = blue & 255;
        byte[] temp = new byte[4];
        float[] values = new float[3];
        values[0] = 1.0F - redValue / 255.0F;
        values[1] = 1.0F - greenValue / 255.0F;
        values[2] = 1.0F - blueValue / 255.0F;
        float min = MathUtils.minOf(values);
        float cyan, magenta, yellow;
        // Black input (all channels 0) gives min 1 and a zero divisor, so C, M and Y are set to 0
        // and K becomes 255.
        if (min == 1.0F) {
            cyan = magenta = yellow = 0.0F;
        } else {
            float factor = 1.0F - min;
            cyan = (values[0] - min) / factor;
            magenta = (values[1] - min) / factor;
            yellow = (values[2] - min) / factor;
        }
        // Channels are truncated, not rounded. Gray 51,51,51 gives inverted values of 0.8, so C, M
        // and Y are 0 and K is 204.
        temp[0] = (byte) ((int) (cyan * 255.0F));
        temp[1] = (byte) ((int) (magenta * 255.0F));
        temp[2] = (byte) ((int) (yellow * 255.0F));
        temp[3] = (byte) ((int) (min * 255.0F));
        return temp;
    }

    public static RgbColor blendOver(RgbColor top, RgbColor bottom) {
        // The result is always opaque, and bottom's alpha is never read.
        float alpha = top.alpha() / 255.0F;
        int red = lerpChannel(bottom.red(), top.red(), alpha);
        int green = lerpChannel(bottom.green(), top.green(), alpha);
        int blue = lerpChannel(bottom.blue(), top.blue(), alpha);
        return new RgbColor(255, red, green, blue);
    }

    public static RgbColor interpolate(RgbColor start, RgbColor end, float t) {
        float factor = MathUtils.clampFloat(t, 0.0F, 1.0F);
        return new RgbColor(
                lerpChannelCurved(start.alpha(), end.alpha(), factor),
                lerpChannelCurved(start.red(), end.red(), factor),
                lerpChannelCurved(start.green(), end.green(), factor),
                lerpChannelCurved(start.blue(), end.blue(), factor));
    }

}
