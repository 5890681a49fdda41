/*
 * Sends synthetic touch gestures to a refresh layout that holds one plain view, and counts how
 * often its load listener fires. A gesture with no vertical movement fires it zero times, and a
 * 400-pixel upward drag fires it once.
 */
package com.brarefen.common.widget.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An upward drag over content that cannot scroll further asks for more; a tap does not.
 */
@RunWith(RobolectricTestRunner.class)
public class VTBRefreshLayoutTest {

    @Test
    public void upwardDragAtTheEndLoadsMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VTBRefreshLayout layout = new VTBRefreshLayout(activity);
        // A bare View has no scrolling content, so it already sits at its end.
        layout.addView(new View(activity));
        int[] loads = {0};
        layout.setOnLoadListener(() -> loads[0]++);

        drag(layout, 500, 500);
        assertEquals(0, loads[0]);
        drag(layout, 500, 100);
        assertEquals(1, loads[0]);
    }

    /**
     * Replays down, move and up at the same x, 10 ms apart, jumping straight from fromY to toY
     * with no intermediate moves.
     */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, toY, 0));
    }
}
