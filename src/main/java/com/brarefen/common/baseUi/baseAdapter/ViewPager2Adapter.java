/*
 * Supplies ViewPager2 with pages from a list of fragments and keeps a parallel list of ids, each
 * the fragment's hashCode widened to long. getItemId and containsItem read those ids, which lets
 * FragmentStateAdapter tell which pages still exist after the list changes. addFragment,
 * deleteFragment and clearAllFragment change both lists together, so index i of one always belongs
 * to index i of the other.
 */
package com.brarefen.common.baseUi.baseAdapter;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPager2Adapter extends FragmentStateAdapter {
    private List<Fragment> fragments;
    private List<Long> dataList;

    public ViewPager2Adapter(@NonNull AppCompatActivity activity) {
        super(activity);
        // Both fields are still null at this point, so both lists are always created.
        if (fragments == null) {
            fragments = new ArrayList<>();
            dataList = new ArrayList<>();
        }
    }

    public ViewPager2Adapter(@NonNull Fragment fragment) {
        super(fragment);
        if (fragments == null) {
            fragments = new ArrayList<>();
            dataList = new ArrayList<>();
        }
    }

    public void addFragment(Fragment fragment) {
        if (fragments != null) {
            fragments.add(fragment);
            // The id comes from hashCode, so two fragments with equal hash codes get equal ids.
            dataList.add((long) fragment.hashCode());
        }
    }

    public void clearAllFragment() {
        if (fragments != null) {
            fragments.clear();
            notifyDataSetChanged();
            dataList.clear();
        }
    }


    @Override
    public boolean containsItem(long itemId) {
        // ViewPager2 calls this with a stored id to decide whether to keep that page's fragment
        // state. The search is linear over the ids.
        return dataList.contains(itemId);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    public void deleteFragment(Fragment fragment) {
        if (fragments != null) {
            // The index is taken before the removal so that the id at the same index can be
            // dropped. An absent fragment gives -1, and then neither list changes. No change
            // notification is sent here.
            int i = fragments.indexOf(fragment);
            fragments.remove(fragment);
            if (i != -1) {
                // i is an int, so this removes by index, not by the Long value.
                dataList.remove(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    @Override
    public long getItemId(int position) {
        // Returns the stored hash id for a page; the position must be in range.
        return dataList.get(position);
    }
}
