/*
 * Builds one greenDAO session over a single SQLiteDatabase, holding one DAO per entity type. The
 * constructor takes each entity's shared DaoConfig from the passed map, clones it, gives the copy
 * its own identity scope of the requested type, builds the DAO on that copy with this session, and
 * registers the DAO under its entity class. clear() empties all eight identity scopes so cached
 * entity instances are dropped. The getters return the same DAO instances for the whole life of
 * the session.
 */
package com.melrodex.snapup;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * The cloned configs are kept as fields because clear() reaches each DAO's identity scope
     * through them.
     */
    private final DaoConfig shopDaoConfig;
    private final DaoConfig productDaoConfig;
    private final DaoConfig offerDaoConfig;
    private final DaoConfig commentDaoConfig;
    private final DaoConfig productToStylizationDaoConfig;
    private final DaoConfig stylizationDaoConfig;
    private final DaoConfig campaignDaoConfig;
    private final DaoConfig shopToCampaignDaoConfig;

    private final ShopDao shopDao;
    private final ProductDao productDao;
    private final OfferDao offerDao;
    private final CommentDao commentDao;
    private final ProductToStylizationDao productToStylizationDao;
    private final StylizationDao stylizationDao;
    private final CampaignDao campaignDao;
    private final ShopToCampaignDao shopToCampaignDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from the map's shared config; the map
        // must hold an entry for each of the eight DAO classes, or get() returns null and the
        // clone call throws.
        shopDaoConfig = daoConfigMap.get(ShopDao.class).clone();
        shopDaoConfig.initIdentityScope(type);

        productDaoConfig = daoConfigMap.get(ProductDao.class).clone();
        productDaoConfig.initIdentityScope(type);

        offerDaoConfig = daoConfigMap.get(OfferDao.class).clone();
        offerDaoConfig.initIdentityScope(type);

        commentDaoConfig = daoConfigMap.get(CommentDao.class).clone();
        commentDaoConfig.initIdentityScope(type);

        productToStylizationDaoConfig = daoConfigMap.get(ProductToStylizationDao.class).clone();
        productToStylizationDaoConfig.initIdentityScope(type);

        stylizationDaoConfig = daoConfigMap.get(StylizationDao.class).clone();
        stylizationDaoConfig.initIdentityScope(type);

        campaignDaoConfig = daoConfigMap.get(CampaignDao.class).clone();
        campaignDaoConfig.initIdentityScope(type);

        shopToCampaignDaoConfig = daoConfigMap.get(ShopToCampaignDao.class).clone();
        shopToCampaignDaoConfig.initIdentityScope(type);

        // Each DAO is built only after its config's identity scope has been set up, so it picks up
        // that scope; passing this links the DAO back to the session.
        shopDao = new ShopDao(shopDaoConfig, this);
        productDao = new ProductDao(productDaoConfig, this);
        offerDao = new OfferDao(offerDaoConfig, this);
        commentDao = new CommentDao(commentDaoConfig, this);
        productToStylizationDao = new ProductToStylizationDao(productToStylizationDaoConfig, this);
        stylizationDao = new StylizationDao(stylizationDaoConfig, this);
        campaignDao = new CampaignDao(campaignDaoConfig, this);
        shopToCampaignDao = new ShopToCampaignDao(shopToCampaignDaoConfig, this);

        // Registering maps each entity class to its DAO, so the base session's generic entity
        // methods can find the right DAO from an object's class.
        registerDao(Shop.class, shopDao);
        registerDao(Product.class, productDao);
        registerDao(Offer.class, offerDao);
        registerDao(Comment.class, commentDao);
        registerDao(ProductToStylization.class, productToStylizationDao);
        registerDao(Stylization.class, stylizationDao);
        registerDao(Campaign.class, campaignDao);
        registerDao(ShopToCampaign.class, shopToCampaignDao);
    }
    
    /**
     * MainActivity calls this when the location changes, so entities loaded after that come from
     * the database, not the cache.
     */
    public void clear() {
        shopDaoConfig.getIdentityScope().clear();
        productDaoConfig.getIdentityScope().clear();
        offerDaoConfig.getIdentityScope().clear();
        commentDaoConfig.getIdentityScope().clear();
        productToStylizationDaoConfig.getIdentityScope().clear();
        stylizationDaoConfig.getIdentityScope().clear();
        campaignDaoConfig.getIdentityScope().clear();
        shopToCampaignDaoConfig.getIdentityScope().clear();
    }

    public ShopDao getShopDao() {
        return shopDao;
    }

    public ProductDao getProductDao() {
        return productDao;
    }

    public OfferDao getOfferDao() {
        return offerDao;
    }

    public CommentDao getCommentDao() {
        return commentDao;
    }

    public ProductToStylizationDao getProductToStylizationDao() {
        return productToStylizationDao;
    }

    public StylizationDao getStylizationDao() {
        return stylizationDao;
    }

    public CampaignDao getCampaignDao() {
        return campaignDao;
    }

    public ShopToCampaignDao getShopToCampaignDao() {
        return shopToCampaignDao;
    }

}
