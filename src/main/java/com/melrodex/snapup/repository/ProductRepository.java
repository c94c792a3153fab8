/*
 * Static helpers over the greenDAO ProductDao from the SnapUp application's DaoSession. They write
 * products singly or inside a transaction, and load, clear or delete them, each with one DAO call.
 */
package com.melrodex.snapup.repository;

import android.content.Context;

import com.melrodex.snapup.Product;
import com.melrodex.snapup.ProductDao;
import com.melrodex.snapup.SnapUp;

import java.util.List;

public class ProductRepository {

    public static void insertOrUpdate(Context context, Product product) {
        getProductDao(context).insertOrReplace(product);
    }

    /**
     * Wraps even a single product in a transaction through the entity overload of
     * insertOrReplaceInTx.
     */
    public static void insertOrUpdateInTx(Context context, Product product) {
        getProductDao(context).insertOrReplaceInTx(product);
    }

    public static Product getProductForId(Context context, long productId) {
        return getProductDao(context).load(productId);
    }

    public static List<Product> getAllProducts(Context context) {
        return getProductDao(context).loadAll();
    }

    public static void clearProducts(Context context) {
        getProductDao(context).deleteAll();
    }

    /**
     * Loads the product by id first, because the DAO's delete takes an entity.
     */
    public static void deleteProductWithId(Context context, long id) {
        getProductDao(context).delete(getProductForId(context, id));
    }

    /**
     * The cast requires the application object to be SnapUp, since that is where the shared
     * DaoSession lives.
     */
    private static ProductDao getProductDao(Context context) {
        SnapUp application = (SnapUp) context.getApplicationContext();
        return application.getDaoSession().getProductDao();
    }
}
