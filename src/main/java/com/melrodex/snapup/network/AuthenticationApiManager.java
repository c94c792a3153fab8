package com.melrodex.snapup.network;

import android.content.Context;

import com.melrodex.snapup.R;
import com.google.gson.JsonObject;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Checks and opens the server session, and keeps its JSESSIONID and CSRF cookies in Session.
 */
public class AuthenticationApiManager {

	private final Context mContext;

	public AuthenticationApiManager(Context context){
		this.mContext = context;
	}

	/**
	 * Blocks until the request finishes and is true only for HTTP 200. It also replaces the stored
	 * session cookies, as getSession does.
	 */
	public boolean isSessionValid() throws ExecutionException, InterruptedException {
		Response<JsonObject> jsonObjectResponse = getSession();
		return jsonObjectResponse.getHeaders().code() == 200;
	}

    /**
     * Ion's cookie store is emptied first, so the session is identified only by the JSESSIONID
     * header sent below and not by a cookie kept from an earlier response.
     */
    private Response<JsonObject> getSession() throws InterruptedException, ExecutionException {
        // wyczysc ciastka
        Ion.getDefault(mContext).getCookieMiddleware().getCookieStore().removeAll();
        Response<JsonObject> jsonObjectResponse = Ion.with(mContext)
                .load(mContext.getString(R.string.server_url) + Endpoints.SESSION)
                .addHeader("Cookie", Session.getJSessionId(mContext))
                .basicAuthentication(Credentials.USERNAME, Credentials.PASSWORD)
                .asJsonObject()
                .withResponse()
                .get();

        // zapamietaj ciastka JSESSIONID i CSRF-TOKEN z odpowiedzi
        List<String> cookies = jsonObjectResponse.getHeaders().getHeaders().getAll("set-cookie");
        // Only JSESSIONID and CSRF-TOKEN cookies are kept. The whole Set-Cookie value is stored,
        // attributes included. An answer that sets no cookie gives null here.
        if (cookies != null) {
            for(String cookie : cookies) {
                if(cookie.startsWith("JSESSIONID")){
                    Session.setJSessionId(cookie);
                } else if(cookie.startsWith("CSRF-TOKEN")){
                    Session.setCsrfToken(cookie);
                }
            }
        }
        return jsonObjectResponse;
    }

	public Response<JsonObject> login(String email, String password) throws ExecutionException, InterruptedException {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("login", email);
        jsonObject.addProperty("password", password);

		// The login request needs the CSRF token, so a session request is made first when no CSRF
		// cookie is stored yet.
		if (Session.getCsrfToken() == null) {
			getSession();
		}

        // wartosc tokenu csrf wycieta z ciastka CSRF-TOKEN
        String csrf = Session.getCsrfToken();
        // Without a CSRF cookie the server refuses a login, so it fails here as a failed request.
        if (csrf == null) {
            throw new ExecutionException(new IllegalStateException("no CSRF-TOKEN cookie"));
        }
        // Example: "CSRF-TOKEN=abc; Path=/" gives "abc", and so does "CSRF-TOKEN=abc".
        int end = csrf.indexOf(";");
        String token = csrf.substring(csrf.indexOf("=") + 1, end < 0 ? csrf.length() : end);
        String jSessionId = Session.getJSessionId(mContext);

        Response<JsonObject> jsonObjectResponse = Ion.with(mContext).
                load(mContext.getString(R.string.server_url) + Endpoints.SESSION)
				.basicAuthentication(Credentials.USERNAME, Credentials.PASSWORD)
                .setHeader("Cookie", jSessionId)
                .addHeader("Cookie", csrf)
                .setHeader("X-CSRF-TOKEN", token)
                .setJsonObjectBody(jsonObject)
                .asJsonObject()
                .withResponse()
                .get();
        return jsonObjectResponse;
	}
}
