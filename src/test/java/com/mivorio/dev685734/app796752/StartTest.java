/*
 * Starts the app through the manifest's launcher entry rather than a named class, then waits for
 * thumbnails. It checks the action bar title and that exactly one banner sits in the ad layout. It
 * then draws the whole window into an ARGB_8888 bitmap and writes it as a PNG; native graphics
 * mode makes that drawing produce real pixels.
 */
package com.mivorio.dev685734.app796752;

import static org.junit.Assert.assertEquals;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as its launcher does and saves what the screen shows as a PNG
 * (-Dscreenshot=FILE, target/screen.png by default).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherOpensTheTitledGridWithThumbnailsAndBanner() throws Exception {
        TestSupport.resetGlide();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first activity answering MAIN and LAUNCHER in this package; with none, get(0)
        // throws and the test fails.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Class<? extends Activity> start = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(start, launcher).setup().get();
        // Lets thumbnails arrive so the picture shows them.
        TestSupport.loadImages();

        assertEquals(activity.getString(R.string.Gallery151087_activity_title),
                ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        // Exactly one child: a banner added twice would give 2.
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.contentAdLayout)).getChildCount());

        View screen = activity.getWindow().getDecorView();
        // The decor view was laid out by setup, so its size is the screen's.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The screenshot system property overrides the path. The relative default resolves against
        // the working directory, whose target folder must exist for the stream to open.
        try (FileOutputStream out = new FileOutputStream(System.getProperty("screenshot", "target/screen.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
