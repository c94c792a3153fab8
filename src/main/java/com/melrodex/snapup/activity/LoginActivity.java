/*
 * Sends the typed email and password to AuthenticationService and waits for an AuthEvent on the
 * EventBus. On success it stores the user id, email and session in UserPrefs and closes the
 * screen, first starting MainActivity unless the screen was opened for a lost session. On failure
 * it shows a message.
 */
package com.melrodex.snapup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.melrodex.anytextview.AnyEditTextView;
import com.melrodex.anytextview.AnyTextView;
import com.melrodex.snapup.R;
import com.melrodex.snapup.event.AuthEvent;
import com.melrodex.snapup.network.service.AuthenticationService;
import com.melrodex.snapup.utils.UserPrefs;

import de.greenrobot.event.EventBus;

/**
 * Logs the user in. Started with "sessionLost" true it returns to the screen that sent the user,
 * otherwise it opens the main screen.
 */
public class LoginActivity extends AppCompatActivity {
    public static final String KEY_SESSION_LOST = "sessionLost";

    private AnyEditTextView mEmail;
    private AnyEditTextView mPassword;
    private AnyTextView mMessage;
    private boolean mSessionLost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mEmail = (AnyEditTextView) findViewById(R.id.login_email);
        mPassword = (AnyEditTextView) findViewById(R.id.login_password);
        mMessage = (AnyTextView) findViewById(R.id.login_message);

        // A missing extra means a normal login, which ends by opening MainActivity.
        mSessionLost = getIntent().getBooleanExtra(KEY_SESSION_LOST, false);
        if (mSessionLost) {
            mMessage.setText(R.string.login_session_lost);
        }
        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuthenticationService.login(LoginActivity.this, mEmail.getText().toString(),
                        mPassword.getText().toString());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so an AuthEvent posted while the screen is paused is not
        // delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The event may be posted from a background thread, so only the preference writes happen here
     * and the screen change goes through runOnUiThread.
     */
    public void onEvent(AuthEvent.LoginSuccess event) {
        UserPrefs.setUserId(this, event.getId());
        UserPrefs.setEmail(this, event.getEmail());
        UserPrefs.setSessionId(this, event.getSession());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With a lost session the login only finishes, which returns to the activity below
                // it in the back stack.
                if (!mSessionLost) {
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                }
                finish();
            }
        });
    }

    public void onEvent(AuthEvent.LoginFailed event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMessage.setText(R.string.login_failed);
            }
        });
    }
}
