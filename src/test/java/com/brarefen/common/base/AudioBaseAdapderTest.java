/*
 * Builds AudioBaseAdapder over item_base_audio and sets an AppCompat theme on the application so
 * the row layout can inflate. It fills the adapter with one entity, then creates and binds a
 * holder by hand to check the row texts. The tap path needs a real RecyclerView: it is measured
 * and laid out so that a child row exists to click, and the click listener must receive the bound
 * item.
 */
package com.brarefen.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brarefen.common.R;
import com.brarefen.common.baseUi.baseAdapter.AudioBaseAdapder;
import com.brarefen.common.entitys.AudioItemBaseEntity;
import com.brarefen.common.utils.VTBDateTimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The audio list adapter on BaseRecylerAdapter: a row shows its item, a tap hands the item back,
 * and refilling from the adapter's own list keeps the items.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioBaseAdapderTest {

    @Test
    public void bindsRowsAndReportsTappedItem() {
        Application app = RuntimeEnvironment.getApplication();
        app.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        List<AudioItemBaseEntity> list = new ArrayList<>();
        AudioBaseAdapder adapter = new AudioBaseAdapder(app, list, R.layout.item_base_audio);
        AudioItemBaseEntity song = new AudioItemBaseEntity();
        song.setTitle("song.mp3");
        song.setDuration("03:20");
        song.setType("mp3");
        song.setLastModified(1700000000000L);
        list.add(song);
        // The same list backs the adapter and is passed to addAllAndClear; the count of 1 shows
        // the items survive the clear.
        adapter.addAllAndClear(list);
        assertEquals(1, adapter.getItemCount());

        // The FrameLayout parent supplies layout params for inflation; view type 0 is the only
        // type used.
        MyRecylerViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("song.mp3", ((TextView) holder.itemView.findViewById(R.id.ad_name)).getText().toString());
        // The ad_artist view shows the last-modified time formatted by VTBDateTimeUtil, so the
        // expected text is computed the same way and does not depend on the time zone.
        assertEquals(VTBDateTimeUtil.formatDateTime(1700000000000L),
                ((TextView) holder.itemView.findViewById(R.id.ad_artist)).getText().toString());
        assertEquals("03:20", ((TextView) holder.itemView.findViewById(R.id.ad_duration)).getText().toString());

        AtomicReference<AudioItemBaseEntity> tapped = new AtomicReference<>();
        adapter.setOnItemClickLitener((view, position, item) -> tapped.set(item));
        androidx.recyclerview.widget.RecyclerView recycler = new androidx.recyclerview.widget.RecyclerView(app);
        recycler.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(app));
        recycler.setAdapter(adapter);
        // measure(0, 0) passes UNSPECIFIED specs, and the 400 × 800 layout gives room for the
        // first row to be created and attached.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 400, 800);
        recycler.getChildAt(0).performClick();
        assertSame(song, tapped.get());
    }
}
