/*
 * Supplies text styling: a layout, foreground and background colors, a data flag and a Font
 * factory.
 */
package app.codec;

public abstract interface TextStyleSource
{
    public abstract CostFunction getLayout();

    public abstract RgbColor getForeground();

    public abstract RgbColor getBackground();

    public abstract boolean hasData();

    public abstract Font createWriter()
            throws Exception;
}
