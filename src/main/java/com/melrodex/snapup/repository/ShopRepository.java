/*
 * Static helpers over the greenDAO ShopDao from the SnapUp application's DaoSession. Besides the
 * plain DAO calls, getShopsWithoutCampaign combines this table with ShopToCampaignRepository to
 * find shops that no campaign link points to.
 */
package com.melrodex.snapup.repository;

import android.content.Context;

import com.melrodex.snapup.Shop;
import com.melrodex.snapup.ShopDao;
import com.melrodex.snapup.ShopToCampaign;
import com.melrodex.snapup.SnapUp;

import de.greenrobot.dao.query.Query;

import java.util.ArrayList;
import java.util.List;

public class ShopRepository {

    public static void insertOrUpdate(Context context, Shop shop) {
        getShopDao(context).insertOrReplace(shop);
    }

    public static Shop getShopForId(Context context, long shopId) {
        return getShopDao(context).load(shopId);
    }

    public static List<Shop> getAllShops(Context context) {
        return getShopDao(context).loadAll();
    }

    /**
     * If the link rows point to shops 3 and 7, the query returns every shop whose id is neither 3
     * nor 7. A shop linked to two campaigns adds its id twice, which does not change the result.
     */
    public static List<Shop> getShopsWithoutCampaign(Context context) {
        // Only links with a non-null shop id are fetched, so no null ever enters the NOT IN list.
        List<ShopToCampaign> campaigns = ShopToCampaignRepository.getAllShopsToCampaignsWithShop(context);
        List<Long> campaignShopIds = new ArrayList<>();
        for (ShopToCampaign shopToCampaign : campaigns) {
            campaignShopIds.add(shopToCampaign.getShopId());
        }
        Query<Shop> query = getShopDao(context).queryBuilder().where(
                ShopDao.Properties.Id.notIn(campaignShopIds)
        ).build();
        return query.list();
    }

    public static void clearShops(Context context) {
        getShopDao(context).deleteAll();
    }

    /**
     * Loads the shop by id first, because delete takes the entity.
     */
    public static void deleteShopWithId(Context context, long id) {
        getShopDao(context).delete(getShopForId(context, id));
    }

    private static ShopDao getShopDao(Context context) {
        SnapUp application = (SnapUp) context.getApplicationContext();
        return application.getDaoSession().getShopDao();
    }
}
