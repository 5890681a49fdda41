package app.codec;

/**
 * Colour space for patterns. It has no samples, name, tag or description; only its label,
 * /Pattern, is set.
 */
final class NullPatternType extends ColorSpace {
    @Override
    final int getBitsPerSample() {
        return 0;
    }

    @Override
    final String describe(RgbColor color) {
        return "";
    }

    @Override
    final String getName() {
        return "";
    }

    @Override
    final String getTag() {
        return "";
    }

    @Override
    final String getLabel() {
        return "/Pattern";
    }
}
