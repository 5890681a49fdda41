/*
 * Finds where a straight segment crosses a path made of move, line, close and cubic pieces, and
 * measures how far a path reaches from a point. farthestIntersection walks the path's segments,
 * keeps a current point and the start of the open subpath, and sends each piece to a segment test
 * or to a cubic root test, collecting every crossing. intersectSegments sorts each pair of
 * segments into point, horizontal, vertical or sloped cases, using a 1E-4 tolerance, and hands
 * each case to a helper. Each helper writes its points into a caller-supplied array and returns
 * how many it wrote.
 */
package app.codec;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * 表示使用线性代数方法计算相交的类
 */
public final class PathIntersector
{
	/**
	 * Tests whether the point (x1, y1) lies on the segment from (x2, y2) to (x3, y3). The callers
	 * pass a segment that is neither horizontal nor vertical, so the slope k stays finite and
	 * nonzero.
	 */
	private static int intersectLineSegments(final double x1, final double y1,
			final double x2, final double y2, final double x3, final double y3, final AbstractPoint2D[] des)
	{
		// A point on either endpoint counts as a hit before any slope is computed.
		if (nearlyEqual(x1, x2) && nearlyEqual(y1, y2)
				|| nearlyEqual(x1, x3) && nearlyEqual(y1, y3))
		{
			des[0] = new AbstractPoint2D.DoublePoint2D(x1, y1);
			return 1;
		}
		
		final double k = (y3 - y2) / (x3 - x2);
		final double b = -x2 * k + y2;
		
		// Only the y error is tested against the tolerance, so a steep segment accepts a larger
		// sideways miss.
		if (!nearlyEqual(y1, k * x1 + b))
		{
			return 0;
		}
		
		final double miny = y2 < y3 ? y2 : y3;
		final double maxy = y2 > y3 ? y2 : y3;
		
		// On a sloped segment the y range alone fixes the x range. Example: point (1,1) against
		// (0,0)-(2,2) gives k=1, b=0, 1 lies in [0,2], so the result is (1,1).
		final boolean isIntersection = (nearlyEqual(y1, miny) || y1 > miny) && (nearlyEqual(y1, maxy) || y1 < maxy);
		
		if (isIntersection)
		{
			des[0] = new AbstractPoint2D.DoublePoint2D(x1, y1);
			return 1;
		}
		else
		{
			return 0;
		}
	}
	
	/**
	 * The tolerance is absolute, not relative, so it has the same width for large and small
	 * coordinates.
	 */
	private static boolean nearlyEqual(final double a, final double b)
	{
		return Math.abs(a - b) < 1E-4;
	}
	
