/*
 * Checks the two DashPatterns mappings from a StrokeStyle. One gives the PDF line-cap number,
 * which depends on line position, line join and dash settings. The other gives the dash array,
 * scaled by the line width and adjusted when round caps are in use.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** How a stroke's caps, joins and dashes become PDF line cap, join and dash array values. */
public class DashPatternsTest {
    @Test
    public void lineCapFollowsPositionThenJoinThenDotDash() {
        StrokeStyle style = new StrokeStyle(RgbColor.BLACK, 1f);
        assertEquals(0, DashPatterns.mapLineCap(style));
        style.setLineJoin(1);
        // Setting only a line join moves the cap from 0 to 2.
        assertEquals(2, DashPatterns.mapLineCap(style));
        style.setLinePosition(2);
        // Line position 2 overrides the join already set, giving 1.
        assertEquals(1, DashPatterns.mapLineCap(style));

        StrokeStyle dashed = new StrokeStyle(RgbColor.BLACK, 1f);
        dashed.setDashStyle(1);
        dashed.setDashPhaseValue(2);
        // A dash style with phase 2, with no join or position set, also gives 1.
        assertEquals(1, DashPatterns.mapLineCap(dashed));
    }

    @Test
    public void dashesScaleWithTheStrokeAndAdjustForRoundCaps() {
        StrokeStyle style = new StrokeStyle(RgbColor.BLACK, 2f);
        style.setDashStyle(1);
        // Width 2 doubles the preset dash for style 1, giving 6 on and 2 off.
        assertArrayEquals(new float[] {6, 2}, DashPatterns.dashPattern(style, false), 0f);
        // Round caps add half a width at both ends of every dash. Each dash therefore shrinks by
        // the 2-unit width and each gap grows by it: 6 - 2 = 4 and 2 + 2 = 4.
        assertArrayEquals(new float[] {4, 4}, DashPatterns.dashPattern(style, true), 0f);
        // The shared preset is copied, not scaled in place.
        assertArrayEquals(new float[] {6, 2}, DashPatterns.dashPattern(style, false), 0f);
    }
}
