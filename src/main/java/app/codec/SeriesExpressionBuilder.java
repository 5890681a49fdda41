/*
 * Gathers, per chart series, the expressions that yield x, y, bubble size, colors and a removal
 * flag, checks them as a set, and then evaluates them to fill a chart through an ObjectAccessor.
 * The setters are called while a template is read; each rejects a second definition for the same
 * slot and reports errors as ParseStateException naming the chart. validate must then pass before
 * emit. emit computes per-series type flags once, evaluates removal flags, and walks the series
 * collection to add one point per visible series on each step. It finally applies colors and drops
 * removed series, or clears the chart.
 */
package app.codec;

import java.util.Map;

final class SeriesExpressionBuilder extends AbstractNode {
    private ValueSupplier sharedXValue;
    private ExpressionList seriesIterable;
    /**
     * Indexed by series. Slots stay null until a setter touches that series, and null slots are
     * skipped everywhere. Both arrays are sized by the constructor's size argument, so a larger
     * index throws ArrayIndexOutOfBoundsException.
     */
    private SeriesExpressions[] seriesExpressions;
    private RemovalFlag[] removalFlags;
    private String chartName;
    /**
     * Built on the first emit and reused afterwards, so expressions set after that first emit do
     * not change the flags.
     */
    private int[] seriesFlags;

    SeriesExpressionBuilder(Object type, Object keyType, TypedPair collection, String chartName, int size) {
        super(type, keyType);
        this.seriesIterable = new ExpressionList(collection);
        this.chartName = chartName;
        this.seriesExpressions = new SeriesExpressions[size];
        this.removalFlags = new RemovalFlag[size];
    }

    private ParseStateException templateError(String message) {
        return new ParseStateException(StringUtils4.format("A template for chart '{0}' is not well-formed. {1}", this.chartName, message));
    }

    private SeriesExpressions getSeries(int index) {
        SeriesExpressions item = this.seriesExpressions[index];
        if (item == null) {
            item = new SeriesExpressions();
            this.seriesExpressions[index] = item;
        }
        return item;
    }

    private static int getTypeFlags(ValueSupplier field) {
        // String-typed expressions give 1 and all others give 2; emit combines this with 4 when
        // the x-value is shared.
        return isNumeric(field) ? 2 : 1;
    }

    private static boolean isNumeric(ValueSupplier field) {
        // Any type other than String counts as numeric, including Boolean or Object.
        return field.getType() != String.class;
    }

    final void setBubbleSizeExpression(int seriesIndex, ValueSupplier field) {
        SeriesExpressions item = this.getSeries(seriesIndex);
        if (item.getBubbleSize() != null) {
            throw this.templateError("A bubble-size expression cannot be defined multiple times for a single series.");
        }
        if (!SeriesExpressionBuilder.isNumeric(field)) {
            throw this.templateError("A bubble-size expression must return a numeric value.");
        }
        item.setBubbleSize(field);
    }

    final void setBubble(int seriesIndex, boolean isPercent) {
        this.getSeries(seriesIndex).setBubble(isPercent);
    }

    /**
     * Must run before emit. emit calls getXValue().evaluate() and getYValue().evaluate()
     * without null checks and relies on these rules.
     */
    final void validate() {
        boolean hasSeries = false;
        SeriesExpressions[] seriesExpressionsArray = this.seriesExpressions;
        int length = seriesExpressionsArray.length;
        int i = 0;
        // Unused series slots are skipped, so gaps between series indexes are allowed.
        while (i < length) {
            SeriesExpressions item = seriesExpressionsArray[i];
            if (item != null) {
                // Together these two checks require the x-value to come from exactly one place:
                // the shared expression or the series' own.
                if (this.sharedXValue != null && item.getXValue() != null) {
                    throw this.templateError("An x-value expression defined for the whole chart can not be redefined for an individual series.");
                }
                if (this.sharedXValue == null && item.getXValue() == null) {
                    throw this.templateError("An x-value expression is not defined for a series.");
                }
                if (item.getYValue() == null) {
                    throw this.templateError("An y-value expression is not defined for a series.");
                }
                if (item.isBubble() && item.getBubbleSize() == null) {
                    throw this.templateError("A bubble-size expression is not defined for a bubble series.");
                }
                if (!item.isBubble() && item.getBubbleSize() != null) {
                    throw this.templateError("A bubble-size expression can not be defined for a non-bubble series.");
                }
                if (item.isScatter()) {
                    // Scatter x-values are checked against whichever source the series uses.
                    ValueSupplier sharedX = this.sharedXValue != null ? this.sharedXValue : item.getXValue();
                    if (!SeriesExpressionBuilder.isNumeric(sharedX)) {
                        throw this.templateError("An x-value expression for a scatter series must return a numeric value.");
                    }
                }
                hasSeries = true;
            }
            ++i;
        }
        // A builder whose only setter calls were for removal flags also ends here, because those
        // calls don't create series slots.
        if (!hasSeries) {
            throw this.templateError("Found no series with values calculated from expressions.");
        }
    }

