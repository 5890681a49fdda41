/*
 * Applies one fixed scale factor. apply returns new vertical metrics with ascent, descent and
 * leading each multiplied by it. scaleFor multiplies the largest size found among the source's
 * candidates.
 */
package app.codec;

import java.util.Iterator;

public final class ScalingFilter implements Mapping {
	private double scale;

	public ScalingFilter(final double scale) {
		this.scale = scale;
	}

	@Override
	public final BoundsProvider apply(final BoundsProvider i0) {
		final VerticalMetrics r = new VerticalMetrics();

		r.setAscent(i0.getAscent() * scale);
		r.setDescent(i0.getDescent() * scale);
		r.setLeading(i0.getLeading() * scale);

		return r;
	}

	@Override
	public final double scaleFor(final PointHolder source) throws Exception {
		// Largest font size among the candidates, multiplied by the scale
		final Iterator iterator = source.getCandidates().iterator();

		// Starts at 0, so an empty candidate list gives 0. This local shadows the field, which is
		// read as this.scale.
		double scale = 0.0;

		while (iterator.hasNext()) {
			final TextSource n = (TextSource) iterator.next();
			// Each candidate is cast to TextSource. For example, sizes 10 and 12 with a scale of
			// 1.5 return 18.
			if (scale < n.getSettings().createWriter().getSize()) {
				scale = n.getSettings().createWriter().getSize();
			}
		}

		return scale * this.scale;
	}

}
