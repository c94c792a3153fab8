/*
 * Static helpers over the greenDAO table of ProductToStylization rows, reached through the SnapUp
 * application's DaoSession. Each row carries a StylizationId. Besides the plain insert, load,
 * clear and delete calls, the class offers one query that returns every row for a given
 * stylization id.
 */
package com.melrodex.snapup.repository;

import android.content.Context;

import com.melrodex.snapup.ProductToStylization;
import com.melrodex.snapup.ProductToStylizationDao;
import com.melrodex.snapup.SnapUp;

import java.util.List;

public class ProductToStylizationRepository {

    public static void insertOrUpdate(Context context, ProductToStylization productToStylization) {
        getProductToStylizationDao(context).insertOrReplace(productToStylization);
    }

    /**
     * Writes the whole list in one transaction, so either every row is stored or none is.
     */
    public static void insertOrUpdateInTx(Context context, List<ProductToStylization> productToStylization) {
        getProductToStylizationDao(context).insertOrReplaceInTx(productToStylization);
    }

    public static ProductToStylization getProductToStylizationForId(Context context, long productToStylizationId) {
        return getProductToStylizationDao(context).load(productToStylizationId);
    }

    public static List<ProductToStylization> getAllProductsToStylization(Context context) {
        return getProductToStylizationDao(context).loadAll();
    }

    /**
     * Filters on the StylizationId column; an id with no matching rows yields an empty list.
     */
    public static List<ProductToStylization> getProductsToStylizationForStylization(Context context, long stylizationId) {
        return getProductToStylizationDao(context)
                .queryBuilder()
                .where(
                        ProductToStylizationDao.Properties.StylizationId.eq(stylizationId)
                ).list();
    }

    public static void clearProductsToStylization(Context context) {
        getProductToStylizationDao(context).deleteAll();
    }

    /**
     * Loads the row by id first, because delete takes the entity.
     */
    public static void deleteProductToStylizationWithId(Context context, long id) {
        getProductToStylizationDao(context).delete(getProductToStylizationForId(context, id));
    }

    /**
     * The cast needs the application object to be SnapUp, which supplies the DaoSession shared by
     * all repositories.
     */
    private static ProductToStylizationDao getProductToStylizationDao(Context context) {
        SnapUp application = (SnapUp) context.getApplicationContext();
        return application.getDaoSession().getProductToStylizationDao();
    }
}
