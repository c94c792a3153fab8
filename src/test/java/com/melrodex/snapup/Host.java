package com.melrodex.snapup;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.melrodex.snapup.network.Session;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import de.greenrobot.event.EventBus;

/**
 * Does the Android host's part for the start and the tests: starts the stub backend where
 * server_url points, runs the IntentServices the app starts on a background thread, opens the
 * activities it starts and lets the main looper run until the app is idle.
 */
public final class Host {

    private static final long SERVICE_TIMEOUT_MS = 30000;
    private static final long FRAME_MS = 20;

    private static final List<ActivityManager.RunningServiceInfo> sRunning = new ArrayList<>();

    public static SnapUp app() {
        return (SnapUp) RuntimeEnvironment.getApplication();
    }

    private static HttpServer sErrorPage;

    /** Starts the backend with its seed data and forgets what an earlier run left in memory. */
    public static void startBackend() throws Exception {
        if (sErrorPage != null) {
            sErrorPage.stop(0);
            sErrorPage = null;
        }
        BackendServer.start(port());
        Ion.getDefault(app()).getCookieMiddleware().clear();
        Session.clearSession();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        sRunning.clear();
    }

    private static int port() {
        return Uri.parse(app().getString(R.string.server_url)).getPort();
    }

    /** Puts a proxy's error page where the backend was: 502 with an HTML body, and no cookies. */
    public static void serveErrorPage() throws Exception {
        BackendServer.stop();
        sErrorPage = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port()), 0);
        sErrorPage.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] page = "<html><body>502 Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/html");
                exchange.sendResponseHeaders(502, page.length);
                exchange.getResponseBody().write(page);
                exchange.close();
            }
        });
        sErrorPage.start();
    }

    /** Creates, starts and resumes an activity for the intent, then lets the app settle. */
    public static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Opens the activity the app started last, or returns null when it started none. */
    public static Activity next() throws Exception {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        return intent == null ? null : open(intent);
    }

    /**
     * Runs the main looper and every service the app starts until nothing is left to do, then lets
     * a frame pass so that changed views are laid out.
     */
    public static void settle() throws Exception {
        shadowOf(getMainLooper()).idle();
        Intent service;
        while ((service = shadowOf(app()).getNextStartedService()) != null) {
            run(service);
            shadowOf(getMainLooper()).idle();
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
    }

    /**
     * Runs one IntentService as Android would: listed as running (Ion drops results for a service
     * that is not), handling the intent on its own thread while the main looper delivers results.
     */
    private static void run(final Intent intent) throws Exception {
        Class<? extends IntentService> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(IntentService.class);
        ServiceController<? extends IntentService> controller = Robolectric.buildService(type, intent).create();
        final IntentService service = controller.get();
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = intent.getComponent();
        sRunning.add(info);
        shadowOf((ActivityManager) app().getSystemService(Activity.ACTIVITY_SERVICE)).setServices(sRunning);

        final Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        final Throwable[] failure = new Throwable[1];
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    handle.invoke(service, intent);
                } catch (Throwable t) {
                    failure[0] = t;
                }
            }
        }, type.getSimpleName());
        thread.start();
        long deadline = System.currentTimeMillis() + SERVICE_TIMEOUT_MS;
        while (thread.isAlive() && System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idle();
            thread.join(5);
        }
        sRunning.remove(info);
        controller.destroy();
        if (thread.isAlive()) {
            throw new AssertionError(type.getSimpleName() + " did not finish");
        }
        if (failure[0] != null) {
            throw new AssertionError(type.getSimpleName() + " failed", failure[0].getCause());
        }
    }

    /** Types the email and password on the login screen and presses its button, as a user would. */
    public static void logIn(Activity login, String email, String password) throws Exception {
        ((EditText) login.findViewById(R.id.login_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        settle();
    }

    /** A fix from the device's GPS, as the device would deliver it. */
    public static void locationFix(double latitude, double longitude) throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        settle();
    }

    /** What the screen shows: the activity, its toolbar title, every text shown, a dialog on top. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName());
        if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
            out.append(": ").append(((AppCompatActivity) activity).getSupportActionBar().getTitle());
        }
        out.append('\n');
        texts(activity.getWindow().getDecorView(), out);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("-- dialog\n");
            texts(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.length() > 0) {
                out.append("  ").append(text.getText()).append('\n');
            } else if (view instanceof EditText && text.getHint() != null) {
                out.append("  [").append(text.getHint()).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
