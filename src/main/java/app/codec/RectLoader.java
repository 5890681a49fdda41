/*
 * Builds a shader paint holder from a tree node's shape geometry, and evaluates a node's shape
 * bounds.
 */
package app.codec;

public final class RectLoader extends ShaderPaintHolder {
	private final TreeNode source;

	public RectLoader(TreeNode node) {
		source = node;
		ShapeGeometry geometry = (new ShapeGeometry(source));
		bitmap = geometry.getBitmap();
		setShader(geometry.getShader());
	}

	public static Bounds loadBounds(TreeNode node) {
		ContextVisitor visitor = new ContextVisitor();

		try {
			return visitor.evaluate((ShapeNode) node.getSource());
		} catch (Exception e) {
			e.printStackTrace();
			return new Bounds(0.0F, 0.0F, 100.0F, 100.0F);
		}
	}
}
