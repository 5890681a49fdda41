/*
 * Lets a caller obtain the RenderContext held by the implementing object.
 */
package app.codec;

public interface ContextSource {
    public RenderContext getContext();
}
