package app.codec;

/**
 * Colour space for patterns. It has no components, operators or description; only its label,
 * /Pattern, is set.
 */
final class NullPatternType extends ColorSpace {
    @Override
    final int getComponentCount() {
        return 0;
    }

    @Override
    final String describe(RgbColor color) {
        return "";
    }

    @Override
    final String getStrokeOperator() {
        return "";
    }

    @Override
    final String getFillOperator() {
        return "";
    }

    @Override
    final String getLabel() {
        return "/Pattern";
    }
}
