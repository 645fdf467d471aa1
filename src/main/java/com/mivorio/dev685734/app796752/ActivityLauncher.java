/*
 * Starts an activity either at once or behind the app's interstitial, depending on the ad's state.
 * The start is wrapped in one Runnable, so both paths start the same intent.
 */
package com.mivorio.dev685734.app796752;

import android.app.Activity;
import android.content.Intent;

final class ActivityLauncher {

    private ActivityLauncher() {
    }

    /** Starts the activity behind the interstitial, or at once when it is off or can't show here. */
    static void launch(final Activity activity, final Intent intent) {
        Runnable start = new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        };
        InterstitialHelperBase interstitial = AdHelper.getInterstitial();
        // Both the enabled flag and the per-screen check must pass. If either fails, the start
        // runs synchronously here.
        if (interstitial.enabled && interstitial.canShowFor(activity)) {
            interstitial.showAd(start);
        } else {
            start.run();
        }
    }
}