	/**
	 * 返回与连接给定的两个点的直线与<code>path</code>的最远的交点
	 */
	public static AbstractPoint2D farthestIntersection(
			final AbstractPoint2D a, final AbstractPoint2D b, final GraphicsPath path)
	{
		// Every path piece is tested against this one segment from a to b.
		final LineSegment.TwoPointSegment line = new LineSegment.TwoPointSegment(a, b);
		final List<AbstractPoint2D> list = new ArrayList<>();
		final float[] coef = new float[6];
		// curClosePoint keeps the start of the current subpath so that close can test the edge
		// back to it. curPoint keeps the end of the last piece.
		final AbstractPoint2D curClosePoint = new AbstractPoint2D.DoublePoint2D();
		final AbstractPoint2D curPoint = new AbstractPoint2D.DoublePoint2D();
		
		// This array is shared by every segment test. Each hit is a freshly made point, so
		// references already added to the list are not overwritten later.
		final AbstractPoint2D.DoublePoint2D[] resultPoints = new AbstractPoint2D.DoublePoint2D[2];
		for (final GraphicsPath.PathSegment segment : path.getSegments())
		{
			segment.copyCoords(coef);
			
			switch (segment.getType())
			{
				case 0: // move to
					// A move starts a new subpath, which resets both the close target and the
					// current point.
					curClosePoint.setLocation(coef[0], coef[1]);
					curPoint.setLocation(coef[0], coef[1]);
					break;
				case 1: // line to
				{
					final int count = intersectSegments(
							new LineSegment.TwoPointSegment(curPoint.getX(), curPoint.getY(),
									coef[0], coef[1]),
							line, resultPoints);
					if (count != 0)
					{
						list.add(resultPoints[0]);
					}
					if (count == 2)
					{
						list.add(resultPoints[1]);
					}
					// The line's end becomes the start of the next piece.
					curPoint.setLocation(coef[0], coef[1]);
					break;
				}
				// Close tests the edge from the current point back to the subpath start. The
				// current point is left as it is.
				case 4: // close
				{
					final int count = intersectSegments(
							new LineSegment.TwoPointSegment(curPoint.getX(), curPoint.getY(),
									curClosePoint.getX(), curClosePoint.getY()),
							line, resultPoints);
					if (count != 0)
					{
						list.add(resultPoints[0]);
					}
					if (count == 2)
					{
						list.add(resultPoints[1]);
					}
					break;
				}
				// The cubic starts at the current point. coef holds its two control points and its
				// end point, and the end point becomes the new current point.
				case 3: // cubic to
					final List<AbstractPoint2D> result = intersectCubicWithLine(
							new CubicRoots.BezierCurve(curPoint.getX(), curPoint.getY(),
									coef[0], coef[1], coef[2], coef[3], coef[4], coef[5]),
							line);
					list.addAll(result);
					curPoint.setLocation(coef[4], coef[5]);
					break;
				// Any other type, including 2, throws.
				default:
					throw new IllegalStateException();
			}
		}
		
		// With no crossing at all the result is null.
		if (list.size() == 0)
		{
			return null;
		}
		else
		{
			// Squared distances from a are compared, which avoids square roots. Only a strictly
			// greater distance replaces the kept point, so on a tie the first point found wins.
			AbstractPoint2D any = list.get(0);
			double maxd2 = any.distanceSq(a);
			for (int i = 1; i < list.size(); ++i)
			{
				final AbstractPoint2D cur = list.get(i);
				final double ld2 = cur.distanceSq(a);
				if (ld2 > maxd2)
				{
					maxd2 = ld2;
					any = cur;
				}
			}
			return any;
		}
	}
	
	/**
	 * Crosses the horizontal segment at height y1, from x1 to x2, with the sloped segment (x2a,
	 * y2a)-(x3, y3). The caller ensures the second segment is not horizontal, so m2 is nonzero.
	 */
	private static int intersectSlopedSegment(final double x1,
			final double y1, final double x2, final double x2a, final double y2a,
			final double x3, final double y3, final AbstractPoint2D[] des)
	{
		final double m2 = (y3 - y2a) / (x3 - x2a);
		final double c2 = y2a - m2 * x2a;
		// sols is the x at which the sloped line reaches height y1.
		final double sols = (y1 - c2) / m2;
		final double minx = x1 < x2 ? x1 : x2;
		final double maxx = x1 > x2 ? x1 : x2;
		final double miny = y2a < y3 ? y2a : y3;
		final double maxy = y2a > y3 ? y2a : y3;
		// The hit must fall inside the horizontal segment's x span and its y inside the sloped
		// segment's y span. Example: y1=1 with x in [0,4] against (0,0)-(2,2) gives m2=1, c2=0,
		// sols=1, so the result is (1,1).
		final boolean isIntersection = (nearlyEqual(sols, minx) || sols > minx)
				&& (nearlyEqual(sols, maxx) || sols < maxx)
				&& (nearlyEqual(y1, miny) || y1 > miny) && (nearlyEqual(y1, maxy) || y1 < maxy);
		
		if (isIntersection)
		{
			des[0] = new AbstractPoint2D.DoublePoint2D(sols, y1);
			return 1;
		}
		return 0;
	}
	