    @Override
    protected final void emit(ObjectAccessor writer, Object source, Object target, Map map) throws Exception {
        if (this.seriesFlags == null) {
            // With a shared x-value every used series gets 4 plus its type flag, for example 6 for
            // a numeric shared x. Without one, each series gets only the type of its own x, for
            // example 1 for a String x.
            int flags1 = this.sharedXValue != null ? (0 | 4 | SeriesExpressionBuilder.getTypeFlags(this.sharedXValue)) : 0;
            this.seriesFlags = new int[this.seriesExpressions.length];
            int seriesIndex = 0;
            while (seriesIndex < this.seriesFlags.length) {
                SeriesExpressions item = this.seriesExpressions[seriesIndex];
                if (item != null) {
                    int flags2 = this.sharedXValue != null ? flags1 : flags1 | SeriesExpressionBuilder.getTypeFlags(item.getXValue());
                    this.seriesFlags[seriesIndex] = flags2;
                }
                ++seriesIndex;
            }
        }
        // begin receives the cached flags array, in which slots for unused series hold 0.
        writer.begin(source, target, this.seriesFlags);
        for (RemovalFlag removalFlag : this.removalFlags) {
            if (removalFlag == null) continue;
            // Removal flags are evaluated once per emit, before any point is added, so a series is
            // either in or out for the whole pass. The Boolean cast relies on setRemovalFlag
            // having accepted only boolean expressions.
            removalFlag.setRemoved((Boolean) removalFlag.getExpression().evaluate());
        }
        boolean hasVisibleSeries = false;
        RemovalFlag[] removalFlagArray = this.removalFlags;
        int length = removalFlagArray.length;
        int i = 0;
        while (i < length) {
            RemovalFlag removalFlag = removalFlagArray[i];
            // A null flag counts as visible, even for an index that has no series, so the points
            // loop is skipped only when every slot has a flag that evaluated to true.
            if (removalFlag == null || !removalFlag.isRemoved()) {
                hasVisibleSeries = true;
                break;
            }
            ++i;
        }
        boolean hasData = false;
        if (hasVisibleSeries) {
            // Each element of the collection yields one point for every used, non-removed series,
            // and hasData records that at least one element came through.
            for (Object item : this.seriesIterable) {
                Object object = null;
                if (this.sharedXValue != null) {
                    // The shared x is evaluated once per element and the same value is passed to
                    // every series.
                    object = this.sharedXValue.evaluate();
                }
                int i2 = 0;
                while (i2 < this.seriesExpressions.length) {
                    SeriesExpressions item2 = this.seriesExpressions[i2];
                    if (item2 != null) {
                        RemovalFlag removalFlag;
                        removalFlag = this.removalFlags[i2];
                        if (removalFlag == null || !removalFlag.isRemoved()) {
                            // Bubble size is evaluated only for bubble series, and null is passed
                            // otherwise; without a point color expression the point gets
                            // Defaults.TRANSPARENT.
                            writer.addPoint(i2, this.sharedXValue != null ? object : item2.getXValue().evaluate(), item2.getYValue().evaluate(), item2.isBubble() ? item2.getBubbleSize().evaluate() : null, item2.getPointColor() != null ? item2.getPointColor().evaluate() : Defaults.TRANSPARENT);
                        }
                    }
                    ++i2;
                }
                hasData = true;
            }
        }
        if (hasData) {
            // Series colors are set only when some data was added, and only for series with a
            // color expression.
            for (int i2 = 0; i2 < this.seriesExpressions.length; ++i2) {
                SeriesExpressions item2 = this.seriesExpressions[i2];
                if (item2 == null || item2.getSeriesColor() == null) continue;
                writer.setSeriesColor(i2, item2.getSeriesColor().evaluate());
            }
            writer.applyData();
            // Removed series are dropped from the end so earlier indexes stay valid.
            for (int i3 = this.removalFlags.length - 1; i3 >= 0; --i3) {
                RemovalFlag removalFlag = this.removalFlags[i3];
                if (removalFlag == null || !removalFlag.isRemoved()) continue;
                writer.removeSeries(i3);
            }
        } else {
            // With no element in the collection, or with all series removed, the chart data is
            // cleared instead and no series is removed.
            writer.clearData();
        }
        writer.end();
    }

    final ExpressionList getSeriesCollection() {
        return this.seriesIterable;
    }

