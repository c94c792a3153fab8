/*
 * Runs each backend sync through its service, waits with Host.settle() and then reads the
 * repositories to check what was stored. Products, campaigns and stylizations are synced twice in
 * the same test, so the counts checked afterwards also prove that a second run adds no rows. The
 * error-page test runs every sync after Host.serveErrorPage() and expects all four tables to stay
 * empty. The stylization test also listens on the default EventBus and counts AddComment events to
 * tell the list sync apart from the single-stylization fetch.
 */
package com.melrodex.snapup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melrodex.snapup.event.CommentEvent;
import com.melrodex.snapup.network.service.CampaignService;
import com.melrodex.snapup.network.service.ProductService;
import com.melrodex.snapup.network.service.ShopService;
import com.melrodex.snapup.network.service.StylizationService;
import com.melrodex.snapup.repository.CampaignRepository;
import com.melrodex.snapup.repository.CommentRepository;
import com.melrodex.snapup.repository.OfferRepository;
import com.melrodex.snapup.repository.ProductRepository;
import com.melrodex.snapup.repository.ProductToStylizationRepository;
import com.melrodex.snapup.repository.ShopRepository;
import com.melrodex.snapup.repository.ShopToCampaignRepository;
import com.melrodex.snapup.repository.StylizationRepository;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** Jobs 4 to 7: the four syncs from the backend into the database, each run twice. */
public class SyncTest extends AppTest {

    @Test
    public void productsStoreOneOfferPerShopHoweverOftenRun() throws Exception {
        ProductService.getProducts(app);
        // Each sync is followed by settle before anything is read, so the assertions see what that
        // run stored.
        Host.settle();
        // The offer ids from the first run are kept so that, after the second run, the count and
        // the first id can be checked against them.
        List<Long> firstIds = new ArrayList<>();
        for (Offer offer : OfferRepository.getAllOffers(app)) {
            firstIds.add(offer.getId());
        }
        ProductService.getProducts(app);
        Host.settle();

        assertEquals(3, ProductRepository.getAllProducts(app).size());
        assertEquals(6, ShopRepository.getAllShops(app).size());
        List<Offer> offers = OfferRepository.getAllOffers(app);
        // Ten offers across three products and six shops; equal to the first run's count, so the
        // second run added no offers.
        assertEquals(10, offers.size());
        assertEquals(firstIds.size(), offers.size());
        // The first run's id must still resolve after the second run, to the same product and
        // shop.
        Offer first = OfferRepository.getOfferForId(app, firstIds.get(0));
        assertEquals("Sukienka letnia", first.getProduct().getName());
        assertEquals("Moda Polska Centrum", first.getShop().getName());
        // Product 2 has no price before discount, and the sync keeps that as null.
        assertNull(ProductRepository.getProductForId(app, 2).getPriceBeforeDiscount());
    }

    @Test
    public void shopsOfAllCompaniesAreStoredWithOrWithoutLocation() throws Exception {
        ShopService.getShops(app);
        Host.settle();

        assertEquals(6, ShopRepository.getAllShops(app).size());
        // Shop 4 is stored even though it has no coordinates, and both stay null; shop 1's
        // latitude is compared within 1e-9 because it is a double.
        Shop online = ShopRepository.getShopForId(app, 4);
        assertNull(online.getLatitude());
        assertNull(online.getLongitude());
        assertEquals(52.2300, ShopRepository.getShopForId(app, 1).getLatitude(), 1e-9);
    }

    @Test
    public void campaignsStoreShopLinksAndOneShoplessLinkWithoutDuplicates() throws Exception {
        CampaignService.getCampaigns(app);
        Host.settle();
        // The second run is what the no-duplicates check relies on.
        CampaignService.getCampaigns(app);
        Host.settle();

        assertEquals(3, CampaignRepository.getAllCampaigns(app).size());
        // Five links in all: four with a shop and one, for campaign 3, without one, even after two
        // runs.
        assertEquals(5, ShopToCampaignRepository.getAllShopsToCampaigns(app).size());
        assertEquals(4, ShopToCampaignRepository.getAllShopsToCampaignsWithShop(app).size());
        ShopToCampaign shopless = ShopToCampaignRepository.getShopToCampaignWithoutShopByCampaignId(app, 3);
        assertNull(shopless.getShop());
        assertEquals("Rabat w aplikacji", shopless.getCampaign().getTitle());
        // Campaign 1 keeps its show-in-distance of 50, while campaign 2's missing value stays
        // null.
        assertEquals(Integer.valueOf(50), CampaignRepository.getCampaignForId(app, 1).getShowInDistance());
        assertNull(CampaignRepository.getCampaignForId(app, 2).getShowInDistance());
    }

    @Test
    public void syncsOfAnErrorPageInsteadOfJsonStoreNothing() throws Exception {
        Host.serveErrorPage();
        // All four syncs run against the error page, so none of the four tables may gain a row.
        syncAll();

        assertEquals(0, ProductRepository.getAllProducts(app).size());
        assertEquals(0, ShopRepository.getAllShops(app).size());
        assertEquals(0, CampaignRepository.getAllCampaigns(app).size());
        assertEquals(0, StylizationRepository.getAllStylizations(app).size());
    }

    /** Collects what the stylization sync tells its listeners. */
    public static class CommentEvents {
        /**
         * Number of AddComment events received since this object was registered.
         */
        int added;

        public void onEvent(CommentEvent.AddComment event) {
            added++;
        }
    }

    @Test
    public void stylizationsStoreVisibleOnesWithProductsAndComments() throws Exception {
        CommentEvents events = new CommentEvents();
        // Registered before any sync runs, so every AddComment that a sync posts is counted.
        EventBus.getDefault().register(events);
        StylizationService.getStylizations(app);
        Host.settle();
        StylizationService.getStylizations(app);
        Host.settle();

        assertEquals(2, StylizationRepository.getAllStylizations(app).size());
        // Only two stylizations are stored, and no stylization has id 3.
        assertNull(StylizationRepository.getStylizationForId(app, 3));
        assertEquals("anna@snapup.pl", StylizationRepository.getStylizationForId(app, 1).getUser());
        assertEquals(3, ProductToStylizationRepository.getAllProductsToStylization(app).size());
        // get(1) is the second product linked to stylization 1, so this also checks the order of
        // the stored links.
        assertEquals("Kurtka jeansowa", ProductToStylizationRepository
                .getProductsToStylizationForStylization(app, 1).get(1).getProduct().getName());
        List<Comment> comments = CommentRepository.getCommentsForStylization(app, 1);
        assertEquals(10, comments.size());
        assertEquals("marta@snapup.pl", comments.get(0).getUser());
        // Two list syncs stored ten comments for stylization 1 but posted no AddComment event.
        assertEquals(0, events.added);

        // Fetching the single stylization 2 posts exactly one AddComment, and its stored comment
        // has a creation date.
        StylizationService.getStylization(app, 2);
        Host.settle();
        assertEquals(1, events.added);
        assertTrue(CommentRepository.getCommentsForStylization(app, 2).get(0).getCreationDate() != null);
    }
}
