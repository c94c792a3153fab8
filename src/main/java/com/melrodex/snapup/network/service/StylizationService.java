/*
 * Runs stylization network work on an IntentService worker thread: posting a comment, fetching all
 * stylizations, or fetching one by id. The static helpers build explicit intents that carry an
 * action plus EXTRA_ID and EXTRA_MESSAGE as needed. onHandleIntent reads these back and calls the
 * matching handler, one intent at a time. Only the comment path reports through the EventBus,
 * using CommentEvent. The two fetch paths leave all work to StylizationApiManager and only print
 * failures.
 */
package com.melrodex.snapup.network.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.melrodex.snapup.event.CommentEvent;
import com.melrodex.snapup.network.AuthenticationApiManager;
import com.melrodex.snapup.network.StylizationApiManager;
import com.melrodex.snapup.utils.UserPrefs;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ExecutionException;

public class StylizationService extends IntentService {

    private static final String ACTION_COMMENT = "com.melrodex.snapup.network.service.action.COMMENT";
    private static final String ACTION_GET = "com.melrodex.snapup.network.service.action.GET";
    private static final String ACTION_GETALL = "com.melrodex.snapup.network.service.action.GETALL";

    /**
     * These keys are shared by the helpers and onHandleIntent; changing one side alone makes the
     * extras read back as defaults.
     */
    private static final String EXTRA_ID = "com.melrodex.snapup.network.service.extra.ID";
    private static final String EXTRA_MESSAGE = "com.melrodex.snapup.network.service.extra.MESSAGE";


    public static void comment(Context context, long id, String message) {
        Intent intent = new Intent(context, StylizationService.class);
        intent.setAction(ACTION_COMMENT);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_ID, id);
        context.startService(intent);
    }

    public static void getStylizations(Context context) {
        Intent intent = new Intent(context, StylizationService.class);
        intent.setAction(ACTION_GETALL);
        context.startService(intent);
    }

    public static void getStylization(Context context, long id) {
        Intent intent = new Intent(context, StylizationService.class);
        intent.setAction(ACTION_GET);
        intent.putExtra(EXTRA_ID, id);
        context.startService(intent);
    }

    public StylizationService() {
        super("StylizationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_COMMENT.equals(action)) {
                final String message = intent.getStringExtra(EXTRA_MESSAGE);
                // An intent without EXTRA_ID gives id 0 here rather than an error; the same holds
                // for ACTION_GET below.
                final long id = intent.getLongExtra(EXTRA_ID, 0);
                handleComment(id, message);
            } else if (ACTION_GETALL.equals(action)) {
                handleGetAll();
            } else if (ACTION_GET.equals(action)) {
                final long id = intent.getLongExtra(EXTRA_ID, 0);
                handleGet(id);
            }
        }
    }

    private void handleComment(long id, String message) {
        try {
            // The session is checked first, so an expired login is reported as SessionInvalid and
            // the comment is never sent.
            boolean sessionValid = new AuthenticationApiManager(this).isSessionValid();
            if (sessionValid) {
                // SessionValid is posted before sendComment runs, so subscribers receive it even
                // if the send then fails; a caught exception afterwards adds SendFailed.
                EventBus.getDefault().post(new CommentEvent.SessionValid());
                // The commenter's identity comes from UserPrefs, not from the intent; only the
                // stylization id and the message are passed in.
                new StylizationApiManager(this).sendComment(id, UserPrefs.getUserId(this), UserPrefs.getEmail(this), message);
            } else {
                EventBus.getDefault().post(new CommentEvent.SessionInvalid());
            }
        } catch (ExecutionException e) {
            e.printStackTrace();
            EventBus.getDefault().post(new CommentEvent.SendFailed());
        } catch (InterruptedException e) {
            e.printStackTrace();
            EventBus.getDefault().post(new CommentEvent.SendFailed());
        }
    }

    /**
     * Any handling of the fetched data happens inside StylizationApiManager; here a failure is
     * only printed.
     */
    private void handleGetAll() {
        try {
            new StylizationApiManager(this).getStylizations();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void handleGet(long id) {
        try {
            new StylizationApiManager(this).getStylization(id);
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
