package com.melrodex.snapup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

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
            ((EditText) screen.findViewById(R.id.login_email)).setText(email);
            ((EditText) screen.findViewById(R.id.login_password)).setText(password);
            screen.findViewById(R.id.login_button).performClick();
            Host.settle();
            screen = follow(screen);
            // The device's first location fix, which refreshes the list the app shows.
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(52.2297);
            fix.setLongitude(21.0122);
            fix.setTime(System.currentTimeMillis());
            shadowOf((LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
            Host.settle();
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