	/**
	 * Returns the largest squared distance from point to the path. Move and line ends are measured
	 * exactly, and each cubic is sampled.
	 */
	public static double maxSquaredDistance(final GraphicsPath p, final PointF point)
	{
		final double xp = point.x;
		final double yp = point.y;
		
		// The current point starts at the origin, so a cubic before any move is taken to start at
		// (0,0).
		double xc = 0;
		double yc = 0;
		
		double ans = 0;
		double maxd2 = 0;
		
		for (final GraphicsPath.PathSegment segment : p.getSegments())
		{
			switch (segment.getType())
			{
				case 3: // cubic to
				{
					final double x0 = segment.getCoords()[0];
					final double y0 = segment.getCoords()[1];
					final double x1 = segment.getCoords()[2];
					final double y1 = segment.getCoords()[3];
					final double x2 = segment.getCoords()[4];
					final double y2 = segment.getCoords()[5];
					
					// maxd2 holds only the current piece's maximum. ans keeps the maximum over all
					// pieces.
					maxd2 = 0;
					// Steps t by 0.001 from 0 while t stays at most 1, about a thousand samples
					// per cubic, and evaluates the Bezier with the current point as its start.
					for (double t = 0; t <= 1; t += 1E-3)
					{
						// cubic Bezier weights at t
						final double u = 1 - t;
						final double w0 = u * u * u;
						final double u3 = 3 * u;
						final double w1 = u * u3 * t;
						final double w2 = u3 * t * t;
						final double w3 = t * t * t;
						final double dx = xp - (w0 * xc + w1 * x0 + w2 * x1 + w3 * x2);
						final double dy = yp - (w0 * yc + w1 * y0 + w2 * y1 + w3 * y2);
						final double d2 = dx * dx + dy * dy;
						if (d2 > maxd2)
						{
							maxd2 = d2;
						}
					}
					
					xc = segment.getCoords()[4];
					yc = segment.getCoords()[5];
					break;
				}
				case 0: // move to
				case 1: // line to
					xc = segment.getCoords()[0];
					yc = segment.getCoords()[1];
					// For move and line, only the end point is measured.
					maxd2 = (xp - xc) * (xp - xc) + (yp - yc) * (yp - yc);
					break;
				// Close adds no new point. maxd2 keeps the previous piece's value, and that value
				// is already counted in ans.
				case 4: // close
					break;
				default:
					throw new Error("This segment type hasn't been implemented yet.");
			}
			if (maxd2 > ans)
			{
				ans = maxd2;
			}
		}
		return ans;
	}
	
	/**
	 * Tests whether the point (x1, y1) lies on the horizontal segment at height y2 that runs from
	 * x2 to x3.
	 */
	private static int intersectHorizontalOverlap(
			final double x1, final double y1,
			final double x2, final double y2, final double x3,
			final AbstractPoint2D[] des)
	{
		if (!nearlyEqual(y1, y2))
		{
			return 0;
		}
		
		final double minx = x2 < x3 ? x2 : x3;
		final double maxx = x2 > x3 ? x2 : x3;
		
		final boolean isIntersection = (nearlyEqual(x1, minx) || x1 > minx)
				&& (nearlyEqual(x1, maxx) || x1 < maxx);
		
		if (isIntersection)
		{
			des[0] = new AbstractPoint2D.DoublePoint2D(x1, y1);
			return 1;
		}
		else
		{
			return 0;
		}
	}
	
	/**
	 * Tests whether the point (x1, y1) lies on the vertical segment at x2 that runs from y2 to y3.
	 */
	private static int intersectVerticalOverlap(final double x1, final double y1,
			final double x2, final double y2,
			final double y3,
			final AbstractPoint2D[] des)
	{
		if (!nearlyEqual(x1, x2))
		{
			return 0;
		}
		
		final double miny = y2 < y3 ? y2 : y3;
		final double maxy = y2 > y3 ? y2 : y3;
		
		final boolean isIntersection = (nearlyEqual(y1, miny) || y1 > miny)
				&& (nearlyEqual(y1, maxy) || y1 < maxy);
		
		if (isIntersection)
		{
			des[0] = new AbstractPoint2D.DoublePoint2D(x1, y1);
			return 1;
		}
		else
		{
			return 0;
		}
	}
	
