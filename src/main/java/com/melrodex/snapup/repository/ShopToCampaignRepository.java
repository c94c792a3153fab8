/*
 * Static access to ShopToCampaign rows through the greenDAO DAO in the SnapUp application's
 * DaoSession. Each row pairs a campaign id with a shop id, and the shop id may be null. Queries
 * split the rows by whether ShopId is set; ShopRepository relies on the with-shop query to exclude
 * linked shops. getAllShopsToCampaignForCurrentLocation filters rows in memory by comparing each
 * shop's location with the stored position through LocationUtils and LocationManager.
 */
package com.melrodex.snapup.repository;

import android.content.Context;

import com.melrodex.snapup.ShopToCampaign;
import com.melrodex.snapup.ShopToCampaignDao;
import com.melrodex.snapup.SnapUp;
import com.melrodex.snapup.utils.LocationManager;
import com.melrodex.snapup.utils.LocationUtils;

import de.greenrobot.dao.query.Query;

import java.util.ArrayList;
import java.util.List;

public class ShopToCampaignRepository {

    public static void insertOrUpdate(Context context, ShopToCampaign shopToCampaign) {
        getShopToCampaignDao(context).insertOrReplace(shopToCampaign);
    }

    /**
     * Writes the whole list in one transaction, so a batch is stored all or nothing.
     */
    public static void insertOrUpdateInTx(Context context, List<ShopToCampaign> shopToCampaigns) {
        getShopToCampaignDao(context).insertOrReplaceInTx(shopToCampaigns);
    }

    public static ShopToCampaign getShopToCampaignForId(Context context, long shopToCampaignId) {
        return getShopToCampaignDao(context).load(shopToCampaignId);
    }

    public static List<ShopToCampaign> getAllShopsToCampaigns(Context context) {
        return getShopToCampaignDao(context).loadAll();
    }

    /**
     * Returns only the rows that name a shop; ShopRepository.getShopsWithoutCampaign uses this
     * list to decide which shops count as linked.
     */
    public static List<ShopToCampaign> getAllShopsToCampaignsWithShop(Context context) {
        Query<ShopToCampaign> query = getShopToCampaignDao(context).queryBuilder().where(
                ShopToCampaignDao.Properties.ShopId.isNotNull()
        ).build();
        return query.list();
    }

    /**
     * Loads every row and filters in memory, comparing the distance with showInDistance times
     * 1000. A value of 5 allows distances up to 5000 in whatever unit
     * getDoubleDistanceFromStoredPosition returns.
     */
    public static List<ShopToCampaign> getAllShopsToCampaignForCurrentLocation(Context context) {
        List<ShopToCampaign> allCampaigns = getShopToCampaignDao(context).loadAll();
        List<ShopToCampaign> campaignsInDistance = new ArrayList<>();
        for (ShopToCampaign shopToCampaign : allCampaigns) {
            Integer showInDistance = shopToCampaign.getCampaign().getShowInDistance();
            if (showInDistance != null && shopToCampaign.getShop() != null) {
                // When the shop exists but its location cannot be determined, the row is left out,
                // whereas a row with no shop at all is kept.
                if (LocationUtils.getShopLocation(context, shopToCampaign.getShop()) != null &&
                        LocationManager.getDoubleDistanceFromStoredPosition(context, LocationUtils.getShopLocation(context, shopToCampaign.getShop())) <= showInDistance * 1000) {
                    campaignsInDistance.add(shopToCampaign);
                }
            } else {
                // No distance limit or no shop: always included
                campaignsInDistance.add(shopToCampaign);
            }
        }
        return campaignsInDistance;
    }

    public static void clearShopsToCampaign(Context context) {
        getShopToCampaignDao(context).deleteAll();
    }

    /**
     * Matches rows without a shop for one campaign and returns only the first match, or null when
     * there is none.
     */
    public static ShopToCampaign getShopToCampaignWithoutShopByCampaignId(Context context, long campaignId) {
        Query<ShopToCampaign> query = getShopToCampaignDao(context).queryBuilder().where(
                ShopToCampaignDao.Properties.ShopId.isNull(),
                ShopToCampaignDao.Properties.CampaignId.eq(campaignId)
        ).build();
        List<ShopToCampaign> foundItems = query.list();
        return !foundItems.isEmpty() ? foundItems.get(0) : null;
    }

    /**
     * Deletes shopless rows that still name a campaign, one by one rather than in a single
     * transaction. Rows whose shop id and campaign id are both null are kept.
     */
    public static void clearShopToCampaignsWithoutShops(Context context) {
        Query<ShopToCampaign> query = getShopToCampaignDao(context).queryBuilder().where(
                ShopToCampaignDao.Properties.ShopId.isNull(),
                ShopToCampaignDao.Properties.CampaignId.isNotNull()
        ).build();
        List<ShopToCampaign> foundItems = query.list();
        for (ShopToCampaign item : foundItems) {
            getShopToCampaignDao(context).delete(item);
        }
    }

    /**
     * Loads the row by id first, because delete takes the entity.
     */
    public static void deleteShopToCampaignWithId(Context context, long id) {
        getShopToCampaignDao(context).delete(getShopToCampaignForId(context, id));
    }

    private static ShopToCampaignDao getShopToCampaignDao(Context context) {
        SnapUp application = (SnapUp) context.getApplicationContext();
        return application.getDaoSession().getShopToCampaignDao();
    }
}
