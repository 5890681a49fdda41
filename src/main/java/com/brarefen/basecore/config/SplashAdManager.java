/*
 * Shows a splash ad's card view over the activity once the ad reports the card ready, and removes
 * it when the card closes. setup stores the ad, splash view and listener and registers a
 * SplashCardHandler on the ad. The ad's onSplashCardReadyToShow marks the manager ready and calls
 * showCardIfReady, which wraps the splash view in a FrameLayout added to the decor view.
 * onSplashCardClose hides and detaches that wrapper, notifies the listener and clears the stored
 * references. The ad, listener and activity are held through soft references, which the garbage
 * collector may clear, so each use checks them for null.
 */
package com.brarefen.basecore.config;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

import java.lang.ref.SoftReference;

public class SplashAdManager {
    private static volatile SplashAdManager instance;
    private SoftReference<CSJSplashAd> splashAdRef;
    private View splashView;
    private ViewGroup container;
    // 配置项
    final boolean cardEnabled = true;
    public interface SplashListener {
        void onClose();
        void onStart();
    }

    final boolean autoClose = false;
    final boolean preload = true;
    // 状态标记
    private boolean ready = false;
    /**
     * Returns early unless setup got valid arguments and the card reported ready. After the view
     * is attached, the new container goes to the handler, so a later close can remove it.
     */
    private void showCardIfReady(Activity activity) {
        if (!isReady() || activity == null || splashAdRef == null || splashView == null) return;
        attachLayout(splashView, (ViewGroup) activity.getWindow().getDecorView(), activity);
        if (cardListener != null) {
            cardListener.setView(container);
        }
    }

    private void reset() {
        splashAdRef = null;
        splashView = null;
        container = null;
    }
    private void attachLayout(View view, ViewGroup parent, Activity activity){
        container = wrapCardView(view,parent,activity);
    }
    private void showCardView(ViewGroup view, Activity activity){
        CSJSplashAd csjSplashAd = getInstance().getSplashAd();
        if(csjSplashAd!=null){
            csjSplashAd.showSplashCardView(view,activity);
        }
    }
    private CSJSplashAd getSplashAd(){
        return splashAdRef!=null?splashAdRef.get():null;
    }
    /**
     * onStart fires before the view moves. The view is first detached from its current parent,
     * because Android rejects adding a view that already has one. Then it is wrapped with -1, -1,
     * that is MATCH_PARENT in both directions. The card itself is shown on the decor view, not on
     * the new FrameLayout.
     */
    private ViewGroup wrapCardView(View view, ViewGroup parent, Activity activity){
        if(listener!=null&&listener.get()!=null){
            listener.get().onStart();
        }
        ViewUtils.removeFromParent(view);
        FrameLayout frameLayout = new FrameLayout(view.getContext());
        frameLayout.addView(view,-1,-1);
        parent.addView(frameLayout,-1,-1);
        showCardView(parent,activity);
        return frameLayout;
    }
    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a half-built
     * instance.
     */
    public static SplashAdManager getInstance() {
        if (instance == null) {
            synchronized (SplashAdManager.class) {
                if (instance == null) {
                    instance = new SplashAdManager();
                }
            }
        }
        return instance;
    }

    private void setReady(boolean ready) {
        this.ready = ready;

    }

    public boolean isReady() {
        return ready ? true : false;
    }

    private SoftReference<SplashListener> listener;
    private SplashCardHandler cardListener;
    /**
     * ready and container are cleared before the argument check, so even a call with a null
     * argument drops the state of a previous ad. The listener goes to the handler as a plain
     * reference, and the handler wraps it in its own soft reference.
     */
    public void setup(Activity activity, CSJSplashAd csjSplashAd, View splashView, SplashListener listener) {
        // 清旧引用
        this.ready = false;
        this.container = null;
        if (activity == null || csjSplashAd == null || splashView == null) return;
        this.splashAdRef = new SoftReference<>(csjSplashAd);
        this.splashView = splashView;
        this.listener = new SoftReference<>(listener);
        this.cardListener = new SplashCardHandler(activity,csjSplashAd,this.listener.get());
        csjSplashAd.setSplashCardListener(this.cardListener);
    }

    private static class SplashCardHandler implements CSJSplashAd.SplashCardListener {
        private final SoftReference<Activity> activity;
        private final SoftReference<CSJSplashAd> ad;
        private final SoftReference<SplashListener> listener;
        private SoftReference<View> view;
        public SplashCardHandler(Activity activity, CSJSplashAd ad, SplashListener listener){
            this.activity = new SoftReference<>(activity);
            this.ad = new SoftReference<>(ad);
            this.listener = new SoftReference<>(listener);
        }
        public void setView(View view){
            this.view = new SoftReference<>(view);
        }
        @Override
        public void onSplashCardClick() {
        }

        @Override
        public void onSplashCardClose() {
            if(view!=null&&view.get()!=null) {
                view.get().setVisibility(View.GONE);
                ViewUtils.removeFromParent(view.get());
            }
            if(listener.get()!=null){
                listener.get().onClose();
            }
            getInstance().reset();
        }

        @Override
        public void onSplashCardReadyToShow(CSJSplashAd ad) {
            getInstance().setReady(true);
            if(getInstance().isReady()) getInstance().showCardIfReady(activity.get());
        }
    }

}