	/**
	 * Finds where a cubic meets the line through the segment's ends. It moves the control
	 * coordinates so the line becomes an axis, which makes the offset across the line a cubic
	 * polynomial in t. It solves that polynomial for its roots, keeps those roots in [0, 1],
	 * evaluates the curve at each one, and keeps the points that lie within 1E-4 of the segment by
	 * line.distanceTo.
	 */
	private static ArrayList<AbstractPoint2D> intersectCubicWithLine(final CubicRoots curve, final LineSegment line)
	{
		// x and y receive the control coordinates through these getters, in this order. The same
		// order is read again below when the points are evaluated.
		double[] x = new double[] {curve.getX0(), curve.getX1(), curve.getX3(), curve.getY3()};
		final double[] y = new double[] {curve.getY0(), curve.getY1(), curve.getX2(), curve.getY2()};
		
		final double x1 = line.getStartX();
		final double y1 = line.getStartY();
		final double x2 = line.getEndX();
		final double y2 = line.getEndY();
		
		// For a vertical line the offset across it is the x coordinate minus x1, and the
		// polynomial is built from x.
		if (nearlyEqual(x1, x2))
		{
			// vertical line: offsets of the control points from it along x
			for (int i = 0; i < 4; ++i)
			{
				x[i] -= x1;
			}
		}
		else
		{
			if (nearlyEqual(y1, y2))
			{
				for (int i = 0; i < 4; ++i)
				{
					y[i] -= y1;
				}
			}
			else
			{
				final double k = (y2 - y1) / (x2 - x1);
				final double b = y1 - k * x1;
				final double d = 1 + k * k;
				final double d_sqrt_rc = 1 / Math.sqrt(d);
				
				final double sin = -k * d_sqrt_rc;
				final double cos = d_sqrt_rc;
				
				// foot of the perpendicular from the origin to the line
				final double EX = -k * b / d;
				final double EY = b / d;
				
				//然后旋转
				for (int i = 0; i < 4; ++i)
				{
					x[i] -= EX;
					y[i] -= EY;
					
					// This gives the signed distance from the line, (y - kx - b)/sqrt(1 + k*k).
					// Example: for k=1 and b=0 the point (1,3) maps to (3-1)/sqrt(2), which is
					// sqrt(2).
					y[i] = x[i] * sin + y[i] * cos;
				}
			}
			// the offsets perpendicular to the line are in y
			x = y;
		}
		
		// These are the power-basis coefficients of the Bezier offset, with eq[i] multiplying t to
		// the power i.
		final double[] eq = new double[4];
		eq[3] = -x[0] + 3 * x[1] - 3 * x[2] + x[3];
		eq[2] = 3 * x[0] - 6 * x[1] + 3 * x[2];
		eq[1] = -3 * x[0] + 3 * x[1];
		eq[0] = x[0];
		
		// res and sols are the same array as eq, so solve writes its roots over the coefficients.
		final double[] res = eq;
		double[] sols = res;
		int nSols = CubicRoots.solve(eq, res);
		// A return of -1 from solve yields no points.
		if (nSols == -1)
		{
			return new ArrayList<>();
		}
		
		final ArrayList<AbstractPoint2D> answer = new ArrayList<>(nSols);
		for (int i = 0; i < nSols; ++i)
		{
			final double t = sols[i];
			// Roots outside [0, 1] lie beyond the curve's ends.
			if (t < 0 || t > 1)
			{
				continue;
			}
			
			final double xx1 = curve.getX0();
			final double xx2 = curve.getX1();
			final double xx3 = curve.getX3();
			final double xx4 = curve.getY3();
			
			final double yy1 = curve.getY0();
			final double yy2 = curve.getY1();
			final double yy3 = curve.getX2();
			final double yy4 = curve.getY2();
			
			// point of the cubic Bezier curve at t
			final var dest = new AbstractPoint2D.DoublePoint2D(
					(1 - t) * (1 - t) * (1 - t) * xx1 + 3 * (1 - t) * (1 - t) * t * xx2 + 3 * (1 - t) * t * t * xx3 + t * t * t * xx4,
					(1 - t) * (1 - t) * (1 - t) * yy1 + 3 * (1 - t) * (1 - t) * t * yy2 + 3 * (1 - t) * t * t * yy3 + t * t * t * yy4
			);
			
			// Rounding in the root and in the rotation is checked here by measuring the real
			// distance of the evaluated point.
			if (line.distanceTo(dest) <= 1E-4)
			{
				answer.add(dest);
			}
		}
		return answer;
	}
	
