/*
 * Hosts ViewPager2Adapter in a bare AppCompatActivity, adds two plain fragments and removes the
 * first. The remaining page must move to position 0 with its item id equal to its fragment's
 * hashCode, and containsItem must answer from those ids.
 */
package com.brarefen.common.baseUi.baseAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Pages keep their ids when another page is removed.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewPager2AdapterTest {

    @Test
    public void removingAPageDropsItsIdAndKeepsTheOthers() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ViewPager2Adapter adapter = new ViewPager2Adapter(activity);
        Fragment first = new Fragment();
        Fragment second = new Fragment();
        adapter.addFragment(first);
        adapter.addFragment(second);

        adapter.deleteFragment(first);
        assertEquals(1, adapter.getItemCount());
        // createFragment(0) returns the held instance, not a new fragment.
        assertSame(second, adapter.createFragment(0));
        assertEquals(second.hashCode(), adapter.getItemId(0));
        assertTrue(adapter.containsItem(second.hashCode()));
        // The removed fragment's id must report as absent so the pager can drop its page.
        assertFalse(adapter.containsItem(first.hashCode()));
    }
}
