/*
 * Downloads the campaign list with a blocking GET and stores it locally. getCampaigns fetches the
 * list, then saveCampaigns clears shop-campaign links without a shop and, for each campaign, saves
 * it along with either its shop links or a single shopless link. Shops named in a campaign are
 * saved before the links that point at them. The call blocks the calling thread until the response
 * arrives.
 */
package com.melrodex.snapup.network;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;

import com.melrodex.snapup.Campaign;
import com.melrodex.snapup.DaoSession;
import com.melrodex.snapup.R;
import com.melrodex.snapup.ShopToCampaign;
import com.melrodex.snapup.SnapUp;
import com.melrodex.snapup.repository.CampaignRepository;
import com.melrodex.snapup.repository.ShopRepository;
import com.melrodex.snapup.repository.ShopToCampaignRepository;
import com.melrodex.snapup.utils.Logger;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class CampaignApiManager {

    private Context mContext;
    private DaoSession daoSession;

    public CampaignApiManager(Context context) {
        this.mContext = context;
        this.daoSession = ((SnapUp) mContext.getApplicationContext()).getDaoSession();
    }

    /**
     * Errors reach the caller wrapped in ExecutionException, and then nothing is saved; otherwise
     * each element of the array is parsed and stored.
     */
    public void getCampaigns() throws ExecutionException, InterruptedException {
        Response<JsonArray> response = Ion.with(mContext)
                .load(mContext.getString(R.string.server_url) + Endpoints.CAMPAIGN)
                .basicAuthentication(Credentials.USERNAME, Credentials.PASSWORD)
                .asJsonArray()
                .withResponse()
                .get();

        // A request that failed, or a body that is not JSON, comes with an exception and no result.
        if (response.getException() != null) {
            throw new ExecutionException(response.getException());
        }
        saveCampaigns(response.getResult());
    }

    /**
     * The clearing runs once before the loop, so the shopless links written by
     * saveCampaignWithoutShop in this pass are not removed by it.
     */
    private void saveCampaigns(JsonArray result) {
        // usun powiazania promocji, ktore nie maja sklepow
        ShopToCampaignRepository.clearShopToCampaignsWithoutShops(mContext);

        for (JsonElement item : result) {
            Campaign campaign = JsonParsers.parseCampaign(item);
            CampaignRepository.insertOrUpdate(mContext, campaign);

            // Each campaign element must carry a "shops" array; an empty one takes the shopless
            // branch.
            JsonArray shopsJsonArray = item.getAsJsonObject().get("shops").getAsJsonArray();
            if(shopsJsonArray.size() != 0) {
                saveShopsForCampaign(shopsJsonArray, campaign);
            } else {
                // jezeli promocja nie ma sklepow
                saveCampaignWithoutShop(campaign);
            }
        }
    }

    /**
     * Shops are written first so that each link refers to a stored shop; a duplicate shop-campaign
     * pair raises SQLiteConstraintException, which is logged rather than failing the sync.
     */
    private void saveShopsForCampaign(JsonArray json, Campaign campaign) {
        List<ShopToCampaign> shopToCampaigns = JsonParsers.parseShopsForCampaign(campaign, json);
        for (ShopToCampaign s : shopToCampaigns) {
            ShopRepository.insertOrUpdate(mContext, s.getShop());
        }

        try {
            for (ShopToCampaign s : shopToCampaigns) {
                ShopToCampaignRepository.insertOrUpdate(mContext, s);
            }
        } catch (SQLiteConstraintException e) {
            Logger.debug(this, "promocja dla pary sklep-promocja juz istnieje");
        }
    }

    /**
     * Records a campaign that has no shop as a link whose shop is left unset, so the campaign
     * still gets a ShopToCampaign row.
     */
    private void saveCampaignWithoutShop(Campaign campaign) {
        ShopToCampaign shopToCampaign = new ShopToCampaign();
        shopToCampaign.setCampaign(campaign);
        ShopToCampaignRepository.insertOrUpdate(mContext, shopToCampaign);
    }
}
