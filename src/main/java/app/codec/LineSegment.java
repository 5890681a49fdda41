/*
 * Measures how far a point lies from a 2D line segment given by its end coordinates. The static
 * distanceSquared does the geometry on raw coordinates. TwoPointSegment keeps the four coordinates
 * in public fields, and its distanceTo takes the square root of that result.
 */
package app.codec;

public abstract class LineSegment {

	public abstract double getStartX();
	public abstract double getStartY();
	public abstract double getEndY();
	public abstract double getEndX();
	public abstract double distanceTo(AbstractPoint2D p);

	/**
	 * Segment (0,0)-(4,0) with point (2,3): the first dot product is 8, A becomes (2,-3), the
	 * second dot is 8, projected is 64/16 = 4, and the result is 4+9-4 = 9. A zero-length segment
	 * gives a first dot of 0, so no division by zero happens.
	 */
	public static double distanceSquared(double x1, double y1, double x2, double y2, double ptX, double ptY) {
		// B = (x2,y2) - (x1,y1)
		double Bx = (x2 - x1);
		double By = (y2 - y1);
		// A = (ptX,ptY) - (x1,y1)
		double Ax = ptX - x1;
		double Ay = ptY - y1;
		// squared length of the projection of A onto the segment, 0 when the point lies beyond an end
		double projected;
		if (Ax * Bx + Ay * By <= 0.0) {
			projected = 0.0;
		} else {
			// measure from the end point instead
			Ax = Bx - Ax;
			Ay = By - Ay;
			double dot = Ax * Bx + Ay * By;
			if (dot <= 0.0) {
				projected = 0.0;
			} else {
				projected = dot * dot / (Bx * Bx + By * By);
			}
		}
		// By Pythagoras, the squared distance from an end point minus the squared projection is
		// the squared perpendicular distance. Rounding can push it slightly below zero, so it is
		// clamped.
		double distanceSquared = Ax * Ax + Ay * Ay - projected;
		distanceSquared = distanceSquared < 0 ? 0 : distanceSquared;
		return distanceSquared;
	}

	public static final class TwoPointSegment extends LineSegment {
		public double x1; // Реализация сегмента через 2 точки
		public double x2;
		public double y1;
		public double y2;

		public TwoPointSegment(double x1, double y1, double x2, double y2) {
			setPoints(x1, y1, x2, y2);
		}

		public TwoPointSegment(AbstractPoint2D vertexs0, AbstractPoint2D vertexs1) {
			setPoints(vertexs0.getX(), vertexs0.getY(), vertexs1.getX(), vertexs1.getY());
		}

		private void setPoints(double x1, double y1, double x2, double y2) {
			this.x1 = x1;
			this.y1 = y1;
			this.x2 = x2;
			this.y2 = y2;
		}

		@Override
		public final double getEndY() {
			return y2;
		}

		@Override
		public final double distanceTo(AbstractPoint2D p) {
			return Math.sqrt(distanceSquared(x1, y1, x2, y2, p.getX(), p.getY()));
		}

		@Override
		public final double getStartY() {
			return y1;
		}

		@Override
		public final double getEndX() {
			return x2;
		}

		@Override
		public final double getStartX() {
			return x1;
		}
	}
}
