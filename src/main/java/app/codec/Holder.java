/*
 * Exposes one shared Holder instance, created when the class loads.
 */
package app.codec;

public class Holder {
    public static final Holder instance = new Holder();
}
