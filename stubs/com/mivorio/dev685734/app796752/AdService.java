/*
 * Stand-in for the ad service, which is not rebuilt here. It becomes ready on the main thread's
 * next turn after start, its banner is a plain placeholder, and its interstitial never has an ad.
 */
package com.mivorio.dev685734.app796752;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

final class AdService {

    private static boolean ready;

    private AdService() {
    }

    static void start(Context context, final Runnable onReady) {
        ready = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                onReady.run();
            }
        });
    }

    static boolean isReady() {
        return ready;
    }

    /** A 50dp strip of solid colour with the word "Ad". */
    static View createBanner(Context context) {
        TextView banner = new TextView(context);
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(0xFF6A1B9A);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                context.getResources().getDisplayMetrics());
        banner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return banner;
    }

    /** The interstitial: it never has an ad, so every show fails at once. */
    static final class Interstitial extends InterstitialHelperBase {
        @Override
        protected boolean canShow() {
            return false;
        }

        @Override
        protected boolean canShowFor(Activity activity) {
            return true;
        }

        @Override
        protected boolean tryShow() {
            return false;
        }

        @Override
        protected int getAdState() {
            return AdState.ON_AD_SHOWN_OR_FAILED;
        }

        @Override
        protected void loadAd() {
        }

        @Override
        protected boolean isLoaded() {
            return false;
        }
    }
}
