/*
 * Keeps a type registry, a flag word and an optional source per instance, plus one enabled switch
 * shared by all instances; render builds a fresh parser from these settings and the call's
 * arguments, parses it and walks the result with the listener.
 */
package app.codec;

public final class RenderSettings3 {
    private TypeRegistry types = new TypeRegistry();
    private int flags;
    private BitmapRenderer source;
    private static volatile boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public final void setFlags(int flags) {
        this.flags = flags;
    }

    public final int getFlags() {
        return this.flags;
    }

    public final TypeRegistry getTypes() {
        return this.types;
    }

    public final void render(String[] sources, Object[] args, TextStyle options, ObjectAccessor listener) throws Exception {
        SignatureFactory factory = new SignatureFactoryImpl();
        CffEncoder enc = new ExpressionParser();
        // Only bit 0 of the flags is read here, and it selects unoptimized mode.
        boolean unoptimizedMode = 0 != (this.flags & 1);
        enc.setUp(this.types, args, sources, unoptimizedMode);
        enc.getEncoder().getRoot().setFormat(EncodingMode.DEFAULT);
        factory.parse(enc, options, listener, this.source).visit(listener);
    }

    public final void setSource(Object[] src) {
        BitmapRenderer holder = BitmapRenderer.fromArray(src);
        // A null result keeps the earlier source instead of clearing it.
        if (null != holder) {
            this.source = holder;
        }
    }
}
