/*
 * Integer codes that the interstitial's getAdState() returns; AdsTest traces how each one changes
 * when the pending action runs.
 */
package com.mivorio.dev685734.app796752;

/**
 * When an interstitial runs the action waiting on it: before the ad, once it has shown, once it
 * has shown or failed, or after the request.
 */
final class AdState {

    static final int BEFORE_AD = 0;
    static final int ON_AD_SHOWN = 1;
    static final int ON_AD_SHOWN_OR_FAILED = 2;
    static final int AFTER_REQUEST = 3;

    private AdState() {
    }
}
