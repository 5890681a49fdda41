package app.codec;

public class DefaultTransformProvider implements TransformProvider {
    private Reporter reporter;

    public DefaultTransformProvider() {
        reporter = NullLogger.INSTANCE;
    }

    public final void setReporter(Reporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public final Reporter getReporter() {
        // A null set through setReporter is replaced with NullLogger.INSTANCE on the next read.
        if (reporter == null) {
            reporter = NullLogger.INSTANCE;
        }

        return reporter;
    }
}
