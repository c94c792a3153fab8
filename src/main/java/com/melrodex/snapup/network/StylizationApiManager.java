/*
 * Fetches stylizations, each with its products and comments, from the server and stores them
 * locally, and posts new comments. getStylizations and getStylization go through the blocking
 * getData helper, then saveStylization writes products, their links, comments and finally the
 * stylization itself. sendComment needs a CSRF-TOKEN cookie in Session, which
 * AuthenticationApiManager stores. Once the server answers 201 Created, it fetches that
 * stylization again, so the new comment is stored and a CommentEvent.AddComment is posted on the
 * default EventBus.
 */
package com.melrodex.snapup.network;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;

import com.melrodex.snapup.Comment;
import com.melrodex.snapup.ProductToStylization;
import com.melrodex.snapup.R;
import com.melrodex.snapup.Stylization;
import com.melrodex.snapup.event.CommentEvent;
import com.melrodex.snapup.repository.CommentRepository;
import com.melrodex.snapup.repository.ProductRepository;
import com.melrodex.snapup.repository.ProductToStylizationRepository;
import com.melrodex.snapup.repository.StylizationRepository;
import com.melrodex.snapup.utils.Logger;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.koushikdutta.ion.builder.Builders;

import de.greenrobot.event.EventBus;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class StylizationApiManager {

    /**
     * Selectors that tell getData to read the body as a JSON array or as a JSON object.
     */
    private static final int ARRAY_RESPONSE = 0;
    private static final int OBJECT_RESPONSE = 1;

    private Context mContext;

    public StylizationApiManager(Context context) {
        this.mContext = context;
    }

    /**
     * Asks only for stylizations that are not hidden, through the query in Endpoints.STYLIZATIONS;
     * each one is saved without posting an event.
     */
    public void getStylizations() throws ExecutionException, InterruptedException {
        Response<JsonArray> response =  getData(Endpoints.STYLIZATIONS, ARRAY_RESPONSE);

        // getData returns null only for an unknown responseType, and these callers pass known
        // ones.
        if(response != null) {
            saveStylizations(response.getResult());
        }
    }

    /**
     * Example: id 42 loads "/stylizations/42"; saving with fromComments true also posts
     * CommentEvent.AddComment.
     */
    public void getStylization(long id) throws ExecutionException, InterruptedException {
        Response<JsonObject> response =  getData(Endpoints.STYLIZATION + id, OBJECT_RESPONSE);

        if(response != null) {
            saveStylization(response.getResult(), true);
        }
    }


    /**
     * Sends {"text": comment, "author": {"id": userId, "username": userEmail}}; any status other
     * than 201 is ignored without an exception, and then no refetch happens.
     */
    public void sendComment(long stylizationId, long userId, String userEmail, String comment)
            throws ExecutionException, InterruptedException {
        JsonObject user = new JsonObject();
        user.addProperty("id", userId);
        user.addProperty("username", userEmail);

        JsonObject commentJsonObject = new JsonObject();
        commentJsonObject.addProperty("text", comment);
        commentJsonObject.add("author", user);

        // wartosc tokenu csrf wycieta z ciastka CSRF-TOKEN
        String csrf = Session.getCsrfToken();
        // Without the cookie there is no token for the X-CSRF-TOKEN header, so the call fails
        // before anything is sent.
        if (csrf == null) {
            throw new ExecutionException(new IllegalStateException("no CSRF-TOKEN cookie"));
        }
        // Example: "CSRF-TOKEN=abc; Path=/" gives "abc", and so does "CSRF-TOKEN=abc".
        int end = csrf.indexOf(";");
        String token = csrf.substring(csrf.indexOf("=") + 1, end < 0 ? csrf.length() : end);

        Response<JsonObject> response =  Ion.with(mContext)
                .load(mContext.getString(R.string.server_url) + Endpoints.COMMENT(stylizationId))
                .basicAuthentication(Credentials.USERNAME, Credentials.PASSWORD)
                .setHeader("Cookie", Session.getJSessionId(mContext))
                .setHeader("X-CSRF-TOKEN", token)
                .setJsonObjectBody(commentJsonObject)
                .asJsonObject()
                .withResponse()
                .get();

        int responseCode = response.getHeaders().code();
        if (responseCode == HttpURLConnection.HTTP_CREATED) {
            // Refetching stores the stylization with the server's comment list and fires the
            // event; exceptions it raises reach the caller of sendComment.
            getStylization(stylizationId); // pobierz stylizacje i komentarze
        }
    }

    /**
     * Blocking GET. An unknown responseType returns null without sending any request; a failed
     * request throws.
     */
    private Response getData(String endpoint, int responseType) throws ExecutionException, InterruptedException {
        Response response = null;
        // Both branches share this builder, so the only difference between them is how the body is
        // read.
        Builders.Any.B b = Ion.with(mContext).load(mContext.getString(R.string.server_url) + endpoint)
                .basicAuthentication(Credentials.USERNAME, Credentials.PASSWORD);
        switch (responseType) {
            case ARRAY_RESPONSE:
                response = b.asJsonArray().withResponse().get();
                break;
            case OBJECT_RESPONSE:
                response = b.asJsonObject().withResponse().get();
                break;
        }
        // A request that failed, or a body that is not JSON, comes with an exception and no result.
        if (response != null && response.getException() != null) {
            throw new ExecutionException(response.getException());
        }
        return response;
    }

    private void saveStylizations(JsonArray result) {
        for (JsonElement json : result) {
            saveStylization(json, false);
        }
    }

    /**
     * Products and comments are written before the stylization row; json must hold "products" and
     * "comments" arrays, and a parse failure in either stops the method before the stylization is
     * stored.
     */
    private void saveStylization(JsonElement json, boolean fromComments) {
        Stylization stylization = JsonParsers.parseStylization(json);

        JsonArray productsJson = json.getAsJsonObject().get("products").getAsJsonArray();
        saveProductsForStylization(productsJson, stylization.getId());

        JsonArray commentsJson = json.getAsJsonObject().get("comments").getAsJsonArray();
        saveComments(commentsJson, stylization.getId());

        StylizationRepository.insertOrUpdateInTx(mContext, stylization);

        if(fromComments) {
            // powiadom o dodaniu komentarza
            EventBus.getDefault().post(new CommentEvent.AddComment());
        }
    }

    /**
     * Products are saved before the links that refer to them; a duplicate stylization-product link
     * raises SQLiteConstraintException, which is logged instead of failing the save.
     */
    private void saveProductsForStylization(JsonArray json, long stylizationId) {
        List<ProductToStylization> productToStylizations = JsonParsers.parseProductsForStylization(
                stylizationId, json);
        for (ProductToStylization p : productToStylizations) {
            ProductRepository.insertOrUpdateInTx(mContext, p.getProduct());
        }

        try {
            for (ProductToStylization p : productToStylizations) {
                ProductToStylizationRepository.insertOrUpdate(mContext, p);
            }
        } catch (SQLiteConstraintException e) {
            Logger.debug(this, "stylizacja dla pary sklep-produkt juz istnieje");
        }
    }

    /**
     * All comments of the stylization are written with a single repository call.
     */
    private void saveComments(JsonArray json, long stylizationId) {
        List<Comment> comments = JsonParsers.parseComments(stylizationId, json);
        CommentRepository.insertOrUpdateInTx(mContext, comments);
    }

    private void saveComment(JsonObject json, long stylizationId) {
        Comment comment = JsonParsers.parseComment(stylizationId, json);
        CommentRepository.insertOrUpdate(mContext, comment);
    }
}
