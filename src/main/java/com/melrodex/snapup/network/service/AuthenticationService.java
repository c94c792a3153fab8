/*
 * Runs authentication network calls on a worker thread and reports their outcome as events on the
 * default EventBus. Callers use the static getSession or login helpers, which pack an action and
 * any extras into an explicit Intent and start the service. onHandleIntent then reads the action
 * on the IntentService worker thread and sends it to the matching handler, one intent at a time.
 * Each handler makes a blocking call through AuthenticationApiManager and posts a success or
 * failure event. Nothing returns to the caller directly, so a caller must be subscribed to the bus
 * to see the result.
 */
package com.melrodex.snapup.network.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.melrodex.snapup.event.AuthEvent;
import com.melrodex.snapup.network.AuthenticationApiManager;
import com.melrodex.snapup.network.Session;
import com.google.gson.JsonObject;
import com.koushikdutta.ion.Response;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ExecutionException;

public class AuthenticationService extends IntentService {

    /**
     * The action strings only need to be unique within this service, because the helper intents
     * name this class explicitly.
     */
    private static final String ACTION_GET_SESSION = "com.melrodex.snapup.network.service.action.getsession";
    private static final String ACTION_LOGIN = "com.melrodex.snapup.network.service.action.login";

    private static final String EXTRA_USERNAME = "username";
    private static final String EXTRA_PASSWORD = "password";

    public static void getSession(Context context) {
        Intent intent = new Intent(context, AuthenticationService.class);
        intent.setAction(ACTION_GET_SESSION);
        context.startService(intent);
    }

    /**
     * The extras are read back under the same keys in onHandleIntent, and a null username or
     * password is passed through unchanged.
     */
    public static void login(Context context, String username, String password) {
        Intent intent = new Intent(context, AuthenticationService.class);
        intent.setAction(ACTION_LOGIN);
        intent.putExtra(EXTRA_USERNAME, username);
        intent.putExtra(EXTRA_PASSWORD, password);
        context.startService(intent);
    }

    public AuthenticationService() {
        super("AuthenticationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is ignored, and an unknown action also falls through without posting any
        // event.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_GET_SESSION.equals(action)) {
                handleActionGetSession();
            } else if (ACTION_LOGIN.equals(action)) {
                final String username = intent.getStringExtra(EXTRA_USERNAME);
                final String password = intent.getStringExtra(EXTRA_PASSWORD);
                handleActionLogin(username, password);
            }
        }
    }

    private void handleActionGetSession() {
        try {
            // isSessionValid blocks until the server answers, which is why the check runs on this
            // worker thread and not on the caller's.
            boolean result = new AuthenticationApiManager(this).isSessionValid();
            if (result) {
                EventBus.getDefault().post(new AuthEvent.SessionValid());
            } else {
                EventBus.getDefault().post(new AuthEvent.SessionExpired());
            }
        } catch (ExecutionException e) {
            // A session that can't be checked is not a valid one, as with any answer but 200.
            e.printStackTrace();
            EventBus.getDefault().post(new AuthEvent.SessionExpired());
        } catch (InterruptedException e) {
            e.printStackTrace();
            EventBus.getDefault().post(new AuthEvent.SessionExpired());
        }
    }

    private void handleActionLogin(String username, String password) {
        try {
            Response<JsonObject> response = new AuthenticationApiManager(this).login(username, password);
            // Only HTTP 200 counts as success; any other status, for example 401, posts
            // LoginFailed without reading the body.
            if (response.getHeaders().code() == 200) {
                JsonObject jsonObject = response.getResult();
                // The success event carries the userId from the JSON body, the username as it was
                // passed in, and the session id read from Session after the login call has
                // returned.
                EventBus.getDefault().post(new AuthEvent.LoginSuccess(jsonObject.get("userId").getAsLong(), username, Session.getJSessionId(getApplicationContext())));
            } else {
                EventBus.getDefault().post(new AuthEvent.LoginFailed());
            }
        } catch (ExecutionException e) {
            // A request that fails is reported the same way as a rejected login, so subscribers
            // cannot tell a network error from wrong credentials.
            e.printStackTrace();
            EventBus.getDefault().post(new AuthEvent.LoginFailed());
        } catch (InterruptedException e) {
            e.printStackTrace();
            EventBus.getDefault().post(new AuthEvent.LoginFailed());
        }
    }
}
