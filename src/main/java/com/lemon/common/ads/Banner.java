/*
 * Builds a banner ad view for one placement, wraps it in an inflated layout with a close button,
 * and adds that layout to the host activity's content frame at a position taken from
 * configuration. loadAndShow with REFRESH puts the ad view into its container and starts a load,
 * and CLOSE hides the close button and detaches the view. The SDK listener shows the close button
 * only while an ad is on screen. It hides the button on failure or close. Closing the ad, by the
 * button or the SDK, detaches the view and schedules one delayed reload through startAutoRefresh,
 * guarded by a flag. adContent and mAdClose are static, so each new instance replaces the views
 * every instance reaches through them.
 */
package com.lemon.common.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.c.e;
import com.lemon.api.LemonApi;
import com.lemon.utils.ALog;
import com.lemon.utils.AppUtils;
import com.lemon.utils.ViewUtils;

public class Banner {

    /**
     * Argument to loadAndShow: REFRESH attaches and loads, anything else detaches.
     */
    public enum BannerStatus {
        REFRESH,
        CLOSE
    }

    Context mContext;
    Handler mBannerHandler;
    ATBannerView mBannerView;
    public FrameLayout adContainer;
    /**
     * Static so refreshBannerPos can move it without an instance; each constructor overwrites it
     * with its own inflated layout.
     */
    public static RelativeLayout adContent;
    String mBannerId;

    /**
     * Static and reassigned by each constructor, so every listener and click handler reads the
     * button of the most recently built Banner.
     */
    public static ImageView mAdClose;

    /**
     * 30 s in milliseconds; only getBannerInterval returns it, and no shown code times reloads
     * with it.
     */
    long refreshInterval = 30 * 1000;
    /**
     * Delay in milliseconds (30 s) before startAutoRefresh reloads the banner.
     */
    long showInterval = 30 * 1000;

    /**
     * True while a delayed reload is pending; set by startAutoRefresh and cleared by mAutoRefresh
     * just before the reload runs.
     */
    boolean mIsAutoRefresh = false;

    /**
     * Run inside the delayed task rather than posted on its own; clearing the flag before the
     * reload lets a later close schedule another reload.
     */
    public Runnable mAutoRefresh = new Runnable() {
        @Override
        public void run() {
            mIsAutoRefresh = false;
        }
    };

