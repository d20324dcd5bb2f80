package net.obtator.yytx;

import android.app.Activity;

import net.obtator.yytx.ui.user.UserMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start: `mvn test -Dtest=Start`. Boots the app from its launcher intent against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * This test asserts nothing. It prints the home screen's texts and saves a screenshot, and
     * NATIVE graphics mode gives the screenshot real pixels.
     */
    @Test
    public void start() throws Exception {
        System.out.println("backend stand-in at " + AppHarness.server());
        Activity home = AppHarness.launch(UserMenuActivity.class);
        // Waits a fixed 3 s so server content can arrive before the texts are read.
        AppHarness.settle(3000);
        System.out.println("The screen that opens, " + home.getClass().getSimpleName() + ":");
        for (String text : AppHarness.texts(home.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        System.out.println("screenshot: " + AppHarness.screenshot(home, "start").getAbsolutePath());
    }
}
