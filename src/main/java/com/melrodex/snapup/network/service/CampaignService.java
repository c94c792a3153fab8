/*
 * An IntentService whose one action, ACTION_GET, runs CampaignApiManager.getCampaigns on the
 * service's worker thread. Callers queue it through getCampaigns(Context); a null intent or any
 * other action is ignored.
 */
package com.melrodex.snapup.network.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.melrodex.snapup.network.CampaignApiManager;

import java.util.concurrent.ExecutionException;

public class CampaignService extends IntentService {

    private static final String ACTION_GET = "com.melrodex.snapup.network.service.action.GET";

    public static void getCampaigns(Context context) {
        Intent intent = new Intent(context, CampaignService.class);
        intent.setAction(ACTION_GET);
        context.startService(intent);
    }

    public CampaignService() {
        super("CampaignService");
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
            new CampaignApiManager(this).getCampaigns();
        } catch (ExecutionException | InterruptedException e) {
            // A failed or interrupted fetch is only printed, and the caller gets no result or
            // error signal.
            e.printStackTrace();
        }
    }
}