	/**
	 * Crosses the horizontal segment at height y1, from x1 to x2, with the vertical segment at x3,
	 * from y3 to y4. The only candidate is (x3, y1). Example: y1=2 with x in [0,4] against x3=1
	 * with y in [0,5] gives (1,2).
	 */
	private static int intersectOpposingSegment(
			final double x1, final double y1,
			final double x2, final double x3,
			final double y3, final double y4, final AbstractPoint2D[] des)
	{
		final double minx = x1 < x2 ? x1 : x2;
		final double maxx = x1 > x2 ? x1 : x2;
		final double miny = y3 < y4 ? y3 : y4;
		final double maxy = y3 > y4 ? y3 : y4;
		
		final boolean isXOverlap = (nearlyEqual(x3, minx) || x3 > minx)
				&& (nearlyEqual(x3, maxx) || x3 < maxx);
		final boolean isYOverlap = (nearlyEqual(y1, miny) || y1 > miny)
				&& (nearlyEqual(y1, maxy) || y1 < maxy);
		
		if (isXOverlap && isYOverlap)
		{
			des[0] = new AbstractPoint2D.DoublePoint2D(x3, y1);
			return 1;
		}
		else
		{
			return 0;
		}
	}
	
	/**
	 * Overlaps the intervals [a, b] and [c, d], which callers pass with their ends in order. It
	 * writes the overlap ends into dest and returns 2, writes the one shared end and returns 1
	 * when the intervals only touch, or returns 0.
	 */
	private static int collinearOverlap(final double a, final double b, final double c, final double d, final double[] dest)
	{
		// With equal starts the overlap ends at the smaller end, so both values are equal when one
		// interval is a single point.
		if (nearlyEqual(a, c))
		{
			dest[0] = a;
			if (nearlyEqual(b, d) || b < d)
			{
				dest[1] = b;
			}
			else
			{
				dest[1] = d;
			}
			return 2;
		}
		else if (a < c)
		{
			// Example: [0,3] and [2,5] match none of the equal cases, and 2 < 3, so the result is
			// [2, 3] with a count of 2. [0,2] and [2,4] touch at c ≈ b, so the result is 2 with a
			// count of 1.
			if (nearlyEqual(b, d))
			{
				dest[0] = c;
				dest[1] = b;
				return 2;
			}
			else if (nearlyEqual(c, b))
			{
				dest[0] = b;
				return 1;
			}
			else if (c < b)
			{
				dest[0] = c;
				dest[1] = b < d ? b : d;
				return 2;
			}
			else
			{
				return 0;
			}
		}
		else//c < a
		{
			// This branch mirrors the one above with the intervals swapped: [a, min(b, d)], or
			// touching at a ≈ d.
			if (nearlyEqual(b, d))
			{
				dest[0] = a;
				dest[1] = b;
				return 2;
			}
			else if (nearlyEqual(a, d))
			{
				dest[0] = a;
				return 1;
			}
			else if (a < d)
			{
				dest[0] = a;
				dest[1] = b < d ? b : d;
				return 2;
			}
			else
			{
				return 0;
			}
		}
	}
	
	/**
	 * Crosses the vertical segment at x1, from y1 to y2, with the sloped segment (x2a, y2a)-(x3,
	 * y3). minx and maxx hold the vertical segment's y span.
	 */
	private static int intersectSegmentSlopedX(
			final double x1, final double y1,
			final double y2,
			final double x2a, final double y2a,
			final double x3, final double y3, final AbstractPoint2D[] des)
	{
		final double m2 = (y3 - y2a) / (x3 - x2a);
		final double c2 = y2a - m2 * x2a;
		// soly is the height of the sloped line at x = x1.
		final double soly = m2 * x1 + c2;
		final double minx = y1 < y2 ? y1 : y2;
		final double maxx = y1 > y2 ? y1 : y2;
		final double miny = y2a < y3 ? y2a : y3;
		final double maxy = y2a > y3 ? y2a : y3;
		// Example: x1=1 with y in [0,4] against (0,0)-(2,2) gives soly=1, which is in both spans,
		// so the result is (1,1).
		final boolean isIntersection = (nearlyEqual(soly, minx) || soly > minx)
				&& (nearlyEqual(soly, maxx) || soly < maxx)
				&& (nearlyEqual(soly, miny) || soly > miny) && (nearlyEqual(soly, maxy) || soly < maxy);
		
		if (isIntersection)
		{
			des[0] = new AbstractPoint2D.DoublePoint2D(x1, soly);
			return 1;
		}
		return 0;
	}
	
