/*
 * Covers the session flow: start-up with and without a stored session, login, the session check
 * and logout. Activities are opened and their started intents read back. Session check answers are
 * collected by a subscriber registered on the default greenrobot EventBus. Several tests depend on
 * call order, since the stored session, the token cookie and the backend state carry from one call
 * to the next within a test.
 */
package com.melrodex.snapup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.melrodex.snapup.activity.LoginActivity;
import com.melrodex.snapup.activity.MainActivity;
import com.melrodex.snapup.event.AuthEvent;
import com.melrodex.snapup.network.Session;
import com.melrodex.snapup.network.service.AuthenticationService;
import com.melrodex.snapup.utils.UserPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import backend.BackendServer;
import de.greenrobot.event.EventBus;

/** Jobs 1, 2, 3 and 22: start, log in, session check, log out. */
public class SessionTest extends AppTest {

    @Test
    public void startWithoutSessionOpensLogin() throws Exception {
        Activity main = Host.open(new Intent(app, MainActivity.class));

        assertTrue(main.isFinishing());
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The default here is true, so the assertion holds only if the login intent sets
        // sessionLost to false explicitly.
        assertFalse(login.getBooleanExtra("sessionLost", true));
    }

    @Test
    public void startWithSessionRequestsSyncsAndListsCampaigns() throws Exception {
        syncAll();
        storePosition(WARSAW_LATITUDE, WARSAW_LONGITUDE);
        UserPrefs.setSessionId(app, "JSESSIONID=stored; Path=/");
        // The activity is built with Robolectric directly, and the service intents it starts are
        // then drained one by one. Collecting them into a set ignores their order and any repeats,
        // but requires exactly these four sync services.
        AppCompatActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        Set<String> syncs = new HashSet<>();
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            syncs.add(service.getComponent().getShortClassName());
        }
        assertEquals(new HashSet<>(Arrays.asList(".network.service.ProductService", ".network.service.ShopService",
                ".network.service.CampaignService", ".network.service.StylizationService")), syncs);
        assertFalse(main.isFinishing());
        assertNotNull(main.findViewById(R.id.drawer_layout));
        assertEquals("Promocje", main.getSupportActionBar().getTitle());
        RecyclerView list = (RecyclerView) main.findViewById(R.id.fragment_recyclerview);
        assertEquals(4, list.getAdapter().getItemCount());
        assertTrue(Host.screen(main).contains("Wyprzedaż zimowa"));
    }

    @Test
    public void loginStoresSessionAndOpensMainScreen() throws Exception {
        // With false as the last argument, a successful login stores the user id, email and a
        // JSESSIONID cookie, then finishes and starts MainActivity.
        Activity login = logIn("anna@snapup.pl", "haslo123", false);

        assertEquals(1, UserPrefs.getUserId(app));
        assertEquals("anna@snapup.pl", UserPrefs.getEmail(app));
        assertTrue(UserPrefs.getSessionId(app).startsWith("JSESSIONID="));
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void loginAfterLostSessionReturnsToTheSender() throws Exception {
        // With true as the last argument, login finishes without starting any activity, so control
        // goes back to the screen that sent the user here.
        Activity login = logIn("anna@snapup.pl", "haslo123", true);

        assertTrue(login.isFinishing());
        assertNull(nextStarted());
        assertTrue(UserPrefs.getSessionId(app).startsWith("JSESSIONID="));
    }

    @Test
    public void wrongPasswordShowsMessageAndStoresNothing() throws Exception {
        // A wrong password keeps the login screen open with its message, leaves no session stored
        // and starts nothing.
        Activity login = logIn("anna@snapup.pl", "zle-haslo", false);

        assertFalse(login.isFinishing());
        assertTrue(Host.screen(login).contains("Nieprawidłowy email lub hasło"));
        assertNull(UserPrefs.getSessionId(app));
        assertNull(nextStarted());
    }

    @Test
    public void lostSessionIsToldOnTheLoginScreen() throws Exception {
        Activity login = Host.open(new Intent(app, LoginActivity.class).putExtra("sessionLost", true));

        assertTrue(Host.screen(login).contains("Sesja wygasła. Zaloguj się ponownie."));
    }

    /** Collects the session check's answers. */
    public static class SessionEvents {
        final List<Object> events = new ArrayList<>();

        public void onEvent(AuthEvent.SessionValid event) {
            events.add(event);
        }

        public void onEvent(AuthEvent.SessionExpired event) {
            events.add(event);
        }
    }

    @Test
    public void sessionCheckTellsExpiredThenValid() throws Exception {
        SessionEvents subscriber = new SessionEvents();
        EventBus.getDefault().register(subscriber);

        AuthenticationService.getSession(app);
        // Waiting here makes sure the check without a session answers before login changes the
        // session. The two answers must then arrive as expired first and valid second.
        Host.settle();
        AuthenticationService.login(app, "marta@snapup.pl", "tajne456");
        AuthenticationService.getSession(app);
        Host.settle();

        assertEquals(2, subscriber.events.size());
        assertTrue(subscriber.events.get(0) instanceof AuthEvent.SessionExpired);
        assertTrue(subscriber.events.get(1) instanceof AuthEvent.SessionValid);
    }

    @Test
    public void loginSendsTheSessionCookieWithABareTokenCookie() throws Exception {
        // The second check names a session the server knows, so its answer sets only the token.
        AuthenticationService.getSession(app);
        AuthenticationService.getSession(app);
        Host.settle();
        // The token cookie as a server may set it, with no attributes.
        Session.setCsrfToken(Session.getCsrfToken().split(";")[0]);
        Activity login = logIn("anna@snapup.pl", "haslo123", false);

        assertTrue(login.isFinishing());
        assertEquals(1, UserPrefs.getUserId(app));
    }

    @Test
    public void failedRequestsTellLoginFailedAndSessionExpired() throws Exception {
        SessionEvents subscriber = new SessionEvents();
        EventBus.getDefault().register(subscriber);
        // An error page sets no token cookie, so no login can be sent.
        Host.serveErrorPage();
        Activity login = logIn("anna@snapup.pl", "haslo123", false);
        assertTrue(Host.screen(login).contains("Nieprawidłowy email lub hasło"));

        // With the server stopped, the session check still posts an answer, and it must be
        // SessionExpired. The count of one also shows that the failed login above posted no
        // session event.
        BackendServer.stop();
        AuthenticationService.getSession(app);
        Host.settle();
        assertEquals(1, subscriber.events.size());
        assertTrue(subscriber.events.get(0) instanceof AuthEvent.SessionExpired);
    }

    @Test
    public void logoutAsksThenClearsSessionAndOpensLogin() throws Exception {
        UserPrefs.setSessionId(app, "JSESSIONID=stored; Path=/");
        UserPrefs.setEmail(app, "anna@snapup.pl");
        Activity main = Host.open(new Intent(app, MainActivity.class));

        // Logout asks first: the dialog shows its title and a cancel button, and only the positive
        // button clears the session and email.
        main.findViewById(R.id.drawer_logout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Wylogowanie", shadowOf(dialog).getTitle().toString());
        assertEquals("Anuluj", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();

        assertNull(UserPrefs.getSessionId(app));
        assertNull(UserPrefs.getEmail(app));
        assertTrue(main.isFinishing());
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // As at start-up, the login intent must carry sessionLost set to false, because logging
        // out is not a lost session.
        assertFalse(login.getBooleanExtra("sessionLost", true));
    }
}
