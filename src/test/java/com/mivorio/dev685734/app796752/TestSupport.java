package com.mivorio.dev685734.app796752;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/** Waits for what the app does off the main thread and posts back to it. */
final class TestSupport {

    private TestSupport() {
    }

    /** Lets Glide decode on its threads and hand the photos back on the main looper. */
    static void loadImages() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
