/*
 * Robolectric tests of the ad flow: banners on the grid and viewer screens, when the
 * interstitial's pending action runs under each AdState, ActivityLauncher holding back a start
 * until the ad shows, and the audio receiver capturing a paused item. ScriptedInterstitial is put
 * into AdHelper.interstitial so that each test decides what the ad does. The field runs counts how
 * many times the action has run.
 */
package com.mivorio.dev685734.app796752;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** An interstitial whose ad state and show result the test sets; it counts the ads it loads. */
    static final class ScriptedInterstitial extends InterstitialHelperBase {
        int state;
        boolean shows;
        boolean showsForScreen = true;
        int loads;

        /**
         * A single flag, shows, drives canShow, tryShow and isLoaded, so the ad is either fully
         * available or not.
         */
        @Override protected boolean canShow() { return shows; }
        @Override protected boolean canShowFor(Activity activity) { return showsForScreen; }
        @Override protected boolean tryShow() { return shows; }
        @Override protected int getAdState() { return state; }
        @Override protected void loadAd() { loads++; }
        @Override protected boolean isLoaded() { return shows; }
    }

    private final ScriptedInterstitial ad = new ScriptedInterstitial();
    private int runs;
    private final Runnable action = () -> runs++;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetGlide();
    }

    private static int banners(Activity screen) {
        return ((LinearLayout) screen.findViewById(R.id.contentAdLayout)).getChildCount();
    }

    @Test
    public void firstScreenGetsItsBannerWhenTheServiceIsReadyAndTheViewerAtOnceNeverTwo() {
        // After create() alone the service is not yet ready, so the grid gets its banner only once
        // the main looper idles.
        ActivityController<Gallery151087> grid = Robolectric.buildActivity(Gallery151087.class).create();
        assertEquals(0, banners(grid.get()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, banners(grid.get()));
        // A second delayed call adds nothing, because loadBannerAd() fills only an empty layout.
        grid.get().onDelayedAdLoad();
        assertEquals(1, banners(grid.get()));

        // The service is ready by now, so the viewer gets its banner during create().
        Gallery151087_Content viewer = Robolectric.buildActivity(Gallery151087_Content.class).create().get();
        assertEquals(1, banners(viewer));
    }

    @Test
    public void pendingActionRunsOnceAsTheAdStateSays() {
        AdHelper.interstitial = ad;

        // The ad can't show: the action runs at once, showAd() returns false, and one new ad is
        // requested.
        ad.state = AdState.ON_AD_SHOWN;
        assertFalse(ad.showAd(action));
        assertEquals(1, runs);
        assertEquals(1, ad.loads);

        // BEFORE_AD: across showAd() and onAdShown() the action runs exactly once.
        ad.shows = true;
        ad.state = AdState.BEFORE_AD;
        ad.showAd(action);
        ad.onAdShown();
        assertEquals(2, runs);

        // ON_AD_SHOWN: a failure doesn't run the action, the first shown event does, and a
        // repeated shown event doesn't run it again.
        ad.state = AdState.ON_AD_SHOWN;
        ad.showAd(action);
        ad.onAdFailed();
        assertEquals(2, runs);
        ad.onAdShown();
        ad.onAdShown();
        assertEquals(3, runs);

        // ON_AD_SHOWN_OR_FAILED: nothing runs at showAd(); the failure event runs the action.
        ad.state = AdState.ON_AD_SHOWN_OR_FAILED;
        ad.showAd(action);
        assertEquals(3, runs);
        ad.onAdFailed();
        assertEquals(4, runs);

        // AFTER_REQUEST: showAd() returns true, and the action has already run by then.
        ad.state = AdState.AFTER_REQUEST;
        assertTrue(ad.showAd(action));
        assertEquals(5, runs);
    }

    @Test
    public void launcherWaitsForTheAdUnlessTheInterstitialIsOffOrNotForThisScreen() {
        Activity grid = Robolectric.buildActivity(Gallery151087.class).setup().get();
        Intent viewer = new Intent(grid, Gallery151087_Content.class);
        AdHelper.interstitial = ad;
        ad.shows = true;
        ad.state = AdState.ON_AD_SHOWN;

        // With the ad waiting on ON_AD_SHOWN, no activity starts until the shown event arrives.
        // The very intent that was passed in is then started.
        ActivityLauncher.launch(grid, viewer);
        assertNull(shadowOf(grid).getNextStartedActivity());
        ad.onAdShown();
        assertSame(viewer, shadowOf(grid).getNextStartedActivity());

        // Setting enabled to false, or refusing this screen, makes the launch start at once.
        ad.enabled = false;
        ActivityLauncher.launch(grid, viewer);
        assertSame(viewer, shadowOf(grid).getNextStartedActivity());

        ad.enabled = true;
        ad.showsForScreen = false;
        ActivityLauncher.launch(grid, viewer);
        assertSame(viewer, shadowOf(grid).getNextStartedActivity());
    }

    /** The audio service's broadcast; its action and extra names are the receiver's (empty) ones. */
    private static Intent playback(final String state, final AudioItem item) {
        // The overrides ignore the name asked for, so the receiver gets this state and item under
        // whatever extra names it reads.
        return new Intent("") {
            @Override
            public String getStringExtra(String name) {
                return state;
            }

            @Override
            @SuppressWarnings("unchecked")
            public <T extends Parcelable> T getParcelableExtra(String name) {
                return (T) item;
            }
        };
    }

    @Test
    public void audioReceiverStoresThePausedItemOnlyWhileACaptureIsPending() {
        // Built from an empty Parcel; only its identity is checked below.
        AudioItem paused = AudioItem.CREATOR.createFromParcel(Parcel.obtain());
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        InterstitialHelperBase.currentAudio = null;
        // Starting state: no stored item, and a capture pending.
        InterstitialHelperBase.pendingAudio = true;

        // A Playing state leaves both fields as they were.
        receiver.onReceive(RuntimeEnvironment.getApplication(), playback("Playing", paused));
        assertNull(InterstitialHelperBase.currentAudio);
        assertTrue(InterstitialHelperBase.pendingAudio);

        // The first Paused while a capture is pending stores the item and clears the pending flag.
        receiver.onReceive(RuntimeEnvironment.getApplication(), playback("Paused", paused));
        assertSame(paused, InterstitialHelperBase.currentAudio);
        assertFalse(InterstitialHelperBase.pendingAudio);

        // Once nothing is pending, a later Paused carrying another item doesn't replace the stored
        // one.
        receiver.onReceive(RuntimeEnvironment.getApplication(),
                playback("Paused", AudioItem.CREATOR.createFromParcel(Parcel.obtain())));
        assertSame(paused, InterstitialHelperBase.currentAudio);
    }
}
