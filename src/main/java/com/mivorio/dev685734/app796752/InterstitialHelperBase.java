/*
 * Base class for interstitial ad helpers. Subclasses load and show the ad and report an AdState,
 * and showAd runs the caller's callback at the point that state names: at once, after the show
 * attempt, or when the ad is shown or fails. The callback is held in one field and cleared after
 * it runs, so each showAd runs it at most once. Static fields and a nested receiver record a
 * paused audio item for all instances.
 */
package com.mivorio.dev685734.app796752;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {

    /**
     * Static, so these fields are shared by every helper instance and by AudioServiceReceiver.
     */
    static Context appContext;
    
    static boolean pendingAudio;
    static AudioItem currentAudio;
    static AudioServiceReceiver audioReceiver;

    boolean enabled = true;
    private Runnable pendingAction;

    protected abstract boolean canShow();
    protected abstract boolean canShowFor(Activity activity);

    protected abstract boolean tryShow();
    protected abstract int getAdState();

    protected abstract void loadAd();
    protected abstract boolean isLoaded();

    protected void onAdClosed() { }

    protected final void onAdShown() {

        // Both shown-based states release the callback once the ad has appeared.
        if (getAdState() == AdState.ON_AD_SHOWN || getAdState() == AdState.ON_AD_SHOWN_OR_FAILED) {

            runPendingAction();
        }

        AdHelper.onInterstitialFinished();
    }

    protected final void onAdFailed() {

        // Only the state that allows failure releases the callback here; under ON_AD_SHOWN a
        // failed ad leaves the callback pending.
        if (getAdState() == AdState.ON_AD_SHOWN_OR_FAILED) {

            runPendingAction();
        }

        AdHelper.onInterstitialFinished();
    }

    private void runPendingAction() {

        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    /**
     * Under BEFORE_AD the callback runs before the ad is attempted. Under AFTER_REQUEST, or when
     * tryShow returns false, it runs right after the attempt. In all other cases it waits for
     * onAdShown or onAdFailed.
     */
    public final boolean showAd(Runnable callback) {

        this.pendingAction = callback;

        if (getAdState() == AdState.BEFORE_AD) {

            runPendingAction();
            AdHelper.onInterstitialFinished();
        }

        boolean adShown = tryShow();

        if (!adShown || getAdState() == AdState.AFTER_REQUEST) {

            runPendingAction();
            AdHelper.onInterstitialFinished();
        }

        return adShown;
    }

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {

                String state = intent.getStringExtra("");

                // Enum.valueOf throws when the extra does not name a PlaybackState constant
                // exactly. Only Paused does anything: if pendingAudio is set, the broadcast's
                // AudioItem is stored in currentAudio and the flag is cleared.
                AudioPlayback.PlaybackState playbackState = AudioPlayback.PlaybackState.valueOf(state);
                switch (playbackState) {

                    case Stopped:
                    case Playing:
                    case Preparing:
                        break;

                    case Paused:

                        if (InterstitialHelperBase.pendingAudio) {

                            AudioItem audioItem = intent.getParcelableExtra("");
                            InterstitialHelperBase.currentAudio = audioItem;
                            InterstitialHelperBase.pendingAudio = false;
                        }
                        break;

                }
            }
        }
    }

}