    final void setSeriesColor(int seriesIndex, ValueSupplier field) {
        SeriesExpressions item = this.getSeries(seriesIndex);
        if (item.getSeriesColor() != null) {
            throw this.templateError("The series color expression cannot be defined multiple times for a single series.");
        }
        item.setSeriesColor(new ColorExpressionValue(field));
    }

    final void setRemovalFlag(int seriesIndex, ValueSupplier field) {
        // Unlike the other setters this does not create a series slot, so a flag can exist for an
        // index with no expressions.
        if (this.removalFlags[seriesIndex] != null) {
            throw this.templateError("A removal flag expression cannot be defined multiple times for a single series.");
        }
        // The type must be exactly the primitive boolean type; a supplier that reports
        // Boolean.class is rejected.
        if (field.getType() != Boolean.TYPE) {
            throw this.templateError("A removal flag expression must return a Boolean value.");
        }
        this.removalFlags[seriesIndex] = new RemovalFlag(field);
    }

    final void setXValue(int seriesIndex, ValueSupplier field) {
        SeriesExpressions item = this.getSeries(seriesIndex);
        if (item.getXValue() != null) {
            throw this.templateError("An x-value expression cannot be defined multiple times for a single series.");
        }
        item.setXValue(field);
    }

    final void setPointColor(int seriesIndex, ValueSupplier field) {
        SeriesExpressions item = this.getSeries(seriesIndex);
        if (item.getPointColor() != null) {
            throw this.templateError("The point color expression cannot be defined multiple times for a single series.");
        }
        item.setPointColor(new ColorExpressionValue(field));
    }

    final void setYValue(int seriesIndex, ValueSupplier field) {
        SeriesExpressions item = this.getSeries(seriesIndex);
        if (item.getYValue() != null) {
            throw this.templateError("An y-value expression cannot be defined multiple times for a single series.");
        }
        if (!SeriesExpressionBuilder.isNumeric(field)) {
            throw this.templateError("An y-value expression must return a numeric value.");
        }
        item.setYValue(field);
    }

    final void setSharedXValue(ValueSupplier field) {
        // A shared x may be set before or after per-series x-values; the conflict between them is
        // reported only by validate.
        if (this.sharedXValue != null) {
            throw this.templateError("A shared x-value expression cannot be defined multiple times for a single chart.");
        }
        this.sharedXValue = field;
    }

    final void setIncluded(int seriesIndex, boolean isPercent) {
        // Marks the series as scatter, which makes validate demand a numeric x-value.
        this.getSeries(seriesIndex).setScatter(isPercent);
    }

    /**
     * Pairs a removal expression with its result from the latest emit.
     */
    private static final class RemovalFlag {
        private boolean removed;
        private ValueSupplier expression;

        RemovalFlag(ValueSupplier fieldExpressionValue) {
            this.expression = fieldExpressionValue;
        }

        final boolean isRemoved() {
            return this.removed;
        }

        final void setRemoved(boolean removed) {
            this.removed = removed;
        }

        final ValueSupplier getExpression() {
            return this.expression;
        }
    }

    /**
     * Mutable holder for one series' expressions and its scatter and bubble flags; the builder's
     * setters guard against redefinition, not this class.
     */
    private static final class SeriesExpressions {
        private ValueSupplier bubbleSize;
        private ValueSupplier xValue;
        private ValueSupplier yValue;
        private ColorExpressionValue seriesColor;
        private ColorExpressionValue pointColor;
        private boolean scatter;
        private boolean bubble;

        private SeriesExpressions() {
        }

        final ColorExpressionValue getSeriesColor() {
            return this.seriesColor;
        }

        final void setBubbleSize(ValueSupplier field) {
            this.bubbleSize = field;
        }

        final void setSeriesColor(ColorExpressionValue colorExpressionValue) {
            this.seriesColor = colorExpressionValue;
        }

        final void setYValue(ValueSupplier field) {
            this.yValue = field;
        }

        final void setBubble(boolean isPercent) {
            this.bubble = isPercent;
        }

        final boolean isScatter() {
            return this.scatter;
        }

        final ColorExpressionValue getPointColor() {
            return this.pointColor;
        }

        final ValueSupplier getYValue() {
            return this.yValue;
        }

        final void setPointColor(ColorExpressionValue colorExpressionValue) {
            this.pointColor = colorExpressionValue;
        }

        final ValueSupplier getXValue() {
            return this.xValue;
        }

        final ValueSupplier getBubbleSize() {
            return this.bubbleSize;
        }

        final void setScatter(boolean isPercent) {
            this.scatter = isPercent;
        }

        final boolean isBubble() {
            return this.bubble;
        }

        final void setXValue(ValueSupplier field) {
            this.xValue = field;
        }
    }
}
