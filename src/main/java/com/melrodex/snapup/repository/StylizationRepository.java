/*
 * Static helpers over the greenDAO StylizationDao from the SnapUp application's DaoSession. Each
 * method is one DAO call to write, load, clear or delete stylizations; the comments and product
 * links tied to a stylization are handled by their own repositories.
 */
package com.melrodex.snapup.repository;

import android.content.Context;

import com.melrodex.snapup.SnapUp;
import com.melrodex.snapup.Stylization;
import com.melrodex.snapup.StylizationDao;

import java.util.List;

public class StylizationRepository {

    /**
     * insertOrReplace overwrites an existing stylization with the same key instead of failing on a
     * duplicate.
     */
    public static void insertOrUpdate(Context context, Stylization stylization) {
        getStylizationDao(context).insertOrReplace(stylization);
    }

    /**
     * Runs the single-entity write inside a transaction through the entity overload of
     * insertOrReplaceInTx.
     */
    public static void insertOrUpdateInTx(Context context, Stylization stylization) {
        getStylizationDao(context).insertOrReplaceInTx(stylization);
    }

    public static Stylization getStylizationForId(Context context, long stylizationId) {
        return getStylizationDao(context).load(stylizationId);
    }

    public static List<Stylization> getAllStylizations(Context context) {
        return getStylizationDao(context).loadAll();
    }

    public static void clearStylizations(Context context) {
        getStylizationDao(context).deleteAll();
    }

    /**
     * Loads the stylization by id first, because delete takes the entity; linked comments and
     * product rows are not touched here.
     */
    public static void deleteStylizationWithId(Context context, long id) {
        getStylizationDao(context).delete(getStylizationForId(context, id));
    }

    /**
     * The cast requires the application object to be SnapUp, since it holds the shared DaoSession.
     */
    private static StylizationDao getStylizationDao(Context context) {
        SnapUp application = (SnapUp) context.getApplicationContext();
        return application.getDaoSession().getStylizationDao();
    }
}
