/*
 * Shared activity base. onCreate() applies the detail theme overlay before super.onCreate(), then
 * lets the subclass set its content, then wires the toolbar. Up starts the first loadable parent
 * class named by getParentClassNamesArray() and finishes this screen. onStart() logs each screen
 * view.
 */
package com.mivorio.dev685734.app796752;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;

/**
 * Base of the app's screens: theme overlay, content view, toolbar with Up to the parent screen,
 * the delayed ad load and the screen-view log.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    private static final String TAG = "MivorioActivity";

    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    /** Whether the screen colours its window itself. */
    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isDetailActivity();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isParentReachable();

    /**
     * Only read when isDetailActivity() is true. Subclasses override it to pick another overlay.
     */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /** Called by AdHelper when the ad service became ready after this screen asked for a banner. */
    public void onDelayedAdLoad() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            // Must precede super.onCreate() and any inflation so that views see the overlay.
            // Passing true lets its values replace those the theme already sets.
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();
        if (isToolbarEnabled()) {
            // The toolbar is looked up in the layout that setContentView() just set, so this must
            // follow that call. The Up arrow appears only when isParentReachable() says so.
            setSupportActionBar(findViewById(R.id.toolbar));
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    protected void setToolbarTitle(int resId) {
        setTitle(resId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Stands in for the analytics screen view.
        Log.i(TAG, "screen view: " + getActivityTitleForAnalytics() + " (" + getActivityTypeForAnalytics() + ")");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item looks for a parent. Other items, and a home press with no parent
        // found, go to the default handling.
        Class<?> parent = item.getItemId() == android.R.id.home ? ParentChecker.findParent(this) : null;
        if (parent != null) {
            Intent intent = new Intent(this, parent);
            // CLEAR_TOP brings back a parent already in the task instead of stacking a new one;
            // finish() then removes this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A parent is reachable when getParentClassNamesArray() names a loadable class other than the
     * screen's own.
     */
    public static class ParentChecker {

        /**
         * True exactly when an Up press would navigate somewhere.
         */
        public boolean isReachable(MivorioActivity activity, String theme) {
            return findParent(activity) != null;
        }

        static Class<?> findParent(MivorioActivity activity) {
            // Tries the names in order. For example, with [own class, unloadable name, another
            // class], the first is skipped as self, the second is skipped on
            // ClassNotFoundException, and the third is returned. If no name qualifies, the result
            // is null.
            for (String name : activity.getParentClassNamesArray()) {
                try {
                    Class<?> parent = Class.forName(name);
                    if (parent != activity.getClass()) {
                        return parent;
                    }
                } catch (ClassNotFoundException e) {
                    // not part of this build
                }
            }
            return null;
        }
    }
}
