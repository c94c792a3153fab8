/*
 * Static helpers over the greenDAO OfferDao from the SnapUp application's DaoSession. Each method
 * is one DAO call for inserting, loading, clearing or deleting offers.
 */
package com.melrodex.snapup.repository;

import android.content.Context;

import com.melrodex.snapup.Offer;
import com.melrodex.snapup.OfferDao;
import com.melrodex.snapup.SnapUp;

import java.util.List;

public class OfferRepository {

    public static void insertOrUpdate(Context context, Offer offer) {
        getOfferDao(context).insertOrReplace(offer);
    }

    /**
     * Uses a plain insert, so a row whose key already exists is not replaced as it is in
     * insertOrUpdate.
     */
    public static void insert(Context context, Offer offer) {
        getOfferDao(context).insert(offer);
    }

    public static Offer getOfferForId(Context context, long offerId) {
        return getOfferDao(context).load(offerId);
    }

    public static List<Offer> getAllOffers(Context context) {
        return getOfferDao(context).loadAll();
    }

    public static void clearOffers(Context context) {
        getOfferDao(context).deleteAll();
    }

    /**
     * Loads the offer by id before deleting, because delete takes the entity.
     */
    public static void deleteOfferWithId(Context context, long id) {
        getOfferDao(context).delete(getOfferForId(context, id));
    }

    private static OfferDao getOfferDao(Context context) {
        SnapUp application = (SnapUp) context.getApplicationContext();
        return application.getDaoSession().getOfferDao();
    }
}
