/*
 * Contract for a drawable element: visibility, opacity, style bounds, indexed points and its
 * ShapeNode resource.
 */
package app.codec;

public interface Renderable {

	public boolean isVisible();

	public void setVisible(boolean visible);

	public BoundsProvider getStyle();

	public void setOpacity(double opacity);

	public void setPoint(int index, double x, double y);

	public ShapeNode getResource() throws Exception;

	public double getOpacity();
}
