/*
 * Downloads the company list with a blocking GET, gathers the shops of every company into one
 * list, and stores them all in a single DAO transaction. When the request fails, getShops throws
 * ExecutionException, so nothing is parsed or saved.
 */
package com.melrodex.snapup.network;

import android.content.Context;

import com.melrodex.snapup.DaoSession;
import com.melrodex.snapup.R;
import com.melrodex.snapup.Shop;
import com.melrodex.snapup.SnapUp;
import com.melrodex.snapup.repository.ShopRepository;
import com.melrodex.snapup.utils.Logger;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class ShopsApiManager {

    private Context mContext;
    private DaoSession daoSession;

    public ShopsApiManager(Context context) {
        this.mContext = context;
        this.daoSession = ((SnapUp) mContext.getApplicationContext()).getDaoSession();
    }

    public void getShops() throws ExecutionException, InterruptedException {
        Response<JsonArray> response = Ion.with(mContext)
                .load(mContext.getString(R.string.server_url) + Endpoints.COMPANIES)
                .basicAuthentication(Credentials.USERNAME, Credentials.PASSWORD)
                .asJsonArray()
                .withResponse()
                .get();

        // A request that failed, or a body that is not JSON, comes with an exception and no result.
        if (response.getException() != null) {
            throw new ExecutionException(response.getException());
        }
        saveShops(response.getResult());
    }

    /**
     * All parsing happens before the transaction, so a malformed shop element throws before any
     * row is written.
     */
    private void saveShops(JsonArray result) {
        final List<Shop> shops = new ArrayList<>();

        for (JsonElement company : result) {
            // Each company must have a "shops" array; an empty one adds nothing.
            JsonArray shopsJsonArray = company.getAsJsonObject().get("shops").getAsJsonArray();
            for (JsonElement shopJson : shopsJsonArray) {
                shops.add(JsonParsers.parseShop(shopJson));
            }
        }

        Logger.debug(this, "Shops size: " + shops.size());
        // All shops are written in one transaction, so they are committed together; the list is
        // final so that the Runnable can read it.
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                for (Shop shop : shops) {
                    ShopRepository.insertOrUpdate(mContext, shop);
                }
            }
        });
    }
}
