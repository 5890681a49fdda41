/*
 * Carries the settings of one operation in plain fields of many types, exposed through getters and
 * setters, and runs the operation by passing execute on to its stream. Nothing is checked or
 * copied on set, so every holder of this object sees and can change the same referenced objects.
 * Of all the fields, only position is given a value explicitly, zero, by the instance initializer.
 */
package app.codec;

/**
 * Because it implements ThrowingTask, it can be run wherever such a task is expected, but it does
 * work only once a stream is set.
 */
final class ExecutionContext implements ThrowingTask {

    public final void setHandler(Font handler) {
        this.handler = handler;
    }

    private Font handler;
    public final void setWidth(int width) {
        this.width = width;
    }

    public final ClosablePair getStream() {
        return this.stream;
    }

    public final void setDepth(int depth) {
        this.depth = depth;
    }

    public final StateHolder getFormat() {
        return this.format;
    }

    public final void setFillColor(RgbColor fillColor) {
        this.fillColor = fillColor;
    }

    public final Palette getPalette() {
        return this.palette;
    }

    public final long getPosition() {
        return this.position;
    }

    public final StrokeStyle3 getCodec() {
        return this.codec;
    }

    public final RgbColor getFillColor() {
        return this.fillColor;
    }

    /**
     * Depth, width, padding and the row and column counts accept any int, including negative ones,
     * because their setters do no checking.
     */
    private int depth;
    public final int getDepth() {
        return this.depth;
    }

    public final Font getHandler() {
        return this.handler;
    }

    public final void setBackground(RgbColor background) {
        this.background = background;
    }

    private RgbColor fillColor;
    public final RgbColor getBackground() {
        return this.background;
    }

    private RgbColor background;
    public final BaseHandle getEncoder() {
        return this.encoder;
    }

    private int width;
    public final int getWidth() {
        return this.width;
    }

    public final void setFormat(StateHolder format) {
        this.format = format;
    }

    public final void setPadding(int padding) {
        this.padding = padding;
    }

    private StateHolder format;
    public final void setRowCount(int rows) {
        this.rowCount = rows;
    }

    private int columnCount;
    public final int getRowCount() {
        return this.rowCount;
    }

    public final int getColumnCount() {
        return this.columnCount;
    }

    public final void setEncoder(BaseHandle encoder) {
        this.encoder = encoder;
    }

    public final void setColumnCount(int columns) {
        this.columnCount = columns;
    }

    public final void setCodec(StrokeStyle3 codec) {
        this.codec = codec;
    }

    private Palette palette;
    public final void setOptions(StrokeStyle options) {
        this.options = options;
    }

    private int padding;
    public final int getPadding() {
        return this.padding;
    }

    public final FontRecord getSampler() {
        return this.sampler;
    }

    public final void setStream(ClosablePair stream) {
        this.stream = stream;
    }

    public final void setSampler(FontRecord sampler) {
        this.sampler = sampler;
    }

    public final void setPosition(long position) {
        this.position = position;
    }

    private StrokeStyle options;
    private ClosablePair stream;
    /**
     * A long, so it can hold offsets beyond the int range.
     */
    private long position;
    private BaseHandle encoder;
    private int rowCount;
    private StrokeStyle3 codec;
    private FontRecord sampler;

    public final StrokeStyle getOptions() {
        return this.options;
    }

    public final void setPalette(Palette palette) {
        this.palette = palette;
    }

    /// <summary>
    /// executes the operation on the stream, if one is set
    /// </summary>
    @Override
    public final void execute() {
        // With no stream set the call returns without doing anything, so setStream has to be
        // called first for execute to have an effect.
        if (this.stream != null) {
            this.stream.execute();
        }
    }

    {
        // This runs before every constructor body, so position reads zero until setPosition is
        // called.
        this.position = 0L;
    }
}
