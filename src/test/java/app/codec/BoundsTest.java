package app.codec;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Rectangle joined to Bounds: packed location/size and the boxes built on it. */
public class BoundsTest {

    @Test
    public void packedLocationAndSizeRebuildTheSameBox() {
        Bounds box = new Bounds(2f, 3f, 4f, 5f);
        assertEquals(box, new Bounds(box.toLong(), box.hashLong()));
        assertEquals(box.getLocation(), box.toLong());
    }

    @Test
    public void positionedBoxFlipsAgainstItsAnchor() {
        Bounds flipped = new PositionedBox(new Bounds(2f, 3f, 4f, 5f), PointPacking.packFloats(0f, 20f)).getBox();
        assertEquals(new Bounds(2f, 12f, 4f, 5f), flipped);
    }
}
