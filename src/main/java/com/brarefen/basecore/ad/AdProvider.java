/*
 * Contract an ad backend implements so callers can check readiness, switch personalized ads, show
 * splash, banner, native, interstitial, reward, video and unlock ads, and release resources for an
 * Activity. View-based formats take a FrameLayout to render into. Reward, video and unlock ads
 * report progress through the nested listener interfaces instead.
 */
package com.brarefen.basecore.ad;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.brarefen.basecore.Ilil.AdConfig;

public interface AdProvider {

    boolean isAdReady(Context context);

    boolean isAdPersonalized(Context context);

    void showSplashAd(Activity context, FrameLayout frameLayout);

    void showBannerAd(Activity context, FrameLayout frameLayout);

    void showBannerAd(Activity context, FrameLayout frameLayout, SimpleAdListener simpleAdListener);

    void showNativeAd(Activity context, FrameLayout frameLayout, SimpleAdListener simpleAdListener);

    void setAdPersonalized(Context context, boolean canUsePersonalAd);

    /**
     * Takes an AdConfig and reports the outcome through UnlockListener, which gets a code string
     * on failure.
     */
    void showUnlockAd(Context context, Boolean enableUnlock, AdConfig config, UnlockListener callback);

    void showInterstitialAd(Activity context, FrameLayout frameLayout);

    void showRewardAd(Activity context, RewardAdListener listener);

    void showVideoAd(Activity context, VideoAdListener listener);

    void release(Activity  context);

    /**
     * Single-callback listener taken by the banner and native overloads to signal a finished load.
     */
    interface SimpleAdListener {
        void onAdLoaded();
    }

    interface VideoAdListener {
        //广告加载成功
        void onAdLoaded();

        //广告显示
        void onAdShow();

        //广告点击
        void onAdVideoBarClick();

        //视频播放完成
        void onVideoComplete();

        //广告关闭
        void onAdClose();

        //跳过视频
        void onSkippedVideo();
    }

    /**
     * Unlike VideoAdListener, this adds onRewardVerify, which carries a verify flag, an amount, a
     * name, and an error code and message.
     */
    interface RewardAdListener {
        //广告加载成功
        void onAdLoaded();

        //广告显示
        void onAdShow();

        //广告点击
        void onAdVideoBarClick();

        //Reward 验证
        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String error);


        //广告关闭
        void onAdClose();

        //视频播放完成
        void onVideoComplete();

        void onSkippedVideo();

    }

    interface UnlockListener {

        //解锁成功
        void onSuccess();

        //解锁失败
        void onFailed(String code);

    }

}
