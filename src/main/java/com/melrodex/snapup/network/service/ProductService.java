/*
 * Starts a product fetch on an IntentService worker thread. getProducts sends an explicit Intent
 * with ACTION_GET, and onHandleIntent calls ProductsApiManager.getProducts, blocking until that
 * call finishes. No event is posted and nothing is returned here, and failures are only printed.
 */
package com.melrodex.snapup.network.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.melrodex.snapup.network.ProductsApiManager;

import java.util.concurrent.ExecutionException;

public class ProductService extends IntentService {

    private static final String ACTION_GET = "com.melrodex.snapup.network.service.action.GET";

    public static void getProducts(Context context) {
        Intent intent = new Intent(context, ProductService.class);
        intent.setAction(ACTION_GET);
        context.startService(intent);
    }

    public ProductService() {
        super("ProductService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent and any other action are ignored.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_GET.equals(action)) {
                handleActionGet();
            }
        }
    }

    /**
     * Exceptions are printed and swallowed, so the caller gets no signal that the fetch failed.
     */
    private void handleActionGet() {
        try {
            new ProductsApiManager(this).getProducts();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
