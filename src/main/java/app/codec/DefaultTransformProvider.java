package app.codec;

public class DefaultTransformProvider implements TransformProvider {
    private Reporter provider;

    public DefaultTransformProvider() {
        provider = NullLogger.INSTANCE;
    }

    public final void setProvider(Reporter provider) {
        this.provider = provider;
    }

    @Override
    public final Reporter getTransform() {
        // A null set through setProvider is replaced with NullLogger.INSTANCE on the next read.
        if (provider == null) {
            provider = NullLogger.INSTANCE;
        }

        return provider;
    }
}
