/*
 * Opens the comments screen for seeded stylization 2, which starts with one comment, and checks
 * sending a comment end to end against the stub backend. Each test covers one outcome: a logged-in
 * send that updates list, title and field; an expired session that redirects to login; no network;
 * and a stopped server.
 */
package com.melrodex.snapup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.melrodex.snapup.activity.CommentsActivity;
import com.melrodex.snapup.activity.LoginActivity;
import com.melrodex.snapup.repository.CommentRepository;
import com.melrodex.snapup.utils.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** Job 17: the comments of a stylization, and sending one. */
public class CommentsTest extends AppTest {

    @Before
    public void synced() throws Exception {
        // Fills the local repositories from the freshly seeded backend before each test.
        syncAll();
    }

    private Activity comments() throws Exception {
        return Host.open(new Intent(app, CommentsActivity.class).putExtra(CommentsActivity.KEY_STYLIZATION_ID, 2L));
    }

    /**
     * Reads a text view from the row at adapter position 0, which the assertions below expect to
     * be the newest comment after a send; findViewByPosition returns null if that row isn't laid
     * out.
     */
    private static String firstCard(Activity comments, int id) {
        RecyclerView list = (RecyclerView) comments.findViewById(R.id.comments_recyclerview);
        return ((TextView) list.getLayoutManager().findViewByPosition(0).findViewById(id)).getText().toString();
    }

    @Test
    public void sendingPostsTheCommentAndRefreshesListTitleAndField() throws Exception {
        logIn("anna@snapup.pl", "haslo123", false);
        // Discards the MainActivity intent that the successful login started, so later intent
        // checks start from an empty queue.
        nextStarted();
        Activity comments = comments();
        EditText field = (EditText) comments.findViewById(R.id.add_comment_field);

        assertEquals("Komentarze 1", comments.getTitle().toString());
        assertEquals("Fajne buty.", firstCard(comments, R.id.comment_text));
        // The send button stays disabled while the field is empty, both before typing and after a
        // successful send clears it.
        assertFalse(comments.findViewById(R.id.send_comment_btn).isEnabled());
        field.setText("Świetne!");
        assertTrue(comments.findViewById(R.id.send_comment_btn).isEnabled());
        click(comments.findViewById(R.id.send_comment_btn));

        // The progress dialog shown during the send must be a MaterialDialog and already dismissed
        // once click has settled the app.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof MaterialDialog);
        assertTrue(shadowOf(progress).hasBeenDismissed());
        assertEquals("Komentarze 2", comments.getTitle().toString());
        assertEquals("Świetne!", firstCard(comments, R.id.comment_text));
        assertEquals("anna@snapup.pl", firstCard(comments, R.id.comment_author));
        assertEquals("", field.getText().toString());
        assertFalse(comments.findViewById(R.id.send_comment_btn).isEnabled());
    }

    @Test
    public void expiredSessionOpensLoginWithSessionLost() throws Exception {
        // A session value the stub backend does not accept, so the send comes back as a lost
        // session.
        UserPrefs.setSessionId(app, "JSESSIONID=expired; Path=/");
        Activity comments = comments();
        ((EditText) comments.findViewById(R.id.add_comment_field)).setText("Halo?");
        click(comments.findViewById(R.id.send_comment_btn));

        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("sessionLost", false));
        // The repository still holds only the one seeded comment, so nothing was stored for the
        // rejected send.
        assertEquals(1, CommentRepository.getCommentsForStylization(app, 2).size());
    }

    @Test
    public void noConnectionShowsTheAlertAndSendsNothing() throws Exception {
        Activity comments = comments();
        // With a null active network, ConnectionUtils.isInternetConnectionActive returns false;
        // the test expects the offline alert and a title still at one comment.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((EditText) comments.findViewById(R.id.add_comment_field)).setText("Halo?");
        click(comments.findViewById(R.id.send_comment_btn));

        assertTrue(Host.screen(comments).contains("Brak połączenia z internetem"));
        assertEquals("Komentarze 1", comments.getTitle().toString());
    }

    @Test
    public void aServerOutOfReachShowsTheAlertAndKeepsTheText() throws Exception {
        Activity comments = comments();
        // Here the network still reports connected but the server is gone; the same alert is
        // expected, and the typed text must survive.
        BackendServer.stop();
        EditText field = (EditText) comments.findViewById(R.id.add_comment_field);
        field.setText("Halo?");
        click(comments.findViewById(R.id.send_comment_btn));

        assertTrue(Host.screen(comments).contains("Brak połączenia z internetem"));
        assertEquals("Halo?", field.getText().toString());
    }
}
