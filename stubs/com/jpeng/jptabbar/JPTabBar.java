package com.jpeng.jptabbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jpeng.jptabbar.anno.NorIcons;
import com.jpeng.jptabbar.anno.SeleIcons;
import com.jpeng.jptabbar.anno.Titles;

import java.lang.reflect.Field;

/**
 * Stand-in for JPTabBar: a bottom tab bar whose tabs (title and normal/selected icon) come from the
 * host activity's fields marked @Titles, @NorIcons and @SeleIcons. Tapping a tab switches the
 * ViewPager given to setContainer, and paging selects the matching tab.
 */
public class JPTabBar extends LinearLayout {

    private static final int SELECTED_COLOR = Color.parseColor("#3F7CF6");

    private static final int NORMAL_COLOR = Color.parseColor("#999999");

    private String[] titles = new String[0];

    private int[] normalIcons = new int[0];

    private int[] selectedIcons = new int[0];

    private ViewPager container;

    private int selected;

    public JPTabBar(Context context) {
        this(context, null);
    }

    /**
     * Attributes only reach LinearLayout, so the colours and sizes below are fixed, while the real
     * JPTabBar reads its own styling attributes, such as tab colours, from them.
     */
    public JPTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        readHostFields(context);
        buildTabs();
    }

    /**
     * Reads the annotated fields of the host (the activity whose layout holds this bar).
     */
    private void readHostFields(Context host) {
        for (Class<?> type = host.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                try {
                    if (field.isAnnotationPresent(Titles.class)) {
                        field.setAccessible(true);
                        titles = (String[]) field.get(host);
                    } else if (field.isAnnotationPresent(NorIcons.class)) {
                        field.setAccessible(true);
                        normalIcons = (int[]) field.get(host);
                    } else if (field.isAnnotationPresent(SeleIcons.class)) {
                        field.setAccessible(true);
                        selectedIcons = (int[]) field.get(host);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private void buildTabs() {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, dp(4), 0, dp(4));
            ImageView icon = new ImageView(getContext());
            tab.addView(icon, new LayoutParams(dp(24), dp(24)));
            TextView title = new TextView(getContext());
            title.setText(titles[i]);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            title.setGravity(Gravity.CENTER);
            tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (container != null) {
                        container.setCurrentItem(index, false);
                    } else {
                        select(index);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        select(selected);
    }

    private void select(int index) {
        selected = index;
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) getChildAt(i);
            boolean on = i == index;
            int[] icons = on ? selectedIcons : normalIcons;
            if (i < icons.length) {
                ((ImageView) tab.getChildAt(0)).setImageResource(icons[i]);
            }
            ((TextView) tab.getChildAt(1)).setTextColor(on ? SELECTED_COLOR : NORMAL_COLOR);
            tab.setSelected(on);
        }
    }

    /**
     * Links the bar and the pager both ways.
     */
    public void setContainer(ViewPager pager) {
        container = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(pager.getCurrentItem());
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
