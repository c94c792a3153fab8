/*
 * Starts a shop fetch on an IntentService worker thread. getShops sends an explicit Intent with
 * ACTION_GET, and onHandleIntent calls ShopsApiManager.getShops, blocking until that call
 * finishes. No event is posted here.
 */
package com.melrodex.snapup.network.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.melrodex.snapup.network.ShopsApiManager;

import java.util.concurrent.ExecutionException;

public class ShopService extends IntentService {

    /**
     * This is the same string as ProductService's action, which is harmless because each Intent
     * targets its own service class explicitly.
     */
    private static final String ACTION_GET = "com.melrodex.snapup.network.service.action.GET";

    public static void getShops(Context context) {
        Intent intent = new Intent(context, ShopService.class);
        intent.setAction(ACTION_GET);
        context.startService(intent);
    }

    public ShopService() {
        super("ShopService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_GET.equals(action)) {
                handleActionGet();
            }
        }
    }

    private void handleActionGet() {
        try {
            new ShopsApiManager(this).getShops();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
    }
}
