/*
 * Records itself as the running instance before calling AdHelper.initialize(), so code reached
 * from that setup can already use getInstance().
 */
package com.mivorio.dev685734.app796752;

import android.app.Application;

/**
 * The app's Application; getInstance() gives the running one to code that has no context of its own.
 */
public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    /**
     * Null until onCreate() has run.
     */
    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AdHelper.initialize(this);
    }
}
