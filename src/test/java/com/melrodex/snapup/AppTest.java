package com.melrodex.snapup;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.melrodex.snapup.activity.LoginActivity;
import com.melrodex.snapup.network.service.CampaignService;
import com.melrodex.snapup.network.service.ProductService;
import com.melrodex.snapup.network.service.ShopService;
import com.melrodex.snapup.network.service.StylizationService;
import com.melrodex.snapup.utils.PrefsUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Each test starts with the stub backend freshly seeded and an empty app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public abstract class AppTest {
    static final double WARSAW_LATITUDE = 52.2297;
    static final double WARSAW_LONGITUDE = 21.0122;

    protected SnapUp app;

    @Before
    public void startBackend() throws Exception {
        app = Host.app();
        Host.startBackend();
    }

    /** The four syncs the main screen requests. */
    protected void syncAll() throws Exception {
        ProductService.getProducts(app);
        ShopService.getShops(app);
        CampaignService.getCampaigns(app);
        StylizationService.getStylizations(app);
        Host.settle();
    }

    protected void storePosition(double latitude, double longitude) {
        PrefsUtils.setStoredLatitude(app, (float) latitude);
        PrefsUtils.setStoredLongitude(app, (float) longitude);
    }

    /** Logs in on the login screen as a user would, and returns that screen. */
    protected Activity logIn(String email, String password, boolean sessionLost) throws Exception {
        Activity login = Host.open(new Intent(app, LoginActivity.class).putExtra("sessionLost", sessionLost));
        Host.logIn(login, email, password);
        return login;
    }

    /**
     * Lets time pass until the condition holds, as loads on other threads finish (their delayed
     * retries and batches wait for the clock that the main looper advances).
     */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** A tap, and the main looper's turn after it (ButterKnife's tap guard is reset there). */
    protected static void click(View view) throws Exception {
        view.performClick();
        Host.settle();
    }

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }
}
