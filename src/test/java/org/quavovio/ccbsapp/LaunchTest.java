/*
 * Runs the launch path end to end: the splash screen's progress bar and hand-off to the home menu,
 * then a picture of that menu. Native graphics mode is needed so that drawing the decor view
 * yields real pixels for the PNG.
 */
package org.quavovio.ccbsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ProgressBar;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The launch, and the README's run: the splash fills its bar over a second, opens the home menu, and
 * the home menu is drawn to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

    @Test
    public void splashOpensHomeMenu() throws Exception {
        ActivityController<MyLauncher> controller = Robolectric.buildActivity(MyLauncher.class).setup();
        MyLauncher launcher = controller.get();
        ProgressBar bar = launcher.findViewById(R.id.progressBar);

        // Advances the main looper's clock by one second. By then the bar must be full and the
        // next activity requested.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(bar.getMax(), bar.getProgress());
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());
        // The splash must already be finishing once it has been paused and stopped.
        controller.pause().stop();
        assertTrue(launcher.isFinishing());

        // Starts the home menu with the very intent the splash sent.
        MainMenuActivity home = Robolectric.buildActivity(MainMenuActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View root = home.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory. If target does not exist,
        // FileOutputStream throws and the test fails.
        FileOutputStream out = new FileOutputStream("target/home.png");
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
