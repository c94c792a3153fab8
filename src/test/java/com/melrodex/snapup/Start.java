package com.melrodex.snapup;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts SnapUp under Robolectric against the stub backend and prints what the screen shows. Run
 * only when named (see README.md); -Demail and -Dpassword are typed into the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Host.startBackend();
        Intent launcher = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
        Activity screen = follow(Host.open(launcher));
        System.out.println(Host.screen(screen));

        String email = System.getProperty("email");
        String password = System.getProperty("password");
        if (email != null && password != null) {
            Host.logIn(screen, email, password);
            screen = follow(screen);
            // The device's first location fix, which refreshes the list the app shows.
            Host.locationFix(52.2297, 21.0122);
            System.out.println(Host.screen(screen));
        }
    }

    /** Opens each activity the app starts in turn and returns the last. */
    private static Activity follow(Activity screen) throws Exception {
        for (Activity next = Host.next(); next != null; next = Host.next()) {
            screen = next;
        }
        return screen;
    }
}
