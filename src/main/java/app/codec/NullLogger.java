/*
 * Reporter that ignores every report; use the shared INSTANCE, since the constructor is private.
 */
package app.codec;

public final class NullLogger
        implements Reporter {
    public static NullLogger INSTANCE = new NullLogger();


    private NullLogger() {


    }

    @Override
    public final void report(int kind, int resId, String name) {


    }


    @Override
    public final void report(int kind, int resId, String name, Object obj) {


    }


}
