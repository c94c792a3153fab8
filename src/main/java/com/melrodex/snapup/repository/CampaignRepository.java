/*
 * Static helpers over the greenDAO CampaignDao, taken from the SnapUp application's DaoSession.
 * Every caller shares that one session whatever Context it passes. Each method is a single DAO
 * call with no caching or checks of its own.
 */
package com.melrodex.snapup.repository;

import android.content.Context;

import com.melrodex.snapup.Campaign;
import com.melrodex.snapup.CampaignDao;
import com.melrodex.snapup.SnapUp;

import java.util.List;

public class CampaignRepository {

    /**
     * insertOrReplace overwrites a row with the same key instead of failing on a duplicate.
     */
    public static void insertOrUpdate(Context context, Campaign campaign) {
        getCampaignDao(context).insertOrReplace(campaign);
    }

    public static Campaign getCampaignForId(Context context, long campaignId) {
        return getCampaignDao(context).load(campaignId);
    }

    public static List<Campaign> getAllCampaigns(Context context) {
        return getCampaignDao(context).loadAll();
    }

    public static void clearCampaigns(Context context) {
        getCampaignDao(context).deleteAll();
    }

    /**
     * Loads the entity by id first, because the DAO's delete takes an entity rather than a key.
     */
    public static void deleteCampaignWithId(Context context, long id) {
        getCampaignDao(context).delete(getCampaignForId(context, id));
    }

    /**
     * The cast needs the application object to be SnapUp, which owns the shared DaoSession.
     */
    private static CampaignDao getCampaignDao(Context context) {
        SnapUp application = (SnapUp) context.getApplicationContext();
        return application.getDaoSession().getCampaignDao();
    }
}
