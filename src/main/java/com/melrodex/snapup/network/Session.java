/*
 * Holds the session and CSRF cookies in static fields shared across the process.
 * AuthenticationApiManager sets them as whole Set-Cookie strings.
 */
package com.melrodex.snapup.network;

import android.content.Context;

import com.melrodex.snapup.utils.UserPrefs;

/**
 * Klasa przechowuje ciastka sesji i tokenu CSRF.
 */
public class Session {

    private static String JSESSIONID;
    private static String CSRF_TOKEN;

    /**
     * Reads UserPrefs while no value is held in memory, so after clearSession the next call loads
     * it from there again.
     */
    public static String getJSessionId(Context context) {
        if (JSESSIONID == null) {
            JSESSIONID = UserPrefs.getSessionId(context);
        }
        return JSESSIONID;
    }

    public static String getCsrfToken() {
        return CSRF_TOKEN;
    }

    public static void setJSessionId(String sessionId) {
        Session.JSESSIONID = sessionId;
    }

    public static void setCsrfToken(String csrfToken) {
        CSRF_TOKEN = csrfToken;
    }

    public static void clearSession() {
        JSESSIONID = null;
        CSRF_TOKEN = null;
    }
}
