/*
 * Does two separate jobs. First, it is a singleton that tracks open activities in a static Stack,
 * so that all of them can be finished at once. Second, it has static helpers that detach
 * listeners, drawable callbacks and child views from a view tree. Callers add and remove their own
 * activities. finishAllActivities finishes each one and then empties the stack. The stack is
 * created lazily by addActivity or removeActivity; calling finishAllActivities before either has
 * run throws NullPointerException, which exitApp catches and prints.
 */
package com.brarefen.common.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.Stack;

public class ActivityStackManager {
    /**
     * Static and shared by every caller. Each activity stays referenced here until it is removed
     * or the stack is cleared.
     */
    private static Stack<Activity> activities;
    private static ActivityStackManager instance;

    private ActivityStackManager() {
    }

    /**
     * 释放view
     *
     * @param view
     */
    public static void clearView(View view) {
        // A null view is ignored, and any Throwable thrown during cleanup is swallowed, so this
        // call never fails.
        if (view != null) {
            try {
                view.destroyDrawingCache();
                clearViewReferences(view);
                if (view instanceof ViewGroup) {
                    clearGroupReferences((ViewGroup) view);
                }
            } catch (Throwable e) {
            }
        }
    }

    private static void clearViewReferences(View view) {
        try {
            view.setOnClickListener((View.OnClickListener) null);
            view.setOnCreateContextMenuListener(null);
            view.setOnFocusChangeListener(null);
            view.setOnKeyListener(null);
            view.setOnLongClickListener(null);
            view.setOnClickListener((View.OnClickListener) null);
        } catch (Throwable e1) {
        }
        // Clearing the callbacks means the drawables no longer point back at this view.
        Drawable d = view.getBackground();
        if (d != null) {
            d.setCallback(null);
        }
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            d = imageView.getDrawable();
            if (d != null) {
                d.setCallback(null);
            }
            imageView.setImageDrawable(null);
            imageView.setBackgroundDrawable(null);
        }
        // A WebView is stopped and destroyed here and cannot be used afterwards.
        if (view instanceof WebView) {
            WebView webView = (WebView) view;
            webView.stopLoading();
            webView.clearFormData();
            webView.clearDisappearingChildren();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroyDrawingCache();
            webView.destroy();
        }
        if (view instanceof ListView) {
            ListView listView = (ListView) view;
            try {
                listView.removeAllViewsInLayout();
            } catch (Throwable thr) {
            }
            listView.destroyDrawingCache();
        }
    }

    /**
     * Creates the single instance on the first call. The instance has no fields of its own,
     * because the stack is static.
     */
    public static ActivityStackManager getInstance() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    /**
     * Walks the tree depth-first, clearing each child and each nested group before the children
     * are detached from this group.
     */
    private static void clearGroupReferences(ViewGroup group) {
        int childCount = group.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View cView = group.getChildAt(i);
            clearViewReferences(cView);
            if (cView instanceof ViewGroup) {
                clearGroupReferences((ViewGroup) cView);
            }
        }
        try {
            group.removeAllViews();
        } catch (Throwable thr) {
        }
    }


    public void exit(Context context) {
        exitApp(context, true);
    }

    /**
     * finish所有Activity并清空Stack
     */
    public void finishAllActivities() {
        // Throws NullPointerException if addActivity or removeActivity has never run, because
        // activities is still null then.
        for (Activity a : activities) {
            if (a != null) {
                a.finish();
            }
        }
        activities.clear();
    }

    /**
     * 添加Activity到Stack
     */
    public void addActivity(Activity activity) {
        // The stack is created on first use.
        if (activities == null) {
            activities = new Stack<Activity>();
        }
        activities.add(activity);
    }

    /**
     * Finishes all activities and prints any exception instead of throwing it, for example the
     * NullPointerException raised when the stack was never created.
     */
    public void exitApp(Context context, boolean isExit) {
        try {
            finishAllActivities();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从Stack中移除Activity
     */
    public void removeActivity(Activity activity) {
        if (activities == null) {
            activities = new Stack<Activity>();
        }
        // Removing an activity that is not in the stack leaves it unchanged.
        activities.remove(activity);
    }
}
