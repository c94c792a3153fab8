/*
 * Downloads the product list with a blocking GET and stores each product along with one offer per
 * shop of its company. getProducts fetches the list, saveOffers turns each product element into
 * offers through JsonParsers.parseOffers, and saveOffersForProduct writes one product's offers
 * inside a single DAO transaction.
 */
package com.melrodex.snapup.network;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;

import com.melrodex.snapup.DaoSession;
import com.melrodex.snapup.Offer;
import com.melrodex.snapup.R;
import com.melrodex.snapup.SnapUp;
import com.melrodex.snapup.repository.OfferRepository;
import com.melrodex.snapup.repository.ProductRepository;
import com.melrodex.snapup.repository.ShopRepository;
import com.melrodex.snapup.utils.Logger;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class ProductsApiManager {

    private Context mContext;
    private DaoSession daoSession;

    public ProductsApiManager(Context context) {
        this.mContext = context;
        this.daoSession = ((SnapUp) mContext.getApplicationContext()).getDaoSession();
    }

    /**
     * Blocks the calling thread until the response arrives; nothing is written unless the whole
     * array was received.
     */
    public void getProducts() throws ExecutionException, InterruptedException {
        Response<JsonArray> response = Ion.with(mContext)
                .load(mContext.getString(R.string.server_url) + Endpoints.PRODUCTS)
                .basicAuthentication(Credentials.USERNAME, Credentials.PASSWORD)
                .asJsonArray()
                .withResponse()
                .get();

        // A request that failed, or a body that is not JSON, comes with an exception and no result.
        if (response.getException() != null) {
            throw new ExecutionException(response.getException());
        }
        saveOffers(response.getResult());
    }

    private void saveOffers(JsonArray result) {
        for (JsonElement item : result) {
            List<Offer> offers = JsonParsers.parseOffers(item);
            saveOffersForProduct(offers);
        }
    }

    /**
     * All offers share one Product, so it is written only once, with the first offer; a product
     * whose company has no shops gives no offers, so nothing is written for it at all.
     */
    private void saveOffersForProduct(final List<Offer> offers) {
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                boolean insertedProduct = false;
                for (Offer offer : offers) {
                    if(!insertedProduct) {
                        ProductRepository.insertOrUpdate(mContext, offer.getProduct());
                        insertedProduct = true;
                    }
                    ShopRepository.insertOrUpdate(mContext, offer.getShop());

                    // A duplicate shop-product offer is caught for each offer, so the loop goes
                    // on; inside the Runnable, the this passed to Logger is the Runnable, not the
                    // manager.
                    try {
                        OfferRepository.insert(mContext, offer);
                    } catch (SQLiteConstraintException e) {
                        Logger.debug(this, "oferta dla pary sklep-produkt juz istnieje");
                    }
                }
            }
        });
    }
}