	/**
	 * @return the number of intersection times of segment1 and segment2
	 */
	private static int intersectSegments(final LineSegment seg1,
			final LineSegment seg2, final AbstractPoint2D[] des)
	{
		// des must hold two entries, because collinear overlaps write both ends. The result is 0,
		// 1 or 2.
		final double x1 = seg1.getStartX();
		final double y1 = seg1.getStartY();
		final double x2 = seg1.getEndX();
		final double y2 = seg1.getEndY();
		
		final double x3 = seg2.getStartX();
		final double y3 = seg2.getStartY();
		final double x4 = seg2.getEndX();
		final double y4 = seg2.getEndY();
		
		// A segment whose ends coincide within tolerance counts as both horizontal and vertical,
		// that is, as a single point.
		final boolean isLine1Horizontal = nearlyEqual(y1, y2);
		final boolean isLine1Vertical = nearlyEqual(x1, x2);
		final boolean isLine2Horizontal = nearlyEqual(y3, y4);
		final boolean isLine2Vertical = nearlyEqual(x3, x4);
		
		// Segment 1 is a point, so the test is whether it lies on segment 2.
		if (isLine1Horizontal && isLine1Vertical)
		{
			if (isLine2Horizontal && isLine2Vertical)
			{
				if (nearlyEqual(x1, x3) && nearlyEqual(y1, y3))
				{
					des[0] = new AbstractPoint2D.DoublePoint2D(x1, y1);
					return 1;
				}
				else
				{
					return 0;
				}
			}
			else if (isLine2Horizontal)
			{
				return intersectHorizontalOverlap(x1, y1, x3, y3, x4, des);
			}
			else if (isLine2Vertical)
			{
				return intersectVerticalOverlap(x1, y1, x3, y3, y4, des);
			}
			else
			{
				return intersectLineSegments(x1, y1, x3, y3, x4, y4, des);
			}
		}
		else if (isLine2Horizontal && isLine2Vertical)
		{
			// Segment 2 is a point while segment 1 is not, so the arguments are swapped into the
			// same point tests.
			if (isLine1Horizontal)
			{
				return intersectHorizontalOverlap(x3, y3, x1, y1, x2, des);
			}
			else if (isLine1Vertical)
			{
				return intersectVerticalOverlap(x3, y3, x1, y1, y2, des);
			}
			else
			{
				return intersectLineSegments(x3, y3, x1, y1, x2, y2, des);
			}
		}
		
		if (isLine1Horizontal)
		{
			if (isLine2Horizontal)
			{
				// both horizontal: overlap along x on the same y
				if (!nearlyEqual(y1, y3))
				{
					return 0;
				}
				final double minx1 = x1 < x2 ? x1 : x2;
				final double maxx1 = x1 > x2 ? x1 : x2;
				final double minx2 = x3 < x4 ? x3 : x4;
				final double maxx2 = x3 > x4 ? x3 : x4;
				final double[] bond = new double[2];
				// Both segments lie on one height, so only their x intervals need overlapping.
				final int count = collinearOverlap(minx1, maxx1, minx2, maxx2, bond);
				if (count == 1)
				{
					des[0] = new AbstractPoint2D.DoublePoint2D(bond[0], y1);
				}
				if (count == 2)
				{
					des[0] = new AbstractPoint2D.DoublePoint2D(bond[0], y1);
					des[1] = new AbstractPoint2D.DoublePoint2D(bond[1], y1);
				}
				return count;
				
			}
			else if (isLine2Vertical)
			{
				// Segment 1 is horizontal and segment 2 is vertical.
				return intersectOpposingSegment(x1, y1, x2, x3, y3, y4, des);
			}
			else
			{
				// Segment 1 is horizontal and segment 2 is sloped.
				return intersectSlopedSegment(x1, y1, x2, x3, y3, x4, y4, des);
			}
		}
		else if (isLine1Vertical)
		{
			if (isLine2Horizontal)
			{
				// Here the roles are swapped: segment 2 is the horizontal one.
				return intersectOpposingSegment(x3, y3, x4, x1, y1, y2, des);
				
			}
			else if (isLine2Vertical)
			{
				// both vertical: overlap along y on the same x
				if (!nearlyEqual(x1, x3))
				{
					return 0;
				}
				final double miny1 = y1 < y2 ? y1 : y2;
				final double maxy1 = y1 > y2 ? y1 : y2;
				final double miny2 = y3 < y4 ? y3 : y4;
				final double maxy2 = y3 > y4 ? y3 : y4;
				final double[] bond = new double[2];
				final int count = collinearOverlap(miny1, maxy1, miny2, maxy2, bond);
				if (count == 1)
				{
					des[0] = new AbstractPoint2D.DoublePoint2D(x1, bond[0]);
				}
				if (count == 2)
				{
					des[0] = new AbstractPoint2D.DoublePoint2D(x1, bond[0]);
					des[1] = new AbstractPoint2D.DoublePoint2D(x1, bond[1]);
				}
				return count;
			}
			else
			{
				// Segment 1 is vertical and segment 2 is sloped.
				return intersectSegmentSlopedX(x1, y1, y2, x3, y3, x4, y4, des);
			}
		}
		else
		{
			if (isLine2Horizontal)
			{
				// Segment 2 is horizontal and segment 1 is sloped, so they swap into the same
				// helper.
				return intersectSlopedSegment(x3, y3, x4, x1, y1, x2, y2, des);
			}
			else if (isLine2Vertical)
			{
				return intersectSegmentSlopedX(x3, y3, y4, x1, y1, x2, y2, des);
			}
			else
			{
				// Both segments are sloped, so each is written as y = kx + b.
				final double k1 = (y2 - y1) / (x2 - x1);
				final double b1 = y1 - k1 * x1;
				
				final double k2 = (y4 - y3) / (x4 - x3);
				final double b2 = y3 - k2 * x3;
				
				if (nearlyEqual(k1, k2))
				{
					// parallel: only collinear segments can overlap
					if (nearlyEqual(b1, b2))
					{
						final double minx1 = x1 < x2 ? x1 : x2;
						final double maxx1 = x1 > x2 ? x1 : x2;
						final double minx2 = x3 < x4 ? x3 : x4;
						final double maxx2 = x3 > x4 ? x3 : x4;
						
						final double[] bond = new double[2];
						final int count = collinearOverlap(minx1, maxx1, minx2, maxx2, bond);
						
						if (count == 1)
						{
							final var dx = bond[0];
							des[0] = new AbstractPoint2D.DoublePoint2D(dx, k1 * dx + b1);
						}
						if (count == 2)
						{
							final var dx = bond[0];
							final var fx = bond[1];
							des[0] = new AbstractPoint2D.DoublePoint2D(dx, k1 * dx + b1);
							des[1] = new AbstractPoint2D.DoublePoint2D(fx, k1 * fx + b1);
						}
						
						return count;
					}
					else
					{
						return 0;
					}
					
				}
				else
				{
					final double minx1 = x1 < x2 ? x1 : x2;
					final double maxx1 = x1 > x2 ? x1 : x2;
					final double minx2 = x3 < x4 ? x3 : x4;
					final double maxx2 = x3 > x4 ? x3 : x4;
					
					// This is where y = k1 x + b1 meets y = k2 x + b2. Example: y=x and y=-x+2
					// give xpc=(0-2)/(-1-1)=1 and ypc=1.
					final double xpc = (b1 - b2) / (k2 - k1);
					final double ypc = k1 * xpc + b1;
					
					// The crossing must lie inside both x spans. For sloped lines that also bounds
					// y.
					boolean isSegmentsIntersection = (nearlyEqual(xpc, minx1) || xpc > minx1)
							&& (nearlyEqual(xpc, maxx1) || xpc < maxx1) && (nearlyEqual(xpc, minx2) || xpc > minx2)
							&& (nearlyEqual(xpc, maxx2) || xpc < maxx2);
					
					if (isSegmentsIntersection)
					{
						des[0] = new AbstractPoint2D.DoublePoint2D(xpc, ypc);
						return 1;
					}
					else
					{
						return 0;
					}
					
				}
			}
		}
	}
}
