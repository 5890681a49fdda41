/*
 * Checks how a StrokeStyle chooses its active dash pattern and copies itself, and how
 * DashPatterns.mapLineCap derives a cap code from several of its fields.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.fail;

import org.junit.Test;

/** Stroke descriptions: dash styles, copies, and the cap that writers derive from them. */
public class StrokeStyleTest {

    @Test
    public void dashStyleSelectsPatternAndCustomDashesStay() {
        StrokeStyle style = new StrokeStyle(RgbColor.BLACK, 2f);
        style.setCustomDashes(new float[] {4, 2});
        // Setting custom dashes switches the style to 5, and selecting 5 again still returns them.
        // Style 0 gives an empty pattern, and 6 is outside the accepted range.
        assertEquals(5, style.getDashStyle());
        style.setDashStyle(5);
        assertArrayEquals(new float[] {4, 2}, style.getActiveDashes(), 0f);
        style.setDashStyle(0);
        assertEquals(0, style.getActiveDashes().length);
        try {
            style.setDashStyle(6);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        StrokeStyle copy = style.copy();
        // The copy gets its own brush object but keeps the width.
        assertNotSame(style.getBrush(), copy.getBrush());
        assertEquals(2f, copy.getWidth(), 0f);
    }

    @Test
    public void capComesFromLinePositionThenJoinThenDashPhase() {
        StrokeStyle style = new StrokeStyle();
        // The assertions show the precedence. A dashed style with a phase gives 1. A line join of
        // 1 overrides it with 2, and a line position of 2 overrides both with 1.
        assertEquals(0, DashPatterns.mapLineCap(style));
        style.setDashStyle(1);
        style.setDashPhaseValue(2);
        assertEquals(1, DashPatterns.mapLineCap(style));
        style.setLineJoin(1);
        assertEquals(2, DashPatterns.mapLineCap(style));
        style.setLinePosition(2);
        assertEquals(1, DashPatterns.mapLineCap(style));
    }
}
