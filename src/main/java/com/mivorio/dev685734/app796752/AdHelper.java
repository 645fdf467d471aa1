/*
 * Owns the app-wide interstitial and places banners through AdService. initialize() must run
 * first: it creates the interstitial and starts the service. The service's ready callback calls
 * onDelayedAdLoad() on each screen that asked for a banner too early, then empties the list. Those
 * screens are held through weak references, so a closed screen can be collected while it waits.
 */
package com.mivorio.dev685734.app796752;

import android.content.Context;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Banners and the interstitial, through the ad service.
 */
final class AdHelper {

    static InterstitialHelperBase interstitial;
    private static final List<WeakReference<MivorioActivity>> waiting = new ArrayList<WeakReference<MivorioActivity>>();

    private AdHelper() {
    }

    static void initialize(Context context) {
        // Clearing first means a repeated initialize() forgets screens that waited on the earlier
        // start.
        waiting.clear();
        interstitial = new AdService.Interstitial();
        AdService.start(context, new Runnable() {
            @Override
            public void run() {
                for (WeakReference<MivorioActivity> screen : waiting) {
                    // A screen collected since it asked is skipped.
                    if (screen.get() != null) {
                        screen.get().onDelayedAdLoad();
                    }
                }
                waiting.clear();
            }
        });
    }

    /**
     * Puts a banner into the layout once; before the service is ready, the screen's
     * onDelayedAdLoad() is called when it is.
     */
    static void loadBannerAd(MivorioActivity activity, LinearLayout layout, AdConfig.Placement placement) {
        if (!AdService.isReady()) {
            waiting.add(new WeakReference<MivorioActivity>(activity));
        } else if (layout != null && layout.getChildCount() == 0) {
            layout.addView(AdService.createBanner(activity));
        }
    }

    static InterstitialHelperBase getInterstitial() {
        return interstitial;
    }

    static void onInterstitialFinished() {
        // Requests the next ad as soon as one has finished.
        interstitial.loadAd();
    }
}