    public Banner(Context context, String bannerId) {
        mContext = context;
        mBannerId = bannerId;
        // Main-looper handler, so the delayed reload touches views on the UI thread.
        mBannerHandler = new Handler(Looper.getMainLooper());
        mBannerView = new ATBannerView(context);
        //set placement id
        mBannerView.setPlacementId(mBannerId);

        LayoutInflater inflater = LayoutInflater.from(context);
        // The casts here require context to be an Activity and throw ClassCastException otherwise;
        // layout and ids are looked up by name through ViewUtils.
        adContent = (RelativeLayout) inflater.inflate(ViewUtils.getLayoutResId((Activity) context, "banner_normal"), null);
        adContainer = adContent.findViewById(ViewUtils.getIdResId((Activity) context, "bannerContent"));
        mAdClose = adContent.findViewById(ViewUtils.getIdResId((Activity) context, "bannerClose"));
        // The activity's root content frame; the banner layout is added on top of whatever the
        // activity already shows.
        FrameLayout contentLayout = ((Activity) context).findViewById(android.R.id.content);
        // Hidden until an ad actually shows.
        mAdClose.setVisibility(View.GONE);
        mAdClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdClose.setVisibility(View.GONE);
                if (mBannerView != null && mBannerView.getParent() != null) {
                    ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
                }
                // After the user closes the ad, one reload is scheduled showInterval later.
                startAutoRefresh();
            }
        });
        // Width is 40% of the screen width in landscape and 80% in portrait, and height keeps a
        // ratio of about 6.67:1; a 1080 px wide portrait screen gives 864 px, and 864 / 6.6666664
        // = 129.6 truncates to 129.
        int bannerW = (int) (AppUtils.isScreenLand((Activity) context) ? 0.4 * context.getResources().getDisplayMetrics().widthPixels : 0.8 * context.getResources().getDisplayMetrics().widthPixels);
        int bannerH = (int) (bannerW / 6.6666664f);
        mBannerView.setLayoutParams(new FrameLayout.LayoutParams(bannerW, bannerH));
        // The outer layout gets the same size as the ad view and a gravity built from
        // LemonApi.mToponInfo.mLemonBannerPos.
        adContent.setLayoutParams(buildBannerPos(context, LemonApi.mToponInfo.mLemonBannerPos));
        contentLayout.addView(adContent);
        mBannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                //Called when the banner ad is loaded successfully.
                ALog.e("Banner加载成功");
                e.a(context.getApplicationContext()).a(mBannerId);
            }

            @Override
            public void onBannerFailed(AdError adError) {
                e.a(context.getApplicationContext()).a(mBannerId);
                // A failed load leaves no ad to close, so the button is hidden.
                mAdClose.setVisibility(View.GONE);
                //Called when the banner ad failed to be loaded.
                ALog.e("Banner加载失败：  " + adError.getFullErrorInfo());
            }

            @Override
            public void onBannerClicked(ATAdInfo entity) {
                //Called when the banner ad is clicked.
            }

            @Override
            public void onBannerShow(ATAdInfo entity) {
                //Called when the banner ad is show.
                ALog.e("展示banner ==> ");
                mAdClose.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBannerClose(ATAdInfo entity) {
                //Called when the banner ad is closed.
                mAdClose.setVisibility(View.GONE);
                if (mBannerView != null && mBannerView.getParent() != null) {
                    ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
                }
                // Same detach-and-reschedule path as the close button.
                startAutoRefresh();
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo entity) {
                //Called when the banner ad is automatically refreshed.
                mAdClose.setVisibility(View.VISIBLE);
                ALog.e("Banner自动刷新成功：" + entity.getAdNetworkType());
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                //Called when the banner ad's automatic refresh failed.
                mAdClose.setVisibility(View.GONE);
                ALog.e("Banner自动刷新失败：" + adError.getFullErrorInfo());
            }
        });
    }

    /**
     * Keywords are matched by substring and checked in the order TOP, CENTER, RIGHT, BOTTOM, so
     * "BOTTOM_CENTER" yields CENTER | BOTTOM.
     */
    private static ViewGroup.LayoutParams buildBannerPos(Context context, String pos) {
        int bannerWidth = (int) (AppUtils.isScreenLand((Activity) context) ? 0.4 * context.getResources().getDisplayMetrics().widthPixels : 0.8 * context.getResources().getDisplayMetrics().widthPixels);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(bannerWidth, (int) (bannerWidth / 6.6666664f));
        if (pos != null) {
            if (pos.contains("TOP")) {
                // The first keyword found assigns the gravity and later ones are ORed in, so
                // "TOP_RIGHT" gives TOP | RIGHT. A null pos, or one with no keyword, leaves gravity
                // unspecified.
                if (layoutParams.gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
                    layoutParams.gravity = Gravity.TOP;
                } else {
                    layoutParams.gravity |= Gravity.TOP;
                }
            }
            if (pos.contains("CENTER")) {
                if (layoutParams.gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
                    // Gravity.CENTER sets the center bit on both axes, and ORing it with a side
                    // keeps that side: TOP | CENTER stays at the top and is centered horizontally,
                    // and CENTER | RIGHT stays at the right and is centered vertically.
                    layoutParams.gravity = Gravity.CENTER;
                } else {
                    layoutParams.gravity |= Gravity.CENTER;
                }
            }
            if (pos.contains("RIGHT")) {
                if (layoutParams.gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
                    layoutParams.gravity = Gravity.RIGHT;
                } else {
                    layoutParams.gravity |= Gravity.RIGHT;
                }
            }
            if (pos.contains("BOTTOM")) {
                if (layoutParams.gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
                    layoutParams.gravity = Gravity.BOTTOM;
                } else {
                    layoutParams.gravity |= Gravity.BOTTOM;
                }
            }
        }
        return layoutParams;
    }

    /**
     * REFRESH adds the view only when it has no parent, so repeated calls never add it twice, then
     * starts a load. Any other state hides the button and detaches the view but leaves an already
     * scheduled reload pending.
     */
    public void loadAndShow(BannerStatus state) {
        if (state == BannerStatus.REFRESH) {
            if (mBannerView.getParent() == null) {
                adContainer.addView(mBannerView);
            }
            mBannerView.loadAd();
        } else {
            mAdClose.setVisibility(View.GONE);
            if (mBannerView.getParent() != null) {
                ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
            }
        }
    }

    public void startAutoRefresh() {
        // Returns while a reload is pending, so the close button and the SDK close callback
        // together schedule at most one reload.
        if (mIsAutoRefresh) {
            return;
        }
        mIsAutoRefresh = true;
        mBannerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clears the pending flag before the reload, so the next close can schedule again.
                mAutoRefresh.run();
                loadAndShow(BannerStatus.REFRESH);
            }
        }, showInterval);
    }

    public long getBannerInterval() {
        // Calls e.a(...).a with the placement id, then returns refreshInterval.
        e.a(mContext.getApplicationContext()).a(mBannerId);
        return refreshInterval;
    }

    /**
     * Acts on the static adContent, so it moves the most recently built banner; it throws
     * NullPointerException if no Banner has been constructed yet, and context must be an Activity.
     */
    public static void refreshBannerPos(Context context, String pos) {
        adContent.setLayoutParams(buildBannerPos(context, pos));
    }
}
